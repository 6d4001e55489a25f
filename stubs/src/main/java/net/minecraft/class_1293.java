// Stand-in for Minecraft's StatusEffectInstance: an effect with its remaining duration.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> effect;
    public int duration;

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this.effect = effect;
        this.duration = duration;
    }

    public class_6880<class_1291> method_5579() { return effect; }
}
