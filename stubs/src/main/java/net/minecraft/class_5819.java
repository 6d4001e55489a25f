// Stand-in for Minecraft's Random: a seeded java.util.Random.
package net.minecraft;

import java.util.Random;

/**
 * A final class here, whereas Minecraft's Random is an interface.
 */
public final class class_5819 {
    private final Random random;

    private class_5819(long seed) { random = new Random(seed); }

    public static class_5819 method_43049(long seed) { return new class_5819(seed); }
    public float method_43057() { return random.nextFloat(); }
}
