// Stand-in for Minecraft's StatusEffect: only a type here.
package net.minecraft;

public final class class_1291 {}
