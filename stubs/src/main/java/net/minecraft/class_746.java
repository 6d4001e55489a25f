// Stand-in for Minecraft's ClientPlayerEntity: the client's player, whose inventory is synced from the server's.
package net.minecraft;

public class class_746 extends class_1657 {
    public class_746(class_1937 world) { super(world); }
}
