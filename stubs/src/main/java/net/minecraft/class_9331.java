// Stand-in for Minecraft's ComponentType: a key for a stack's data.
package net.minecraft;

public interface class_9331<T> {}
