// Stand-in for Minecraft's Biome: only a type here.
package net.minecraft;

public final class class_1959 {}
