// Stand-in for Minecraft's Direction: the four horizontal ones.
package net.minecraft;

public enum class_2350 {
    field_11043(0, -1), field_11034(1, 0), field_11035(0, 1), field_11039(-1, 0);

    public final int dx, dz;

    class_2350(int dx, int dz) {
        this.dx = dx;
        this.dz = dz;
    }

    /** Horizontal index as Minecraft counts it: 0 south, 1 west, 2 north, 3 east. */
    public static class_2350 fromHorizontal(int index) {
        return new class_2350[]{field_11035, field_11039, field_11043, field_11034}[index];
    }

    public class_2350 method_10170() { return values()[(ordinal() + 1) % 4]; }
    public class_2350 method_10160() { return values()[(ordinal() + 3) % 4]; }

    @Override
    public String toString() { return new String[]{"north", "east", "south", "west"}[ordinal()]; }
}
