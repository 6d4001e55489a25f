// Stand-in for Minecraft's PlayerInventory: 36 slots and a selected hotbar slot.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    public final class_1799[] main = new class_1799[36];
    public int field_7545;

    public class_1661() { Arrays.fill(main, class_1799.field_8037); }

    public class_1799 method_7391() { return main[field_7545]; }

    /** Puts the stack in the first empty slot; false when there is none. */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < main.length; i++) {
            if (main[i].method_7960()) {
                main[i] = stack;
                return true;
            }
        }
        return false;
    }
}
