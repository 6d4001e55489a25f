// Stand-in for Minecraft's ParticleTypes.
package net.minecraft;

/**
 * These are bare instances, neither registered nor named, unlike Minecraft's particle types.
 */
public final class class_2398 {
    public static final class_2400 field_11201 = new class_2400();
    public static final class_2400 field_11205 = new class_2400();
    public static final class_2400 field_11208 = new class_2400();
    public static final class_2400 field_11209 = new class_2400();
    public static final class_2400 field_11227 = new class_2400();
    public static final class_2400 field_11236 = new class_2400();
    public static final class_2400 field_29644 = new class_2400();
}
