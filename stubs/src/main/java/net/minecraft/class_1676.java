// Stand-in for Minecraft's ProjectileEntity: an owner and a launch velocity; not living.
package net.minecraft;

public class class_1676 extends class_1297 {
    public class_1297 owner;

    public class_1676(String kind, class_1937 world) {
        super(kind, world, 0.5f, 0.5f, 0.13f);
    }

    public void method_7432(class_1297 owner) { this.owner = owner; }

    /** Aims along (x, y, z) at the given speed; the stand-in adds no spread. */
    public void method_7485(double x, double y, double z, float power, float uncertainty) {
        velocity = new class_243(x, y, z).method_1029().method_1021(power);
    }
}
