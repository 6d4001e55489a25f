// Stand-in for Minecraft's BlockState: a block's only state.
package net.minecraft;

public record class_2680(class_2248 block) {
    @Override
    public String toString() { return block.toString(); }
}
