// Stand-in for Minecraft's ArmorStandEntity.
package net.minecraft;

/**
 * Hits lower health here as for any living entity; Minecraft's armor stands break when punched
 * instead.
 */
public class class_1531 extends class_1309 {
    public boolean showArms;

    public class_1531(class_1937 world, double x, double y, double z) {
        super("armor_stand", world, 20, 0.5f, 1.975f, 1.7775f);
        method_23327(x, y, z);
    }

    public void method_6913(boolean showArms) { this.showArms = showArms; }
}
