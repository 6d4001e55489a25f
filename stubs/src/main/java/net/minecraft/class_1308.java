// Stand-in for Minecraft's MobEntity: a plain mob with a target and an AI switch.
package net.minecraft;

public class class_1308 extends class_1309 {
    public class_1309 target;
    public boolean aiDisabled;

    public class_1308(class_1937 world) {
        super("mob", world, 20, 0.6f, 1.95f, 1.74f);
    }

    public void method_5977(boolean aiDisabled) { this.aiDisabled = aiDisabled; }
    public void method_5980(class_1309 target) { this.target = target; }
}
