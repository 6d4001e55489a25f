/*
 * Defines a sword item whose four abilities are selected and tracked entirely through a
 * custom-data compound on the stack itself. That compound holds the selected index, one cooldown
 * end tick per ability, and the flags and tick windows of the Parry and Do You Bleed? states.
 * method_7836 reads the selected index, refuses the use while Do You Bleed? is running or the
 * ability's cooldown has not passed, and otherwise dispatches to one activate method, on the
 * server side only. Each activate method writes its cooldown or state window back to the stack and
 * schedules its delayed effects through SamuraiSword.Scheduler, with delays in ticks. The public
 * static helpers let other code read, expire and clear the Parry and Do You Bleed? state.
 */
package drasaren.item;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.class_9886;

import drasaren.SamuraiSword;

public class SamuraiSwordItem extends class_1792 {

    // ===== Base stats =====
    private static final float EXTRA_DAMAGE = 2.0f;
    /**
     * Both stats go to settings.method_66333 in the constructor. The advanced tooltip shows 4 plus
     * each value, so EXTRA_DAMAGE displays as 6.0 and ATTACK_SPEED as 2.0.
     */
    private static final float ATTACK_SPEED = -2.0f;

    // ===== Ability indices =====
    public static final int ABILITY_THOUSAND_CUTS = 0;
    /**
     * Each index serves three purposes: it is a switch case in method_7836, it is the suffix of
     * its cooldown key, and it is a step in the cycle order 0, 1, 2, 3, then back to 0.
     */
    public static final int ABILITY_PHANTOM_DASH = 1;
    public static final int ABILITY_PARRY = 2;
    public static final int ABILITY_DO_YOU_BLEED = 3;

    /**
     * cycleAbility wraps modulo this count, so it must match the number of indices above. An added
     * index that the count does not cover is never reached by cycling.
     */
    private static final int ABILITY_COUNT = 4;

    // ===== Cooldowns in ticks =====
    private static final long COOLDOWN_THOUSAND_CUTS = 300L; // 15s
    /**
     * These values are in ticks at 20 per second, matching the division by 20 in method_7836. Do
     * You Bleed?'s cooldown starts only when its 15 s effect ends, not when it is cast.
     */
    private static final long COOLDOWN_PHANTOM_DASH = 400L; // 20s
    private static final long COOLDOWN_PARRY = 200L; // 10s
    private static final long COOLDOWN_DO_YOU_BLEED = 600L; // 30s

    // ===== NBT keys =====
    private static final String NBT_SELECTED_ABILITY = "SelectedAbility";
    /**
     * A cooldown key is this prefix plus the ability index, for example "Cooldown_2" for Parry.
     * The key stores an absolute end tick, not a remaining duration.
     */
    private static final String NBT_COOLDOWN_PREFIX = "Cooldown_";
    /**
     * The Parry keys are public so that code outside this class can read the same state. All the
     * time values under them are absolute ticks written by activateParry.
     */
    public static final String NBT_PARRY_ACTIVE = "ParryActive";
    public static final String NBT_PARRY_START_TIME = "ParryStartTime";
    public static final String NBT_PARRY_END_TIME = "ParryEndTime";
    public static final String NBT_PARRY_PERFECT_END_TIME = "ParryPerfectEndTime";

    // Do You Bleed NBT
    public static final String NBT_DYB_ACTIVE = "DoYouBleedActive";
    /**
     * activateDoYouBleed writes these keys, and isDoYouBleedActive reads and lazily clears them.
     */
    public static final String NBT_DYB_START = "DoYouBleedStart";
    public static final String NBT_DYB_END = "DoYouBleedEnd";

