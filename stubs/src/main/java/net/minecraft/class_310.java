// Stand-in for Minecraft's MinecraftClient: the client's player and world.
package net.minecraft;

public class class_310 {
    public final class_746 field_1724;
    public final class_1937 field_1687;

    public class_310(class_1937 world, class_746 player) {
        field_1687 = world;
        field_1724 = player;
    }
}
