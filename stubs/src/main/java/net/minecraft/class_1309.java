// Stand-in for Minecraft's LivingEntity: health, death, equipment, status effects, last attacker and hurt cooldown.
package net.minecraft;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    public float health;
    public final float maxHealth;
    public int hurtTime;
    public class_1309 attacker;
    public class_1282 deathSource;
    public final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    public class_1309(String kind, class_1937 world, float maxHealth, float width, float height, float eyeHeight) {
        super(kind, world, width, height, eyeHeight);
        this.health = this.maxHealth = maxHealth;
    }

    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    public void method_6015(class_1309 attacker) { this.attacker = attacker; }
    public void method_6025(float amount) { health = Math.min(maxHealth, health + amount); }

    /** Knockback away from the direction (x, z), added to the recorded velocity. */
    public void method_6005(double strength, double x, double z) {
        class_243 d = new class_243(x, 0, z).method_1029().method_1021(strength);
        method_5762(-d.field_1352, 0, -d.field_1350);
    }

    public boolean method_6092(class_1293 effect) {
        effects.put(effect.method_5579(), effect);
        return true;
    }

    /** Dead at 0 health; the dead stay in the world, and health is not clamped, so damage taken shows. */
    @Override
    public boolean method_5805() { return super.method_5805() && health > 0; }

    /** The dead and the removed can't be hurt. */
    public boolean method_5679(class_3218 world, class_1282 source) { return !method_5805(); }

    protected void method_6074(class_3218 world, class_1282 source, float amount) { health -= amount; }
    public boolean method_29504() { return health <= 0; }
    /** Death is handled once; its source names the killer. */
    public void method_6078(class_1282 source) { if (deathSource == null) deathSource = source; }

    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (method_5679(world, source) || hurtTime > 0) return false;
        method_6074(world, source, amount);
        if (method_29504()) method_6078(source);
        hurtTime = 10;
        return true;
    }

    /** One tick of status effects and hurt cooldown. */
    public void tickLiving() {
        if (hurtTime > 0) hurtTime--;
        effects.values().removeIf(e -> --e.duration <= 0);
    }
}
