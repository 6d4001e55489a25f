// Stand-in for Minecraft's SimpleParticleType; particles do nothing.
package net.minecraft;

public final class class_2400 implements class_2394 {}
