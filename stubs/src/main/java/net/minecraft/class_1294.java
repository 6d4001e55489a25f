// Stand-in for Minecraft's StatusEffects.
package net.minecraft;

public final class class_1294 {
    public static final class_6880<class_1291> field_5909 = of("slowness");
    public static final class_6880<class_1291> field_5907 = of("resistance");
    public static final class_6880<class_1291> field_5912 = of("glowing");

    /**
     * Entries are built here and never registered in a registry.
     */
    private static class_6880<class_1291> of(String name) {
        class_5321<class_1291> key = new class_5321<>(class_2960.method_60655("minecraft", "mob_effect"), class_2960.method_60655("minecraft", name));
        return new class_6880.class_6883<>(key, new class_1291());
    }
}
