// Stand-in for Minecraft's TooltipDisplayComponent: only a type here.
package net.minecraft;

public final class class_10712 {}
