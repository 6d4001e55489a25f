// Stand-in for Minecraft's RegistryByteBuf: payloads stay in one process, so it holds nothing.
package net.minecraft;

public final class class_9129 {}
