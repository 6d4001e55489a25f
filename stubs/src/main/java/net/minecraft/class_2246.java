// Stand-in for Minecraft's Blocks: the blocks the mod places.
package net.minecraft;

/**
 * Blocks here are plain objects that are not entered in the block registry as Minecraft's are, and
 * each has a single state, so properties such as a log's axis or a slab's type don't exist.
 */
public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248("air");
    public static final class_2248 field_10340 = new class_2248("stone");
    public static final class_2248 field_10382 = new class_2248("water");
    public static final class_2248 field_10244 = new class_2248("stripped_dark_oak_log");
    public static final class_2248 field_10519 = new class_2248("stripped_oak_log");
    public static final class_2248 field_10314 = new class_2248("red_wool");
    public static final class_2248 field_10034 = new class_2248("chest");
    public static final class_2248 field_10056 = new class_2248("stone_bricks");
    public static final class_2248 field_10171 = new class_2248("glowstone");
    public static final class_2248 field_10065 = new class_2248("mossy_stone_bricks");
    public static final class_2248 field_10597 = new class_2248("vine");
    public static final class_2248 field_10135 = new class_2248("prismarine");
    public static final class_2248 field_10174 = new class_2248("sea_lantern");
    public static final class_2248 field_10466 = new class_2248("white_carpet");
    public static final class_2248 field_10536 = new class_2248("red_carpet");
    public static final class_2248 field_10136 = new class_2248("smooth_stone_slab");
    public static final class_2248 field_10131 = new class_2248("stone_brick_slab");
    public static final class_2248 field_10360 = new class_2248("smooth_stone");
    public static final class_2248 field_10541 = new class_2248("nether_wart_block");
    public static final class_2248 field_10445 = new class_2248("cobblestone");
    public static final class_2248 field_10107 = new class_2248("white_concrete");
    public static final class_2248 field_10038 = new class_2248("gray_concrete");
    public static final class_2248 field_10058 = new class_2248("red_concrete");
    public static final class_2248 field_10458 = new class_2248("black_concrete");
    public static final class_2248 field_10161 = new class_2248("oak_planks");
    public static final class_2248 field_16541 = new class_2248("lantern");
    public static final class_2248 field_9975 = new class_2248("spruce_planks");
    public static final class_2248 field_10075 = new class_2248("dark_oak_planks");
    public static final class_2248 field_28681 = new class_2248("moss_block");
}
