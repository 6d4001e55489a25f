// Stand-in for Minecraft's Items: the vanilla items the mod names, in the item registry.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8600 = of("stick");
    public static final class_1792 field_8620 = of("iron_ingot");
    public static final class_1792 field_8695 = of("gold_ingot");
    public static final class_1792 field_8725 = of("redstone");

    private static class_1792 of(String name) {
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("minecraft", name));
        return class_2378.method_39197(class_7923.field_41178, key, new class_1792(new class_1792.class_1793().method_63686(key)));
    }
}
