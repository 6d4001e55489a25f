// Stand-in for Minecraft's SoundEvents.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14706 = new class_3414();
    public static final class_3414 field_14709 = new class_3414();
    public static final class_3414 field_14833 = new class_3414();
    public static final class_3414 field_14879 = new class_3414();
    public static final class_3414 field_15016 = new class_3414();
    public static final class_3414 field_15197 = new class_3414();
    public static final class_3414 field_19344 = new class_3414();
    /**
     * Null keys make method_40225 false for any non-null key, unlike Minecraft's keyed entries.
     */
    public static final class_6880<class_3414> field_14806 = new class_6880.class_6883<>(null, new class_3414());
    public static final class_6880.class_6883<class_3414> field_15150 = new class_6880.class_6883<>(null, new class_3414());
}
