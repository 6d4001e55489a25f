// Stand-in for Minecraft's SoundEvent: only a type here; sounds do nothing.
package net.minecraft;

public final class class_3414 {}
