// Stand-in for Minecraft's Formatting.
package net.minecraft;

/**
 * Only ten values here, without the colour codes that Minecraft's Formatting carries.
 */
public enum class_124 {
    field_1054("yellow"), field_1063("dark_gray"), field_1064("dark_purple"), field_1065("gold"), field_1067("bold"),
    field_1068("white"), field_1073("underline"), field_1075("aqua"), field_1076("light_purple"), field_1080("gray");

    public final String name;

    class_124(String name) { this.name = name; }
}
