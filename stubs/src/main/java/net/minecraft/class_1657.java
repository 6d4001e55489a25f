// Stand-in for Minecraft's PlayerEntity: a living entity with an inventory that prints its messages.
package net.minecraft;

import standin.Game;

public class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();

    public class_1657(class_1937 world) {
        super("player", world, 20, 0.6f, 1.8f, 1.62f);
    }

    public class_1661 method_31548() { return inventory; }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return slot == class_1304.field_6173 ? inventory.method_7391() : super.method_6118(slot);
    }

    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(world, method_23317(), method_33571().field_1351 - 0.3, method_23321(), stack);
        world.method_8649(item);
        return item;
    }

    /**
     * Prints the text with § codes stripped, instead of showing it in chat or on the action bar.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        String side = world.field_9236 ? "client" : "server";
        Game.print((overlay ? "action bar" : "chat") + " (" + side + "): " + message.getString().replaceAll("§.", ""));
    }
}
