// Stand-in for Minecraft's Item: its settings (registry key, max count, sword damage), use, glint and tooltip.
package net.minecraft;

import java.util.function.Consumer;

public class class_1792 implements class_1935 {
    public final class_5321<class_1792> key;
    public final int maxCount;
    public final float attackDamage;

    public class_1792(class_1793 settings) {
        // A missing key is kept as null here, while Minecraft's Item constructor fails with "Item
        // id not set".
        key = settings.key;
        maxCount = settings.maxCount;
        attackDamage = settings.attackDamage;
    }

    public class_1792 method_8389() { return this; }
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) { return class_1269.field_5811; }
    /**
     * Always false here; Minecraft's default gives a glint to an enchanted stack.
     */
    public boolean method_7886(class_1799 stack) { return false; }
    public class_1799 method_7854() { return new class_1799(this); }
    public void method_67187(class_1799 stack, class_9635 context, class_10712 displayComponent, Consumer<class_2561> textConsumer, class_1836 type) {}

    @Override
    public String toString() { return key.value().toString(); }

    public static class class_1793 {
        private class_5321<class_1792> key;
        private int maxCount = 64;
        private float attackDamage = 1;

        public class_1793 method_63686(class_5321<class_1792> key) {
            this.key = key;
            return this;
        }

        public class_1793 method_7889(int max) {
            maxCount = max;
            return this;
        }

        /** Attack damage 1 + the material's bonus + the given extra. */
        public class_1793 method_66333(class_9886 material, float attackDamage, float attackSpeed) {
            this.attackDamage = 1 + material.attackDamageBonus() + attackDamage;
            return this;
        }
    }

    public interface class_9635 {
        class_9635 field_51353 = new class_9635() {};
    }
}