    public SamuraiSwordItem(class_1792.class_1793 settings) {
        super(settings.method_66333(class_9886.field_52590, EXTRA_DAMAGE, ATTACK_SPEED));
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        return true;
    }

    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 tooltipDisplay, Consumer<class_2561> textConsumer, class_1836 type) {
        // The selected index picks which ability line below is drawn in field_1054 instead of
        // field_1063. It also picks the name shown on the Current Ability line.
        int currentAbility = getSelectedAbility(stack);
        String abilityName = getAbilityName(currentAbility);

        textConsumer.accept(
                class_2561.method_43470("A legendary blade with four combat techniques")
                        .method_27692(class_124.field_1080)
        );

        // Empty text entries act as blank spacer lines between the tooltip sections.
        textConsumer.accept(class_2561.method_43470(""));
        textConsumer.accept(
                class_2561.method_43470("⚔ Current Ability: ")
                        .method_27692(class_124.field_1065)
                        .method_10852(class_2561.method_43470(abilityName)
                                .method_27695(class_124.field_1054, class_124.field_1067))
        );
        textConsumer.accept(class_2561.method_43470(""));

        textConsumer.accept(
                class_2561.method_43470("Controls:")
                        .method_27695(class_124.field_1075, class_124.field_1073)
        );
        textConsumer.accept(
                class_2561.method_43470("  R ")
                        .method_27695(class_124.field_1068, class_124.field_1067)
                        .method_10852(class_2561.method_43470("- Cycle abilities")
                                .method_27692(class_124.field_1080))
        );
        textConsumer.accept(
                class_2561.method_43470("  Right-Click ")
                        .method_27695(class_124.field_1068, class_124.field_1067)
                        .method_10852(class_2561.method_43470("- Activate ability")
                                .method_27692(class_124.field_1080))
        );
        textConsumer.accept(class_2561.method_43470(""));

        textConsumer.accept(
                class_2561.method_43470("Abilities:")
                        .method_27695(class_124.field_1076, class_124.field_1073)
        );

        // Each of the four ability entries repeats this pattern: highlighted colour only when it
        // is the selected one, followed by its cooldown in seconds and a one-line description.
        class_124 cutColor = currentAbility == ABILITY_THOUSAND_CUTS ? class_124.field_1054 : class_124.field_1063;
        textConsumer.accept(
                class_2561.method_43470("  • Thousand Cuts ")
                        .method_27695(cutColor, class_124.field_1067)
                        .method_10852(class_2561.method_43470("(15s CD)")
                                .method_27692(class_124.field_1063))
        );
        textConsumer.accept(
                class_2561.method_43470("    Backstep and unleash rapid slashes")
                        .method_27692(class_124.field_1080)
        );

        class_124 dashColor = currentAbility == ABILITY_PHANTOM_DASH ? class_124.field_1054 : class_124.field_1063;
        textConsumer.accept(
                class_2561.method_43470("  • Phantom Dash ")
                        .method_27695(dashColor, class_124.field_1067)
                        .method_10852(class_2561.method_43470("(20s CD)")
                                .method_27692(class_124.field_1063))
        );
        textConsumer.accept(
                class_2561.method_43470("    Dash through enemy with burst damage")
                        .method_27692(class_124.field_1080)
        );

        class_124 parryColor = currentAbility == ABILITY_PARRY ? class_124.field_1054 : class_124.field_1063;
        textConsumer.accept(
                class_2561.method_43470("  • Parry ")
                        .method_27695(parryColor, class_124.field_1067)
                        .method_10852(class_2561.method_43470("(10s CD)")
                                .method_27692(class_124.field_1063))
        );
        textConsumer.accept(
                class_2561.method_43470("    Reflect damage back at attackers")
                        .method_27692(class_124.field_1080)
        );

        class_124 dybColor = currentAbility == ABILITY_DO_YOU_BLEED ? class_124.field_1054 : class_124.field_1063;
        textConsumer.accept(
                class_2561.method_43470("  • Do You Bleed? ")
                        .method_27695(dybColor, class_124.field_1067)
                        .method_10852(class_2561.method_43470("(30s CD)")
                                .method_27692(class_124.field_1063))
        );
        textConsumer.accept(
                class_2561.method_43470("    15s sustain: deal 50% damage; heal 25% of base per hit")
                        .method_27692(class_124.field_1080)
        );

        // The Advanced Info block appears only when type.method_8035() returns true. It adds 4 to
        // the constants, giving 6.0 and 2.0.
        if (type.method_8035()) {
            textConsumer.accept(class_2561.method_43470(""));
            textConsumer.accept(
                    class_2561.method_43470("Advanced Info:")
                            .method_27692(class_124.field_1064)
            );
            textConsumer.accept(
                    class_2561.method_43470("  Base Damage: ")
                            .method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470(
                                    String.format("%.1f", 4 + EXTRA_DAMAGE)
                            ).method_27692(class_124.field_1068))
            );
            textConsumer.accept(
                    class_2561.method_43470("  Attack Speed: ")
                            .method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470(
                                    String.format("%.1f", 4 + ATTACK_SPEED)
                            ).method_27692(class_124.field_1068))
            );
        }
    }

    @Override
    public class_1799 method_7854() {
        // A fresh stack from method_7854 gets the selected index 0 written explicitly.
        // getSelectedAbility returns the same 0 for a stack that has no key at all.
        class_1799 stack = new class_1799(this);
        class_2487 nbt = stack.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
        nbt.method_10569(NBT_SELECTED_ABILITY, ABILITY_THOUSAND_CUTS);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        return stack;
    }

    // ===== Ability selection helpers =====

    public static int getSelectedAbility(class_1799 stack) {
        // method_10550 yields an optional, so a stack with no stored index reads as
        // ABILITY_THOUSAND_CUTS. The stored value is returned as is.
        class_9279 component = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = component.method_57461();
        return nbt.method_10550(NBT_SELECTED_ABILITY).orElse(ABILITY_THOUSAND_CUTS);
    }

    /**
     * The next index is computed as (current + 1) % ABILITY_COUNT, so 3 becomes 0. A stack without
     * the key counts as 0, so its first cycle stores 1.
     */
    public static void cycleAbility(class_1799 stack) {
        class_9279 component = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = component.method_57461();
        int current = nbt.method_10550(NBT_SELECTED_ABILITY).orElse(ABILITY_THOUSAND_CUTS);
        int next = (current + 1) % ABILITY_COUNT;
        nbt.method_10569(NBT_SELECTED_ABILITY, next);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }

    /**
     * Any index outside 0 to 3 maps to "Unknown".
     */
    public static String getAbilityName(int ability) {
        return switch (ability) {
            case ABILITY_THOUSAND_CUTS -> "Thousand Cuts";
            case ABILITY_PHANTOM_DASH -> "Phantom Dash";
            case ABILITY_PARRY -> "Parry";
            case ABILITY_DO_YOU_BLEED -> "Do You Bleed?";
            default -> "Unknown";
        };
    }

    // ===== Cooldown helpers =====

    private boolean isOnCooldown(class_1799 stack, int ability, class_1937 world) {
        // A missing key reads as end tick 0, so an ability that has never been used is ready. With
        // an end of 1300, the check returns true at tick 1299 and false from 1300 on.
        class_9279 component = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = component.method_57461();
        String key = NBT_COOLDOWN_PREFIX + ability;
        long cooldownEnd = nbt.method_10537(key).orElse(0L);
        return world.method_8510() < cooldownEnd;
    }

    private long getRemainingCooldown(class_1799 stack, int ability, class_1937 world) {
        class_9279 component = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = component.method_57461();
        String key = NBT_COOLDOWN_PREFIX + ability;
        long cooldownEnd = nbt.method_10537(key).orElse(0L);
        // A difference that would be negative is clamped to 0. Example: end 1300 at tick 1170
        // gives 130 ticks.
        return Math.max(0L, cooldownEnd - world.method_8510());
    }

    /**
     * This stores the absolute end tick, now plus cooldownTicks, and overwrites any earlier value.
     * activatePhantomDash relies on that overwrite to shorten its cooldown on a failed cast.
     */
    private void setCooldown(class_1799 stack, int ability, class_1937 world, long cooldownTicks) {
        class_9279 component = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = component.method_57461();
        String key = NBT_COOLDOWN_PREFIX + ability;
        nbt.method_10544(key, world.method_8510() + cooldownTicks);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }

    // ===== Ability activation =====

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        // Both client and server run the checks below on the stack, so both sides refuse the same
        // uses. Only the client shows the refusal messages.
        class_1799 stack = player.method_5998(hand);
        int selectedAbility = getSelectedAbility(stack);

        // This check comes before the cooldown check because Do You Bleed? sets its cooldown only
        // when it ends. Without it, a second cast during the 15 s would pass the cooldown check
        // and start a new window.
        if (selectedAbility == ABILITY_DO_YOU_BLEED && isDoYouBleedActive(stack, world)) {
            if (world.field_9236) player.method_7353(class_2561.method_43470("§cDo You Bleed? is already active!"), true);
            return class_1269.field_5814;
        }

        if (isOnCooldown(stack, selectedAbility, world)) {
            if (world.field_9236) {
                // The tick count is turned into seconds by dividing by 20. Example: 130 ticks show
                // as "6.5s".
                long remaining = getRemainingCooldown(stack, selectedAbility, world);
                float seconds = remaining / 20.0f;
                player.method_7353(class_2561.method_43470("§c" + getAbilityName(selectedAbility) + " on cooldown: " + seconds + "s"), true);
            }
            return class_1269.field_5814;
        }

        // The ability effects run only on the server. Both sides return field_5812 once the checks
        // have passed, and field_5814 when a use is refused.
        if (!world.field_9236) {
            switch (selectedAbility) {
                case ABILITY_THOUSAND_CUTS -> activateThousandCuts(world, player, stack);
                case ABILITY_PHANTOM_DASH -> activatePhantomDash(world, player, stack);
                case ABILITY_PARRY -> activateParry(world, player, stack);
                case ABILITY_DO_YOU_BLEED -> activateDoYouBleed(world, player, stack);
            }
        }

        return class_1269.field_5812;
    }

    // ===== Ability 0: Thousand Cuts =====
    private void activateThousandCuts(class_1937 world, class_1657 player, class_1799 stack) {
        // The cooldown is written before any effect is scheduled, so a use on a following tick is
        // already refused.
        setCooldown(stack, ABILITY_THOUSAND_CUTS, world, COOLDOWN_THOUSAND_CUTS);
        class_243 lookVec = player.method_5828(1.0F).method_1029();
        // stepVec points opposite the look direction at half length. It is applied at delays 0, 1
        // and 2 ticks, using only its horizontal parts, so the vertical velocity is left
        // untouched.
        final class_243 stepVec = lookVec.method_1021(-0.5);
        // Little backstep on cast
        if (world instanceof class_3218 sw) {
            for (int i = 0; i < 3; i++) {
                SamuraiSword.Scheduler.schedule(sw, i, () -> {
                    if (!player.method_5805()) return;
                    player.method_5762(stepVec.field_1352, 0, stepVec.field_1350);
                    player.field_6037 = true;
                });
            }
        }
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14706, class_3419.field_15248, 0.9f, 1.4f);

        if (world instanceof class_3218 serverWorld) {
            // The timing works out as follows. Slices land at delays 4, 7, … up to 4 + 11 × 3 = 37
            // ticks, and comboDuration is 4 + 12 × 3 + 2 = 42 ticks, so the window outlasts the
            // last slice by 5 ticks.
            int slices = 12;
            long interval = 3L;
            long startDelay = 4L;            // small wind-up
            long comboDuration = startDelay + slices * interval + 2L;

            // The caster gets field_5909 at amplifier 255 for the whole 42-tick combo.
            player.method_6092(new class_1293(
                    class_1294.field_5909, (int) comboDuration, 255, false, true
            ));

            // Mark the combo window
            SamuraiSword.startThousandCutsWindow(player, world.method_8510() + comboDuration);

            for (int i = 0; i < slices; i++) {
                // idx is a final copy of i so that each scheduled lambda captures its own slice
                // number.
                final int idx = i;
                SamuraiSword.Scheduler.schedule(serverWorld, startDelay + i * interval, () -> {
                    // If the player dies mid-combo, every remaining slice is skipped.
                    if (!player.method_5805()) return;
                    performThousandCutsSlice(serverWorld, player, idx);
                });
            }
        }
        player.method_7353(class_2561.method_43470("§6Thousand Cuts!"), true);
    }


    private void performThousandCutsSlice(
            class_3218 world,
            class_1657 player,
            int sliceIndex
    ) {
        // Eye position and look direction are read again at each slice, so the sweep follows
        // wherever the player is aiming when that slice fires.
        class_243 eye = player.method_33571();
        class_243 lookVec = player.method_5828(1.0F).method_1029();

        // The slice index modulo 6 sets the reach to 1.0, 1.7, 2.4, 3.1, 3.8 or 4.5 blocks, and
        // the pattern then repeats. Example: slice 8 gives 8 % 6 = 2, so 2.4.
        double baseDist = 1.0 + (sliceIndex % 6) * 0.7;
        class_243 center = eye.method_1019(lookVec.method_1021(baseDist));

        // Visual effect
        world.method_65096(
                class_2398.field_11227,
                center.field_1352, center.field_1351, center.field_1350,
                6, 0.5, 0.3, 0.5, 0.01
        );
        world.method_65096(
                class_2398.field_11205,
                center.field_1352, center.field_1351, center.field_1350,
                4, 0.3, 0.2, 0.3, 0.02
        );

        // The pitch cycles through 1.35, 1.40 and 1.45 with the slice index modulo 3.
        float pitch = 1.35f + (sliceIndex % 3) * 0.05f;
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14706, class_3419.field_15248, 0.7f, pitch);

        // Damage area near sweep
        class_238 box = new class_238(center.method_1023(1.6, 1.6, 1.6), center.method_1031(1.6, 1.6, 1.6));
        // The box reaches 1.6 in every direction from the centre, a 3.2-block cube. The filter
        // excludes the caster and any entity that is not alive.
        List<class_1309> hits = world.method_8390(
                class_1309.class,
                box,
                e -> e != player && e.method_5805()
        );

        if (!hits.isEmpty()) {
            for (class_1309 e : hits) {
                // Base light damage
                e.method_64397(world, world.method_48963().method_48802(player), 2.0f);
                // Light knockback
                e.method_6005(
                        0.1,
                        player.method_23317() - e.method_23317(),
                        player.method_23321() - e.method_23321()
                );

                // Each hit entity takes 2.0 damage and knockback pulled toward the caster's
                // position. It also gets a 12-tick field_5909 effect, which the next slice 3 ticks
                // later refreshes if the entity is still in the box.
                e.method_6092(new class_1293(
                        class_1294.field_5909, 12, 255, false, true
                ));
                // Taunt mobs: target the player and freeze their AI briefly
                if (e instanceof class_1308 mob) {
                    // A mob is pointed at the caster, then method_5977(true) is set and scheduled
                    // back to false 12 ticks later. Each slice that hits schedules its own
                    // release.
                    mob.method_5980(player);
                    e.method_6015(player);
                    mob.method_5977(true);
                    SamuraiSword.Scheduler.schedule(world, 12L, () -> mob.method_5977(false));
                } else {
                    e.method_6015(player);
                }
            }
        }
    }


    // ===== Ability 1: Phantom Dash =====
    private void activatePhantomDash(class_1937 world, class_1657 player, class_1799 stack) {
        // The full cooldown is written first. The no-target branch below overwrites it with a
        // shorter value.
        setCooldown(stack, ABILITY_PHANTOM_DASH, world, COOLDOWN_PHANTOM_DASH);

        // Candidates are living entities within 6 blocks of the caster's box in every direction.
        // The filter drops the caster, dead entities, and any entity for which method_5722(player)
        // is true.
        class_238 searchBox = player.method_5829().method_1014(6.0);
        List<class_1309> entities = world.method_8390(
                class_1309.class,
                searchBox,
                entity -> entity != player && entity.method_5805() && !entity.method_5722(player)
        );

        if (entities.isEmpty()) {
            world.method_43128(
                    null,
                    player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14879,
                    class_3419.field_15248,
                    0.5F, 0.5F
            );
            player.method_7353(class_2561.method_43470("§cNo valid target found!"), true);
            // Small cooldown refund for failed cast
            setCooldown(stack, ABILITY_PHANTOM_DASH, world, 200L);
            return;
        }

        // The candidate with the smallest squared distance to the caster, from method_5858,
        // becomes the target.
        class_1309 target = entities.stream()
                .min((e1, e2) -> Double.compare(player.method_5858(e1), player.method_5858(e2)))
                .orElse(null);
        if (target == null) return;

        // Point behind the target
        class_243 behind = target.method_19538().method_1019(target.method_5828(1.0F).method_1029().method_1021(-2.5));
        // The landing point is 2.5 blocks opposite the target's look vector, and that vector's
        // vertical part counts too. A target looking down therefore puts the point higher than its
        // feet.
        class_243 start = player.method_19538();

        // Visual: simple ghost trail
        if (world instanceof class_3218 sw) {
            // Ten particles go at fractions 0.1 to 1.0 of the way from start to behind, each
            // raised by 1.0.
            int steps = 10;
            for (int i = 1; i <= steps; i++) {
                double t = i / (double) steps;
                class_243 p = start.method_35590(behind, t);
                sw.method_65096(class_2398.field_11227, p.field_1352, p.field_1351 + 1.0, p.field_1350, 1, 0, 0, 0, 0);
            }
        }

        world.method_60511(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14806, class_3419.field_15248, 1.0F, 1.2F);

        // Teleport on server and face the target
        if (!world.field_9236) {
            player.method_5859(behind.field_1352, behind.field_1351, behind.field_1350);
            // Face target
            class_243 toTarget = target.method_19538().method_1020(player.method_19538());
            // atan2(z, x) in degrees minus 90 gives the yaw. A target straight along +z gives
            // atan2(1, 0) = 90, so yaw 0. A target along +x gives 0 − 90 = −90. Pitch is set to
            // its own current value, so it stays unchanged.
            float yaw = (float) (Math.toDegrees(Math.atan2(toTarget.field_1350, toTarget.field_1352)) - 90.0);
            player.method_36456(yaw);
            player.method_36457(player.method_36455());
        }

        // Slowness on both briefly to make the first swing very likely to connect
        player.method_6092(new class_1293(
                class_1294.field_5909, 20, 255, false, false
        ));
        // Caster and target both get 20 ticks of field_5909, the same as the delay before the
        // impact lambda runs.
        target.method_6092(new class_1293(
                class_1294.field_5909, 20, 255, false, false
        ));
        // The mob is released only inside the scheduled impact below, which runs 20 ticks later
        // when the target is still alive.
        if (target instanceof class_1308 mob) {
            // Keep mob from acting before impact
            mob.method_5977(true);
        }

        if (world instanceof class_3218 serverWorld) {
            // Impact particle cue
            serverWorld.method_65096(class_2398.field_11205, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 12, 0.5, 0.5, 0.5, 0.05);

            // After 20 ticks, a living target takes 22.0 damage and a fresh 12-tick effect. A mob
            // is also released and turned against the caster.
            SamuraiSword.Scheduler.schedule(serverWorld, 20L, () -> {
                if (!target.method_5805()) return;

                // Burst damage then finisher blast
                target.method_64397(serverWorld, serverWorld.method_48963().method_48802(player), 22.0f);
                serverWorld.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(),
                        class_3417.field_15016, class_3419.field_15248, 1.0F, 0.9F);
                serverWorld.method_65096(class_2398.field_11236, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 1, 0, 0, 0, 0);

                // Stagger: quick slowness
                target.method_6092(new class_1293(
                        class_1294.field_5909, 12, 255, false, true
                ));
                if (target instanceof class_1308 mob) {
                    mob.method_5977(false);
                    mob.method_5980(player);
                    target.method_6015(player);
                } else {
                    target.method_6015(player);
                }
            });
        }

        player.method_7353(class_2561.method_43470("§5Phantom Dash!"), true);
    }


    // ===== Ability 2: Parry =====
    private void activateParry(class_1937 world, class_1657 player, class_1799 stack) {
        // The cooldown runs from the moment of activation, not from the end of the stance. Its 200
        // ticks are well past the 20-tick stance.
        setCooldown(stack, ABILITY_PARRY, world, COOLDOWN_PARRY);

        class_9279 component = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = component.method_57461();
        nbt.method_10556(NBT_PARRY_ACTIVE, true);
        // The windows are set from the start tick. Example: start 1000 gives a stance that
        // isParryActive reports until tick 1019 and a perfect window while the tick is below 1006.
        long start = world.method_8510();
        nbt.method_10544(NBT_PARRY_START_TIME, start);
        nbt.method_10544(NBT_PARRY_END_TIME, start + 20L);             // 1s total
        nbt.method_10544(NBT_PARRY_PERFECT_END_TIME, start + 6L);      // ~0.3s perfect window
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        // field_5907 at amplifier 2 lasts 20 ticks, the same length as the stance window.
        player.method_6092(new class_1293(
                class_1294.field_5907, 20, 2, false, true
        ));

        if (world instanceof class_3218 serverWorld) {
            serverWorld.method_65096(class_2398.field_11208, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 20, 0.5, 1.0, 0.5, 0.1);
        }
        world.method_60511(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_15150, class_3419.field_15248, 1.0F, 1.5F);
        player.method_7353(class_2561.method_43470("§3Parry stance activated!"), true);
    }

    // ===== Ability 3: Do You Bleed? =====
    private void activateDoYouBleed(class_1937 world, class_1657 player, class_1799 stack) {
        // No cooldown is set here. The scheduled end task sets it, and until then method_7836
        // blocks a recast through isDoYouBleedActive.
        class_9279 component = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = component.method_57461();

        long start = world.method_8510();
        // The window is 15 s at 20 ticks per second, so it ends 300 ticks after start.
        long end = start + 15L * 20L;

        nbt.method_10556(NBT_DYB_ACTIVE, true);
        nbt.method_10544(NBT_DYB_START, start);
        nbt.method_10544(NBT_DYB_END, end);

        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

        player.method_6092(new class_1293(
                class_1294.field_5912, 15 * 20, 0, false, true
        ));

        // Cast feedback
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14709, class_3419.field_15248, 0.9f, 1.2f);

        if (world instanceof class_3218 sw) {
            // Subtle ambient heartbeat-like pulses
            for (int i = 0; i <= 15; i++) {
                SamuraiSword.Scheduler.schedule(sw, i * 20L, () -> {
                    // The lambdas capture this stack object, so they check and update the state on
                    // it, not on whatever the player holds when they run.
                    if (!isDoYouBleedActive(stack, sw)) return;
                    sw.method_65096(class_2398.field_11201, player.method_23317(), player.method_23318() + 1.0,
                            player.method_23321(), 3, 0.5, 0.6, 0.5, 0.0);
                }
                );
            }

            // End and apply cooldown after 15s
            SamuraiSword.Scheduler.schedule(sw, 15L * 20L, () -> {
                // Expire the active flag
                isDoYouBleedActive(stack, sw);
                // isDoYouBleedActive was called just before for its side effect of clearing the
                // flag once end is reached. The 600-tick cooldown then starts from this tick, so a
                // full cycle is 300 + 600 = 900 ticks.
                setCooldown(stack, ABILITY_DO_YOU_BLEED, sw, COOLDOWN_DO_YOU_BLEED);
                sw.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        class_3417.field_19344,
                        class_3419.field_15248, 0.8f, 1.0f);
            });
        }

        player.method_7353(class_2561.method_43470("§cDo You Bleed? §7active for §f15s"), true);
    }



    /**
     * A query can change the stack. Once the current tick reaches end, the flag is written back as
     * false. A set flag with no end key reads end 0, so it expires on the first check.
     */
    public static boolean isDoYouBleedActive(class_1799 stack, class_1937 world) {
        class_9279 component = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = component.method_57461();
        boolean active = nbt.method_10577(NBT_DYB_ACTIVE).orElse(false);
        if (!active) return false;
        long end = nbt.method_10537(NBT_DYB_END).orElse(0L);
        if (world.method_8510() >= end) {
            // Lazy expire
            nbt.method_10556(NBT_DYB_ACTIVE, false);
            stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
            return false;
        }
        return true;
    }

    // ===== Parry state helpers =====

    public static boolean isParryActive(class_1799 stack, class_1937 world) {
        // This mirrors isDoYouBleedActive. Reaching NBT_PARRY_END_TIME clears NBT_PARRY_ACTIVE on
        // the stack and returns false.
        class_9279 component = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = component.method_57461();

        boolean active = nbt.method_10577(NBT_PARRY_ACTIVE).orElse(false);
        if (!active) return false;

        long endTime = nbt.method_10537(NBT_PARRY_END_TIME).orElse(0L);
        if (world.method_8510() >= endTime) {
            nbt.method_10556(NBT_PARRY_ACTIVE, false);
            stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
            return false;
        }
        return true;
    }

    // True while current time is within perfect-parry window
    public static boolean isPerfectParryWindow(class_1799 stack, class_1937 world) {
        // Only the flag and the perfect end tick are checked here, and nothing is written back.
        // With activateParry's values the perfect end (start + 6) falls before the stance end
        // (start + 20).
        class_9279 component = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = component.method_57461();
        boolean active = nbt.method_10577(NBT_PARRY_ACTIVE).orElse(false);
        if (!active) return false;
        long perfectEnd = nbt.method_10537(NBT_PARRY_PERFECT_END_TIME).orElse(0L);
        return world.method_8510() < perfectEnd;
    }

    /**
     * Only the flag is cleared. The stored ticks stay until the next activateParry overwrites
     * them, and every check returns false until then because the flag is tested first.
     */
    public static void deactivateParry(class_1799 stack) {
        class_9279 component = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = component.method_57461();
        nbt.method_10556(NBT_PARRY_ACTIVE, false);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }
}
