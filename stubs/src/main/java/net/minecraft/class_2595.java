// Stand-in for Minecraft's ChestBlockEntity: 27 slots.
package net.minecraft;

import java.util.Arrays;

public class class_2595 extends class_2586 implements class_1263 {
    public final class_1799[] items = new class_1799[27];

    public class_2595(class_2338 pos) {
        super(pos);
        Arrays.fill(items, class_1799.field_8037);
    }

    /**
     * Stores the stack as is, without Minecraft's loot roll or stack-size cap.
     */
    @Override
    public void method_5447(int slot, class_1799 stack) { items[slot] = stack; }
}
