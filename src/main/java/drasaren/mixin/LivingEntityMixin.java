/*
 * Changes how hits to and from sword holders are resolved, by injecting at the head of method_5679
 * and method_64397 on class_1309. When SamuraiSword reports Thousand Cuts active for the attacking
 * class_1657, method_5679 is made to return false. Three handlers sit at the head of method_64397:
 * one applies Thousand Cuts damage through method_6074, one halves damage under Do You Bleed, and
 * one cancels hits on a parrying class_1657 and sends them back. The static
 * samuraiSword$reflecting flag is the only shared state; Parry raises it around its own
 * method_64397 call so that already-halved hit is not split again.
 */
package drasaren.mixin;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1676;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import drasaren.SamuraiSword;
import drasaren.item.SamuraiSwordItem;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin {

    /**
     * Bound to the target's own method_6074, which the handlers call to apply damage directly
     * instead of letting method_64397 continue.
     */
    @Shadow
    protected abstract void method_6074(class_3218 world, class_1282 source, float amount);

    /** True while Parry deals a hit it has already halved for Do You Bleed. */
    @Unique
    private static boolean samuraiSword$reflecting;

    /**
     * When the source's method_5529 is a class_1657 with Thousand Cuts active, method_5679 returns
     * false before its body runs; every other source falls through unchanged.
     */
    @Inject(method = "method_5679", at = @At("HEAD"), cancellable = true)
    private void samuraiSword$iframeBypass(class_3218 world, class_1282 source, CallbackInfoReturnable<Boolean> cir) {
        if (source.method_5529() instanceof class_1657 attacker) {
            if (SamuraiSword.isThousandCutsActiveForAttacker(attacker, world)) {
                cir.setReturnValue(false);
            }
        }
    }

    /**
     * Thousand Cuts path: damage is applied directly through method_6074, and damage then returns
     * true, so the rest of the vanilla method never runs; a target this kills gets method_6078 here.
     * Targets of type class_1657 are skipped.
     */
    @Inject(method = "method_64397", at = @At("HEAD"), cancellable = true)
    private void samuraiSword$applyTc(class_3218 world, class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // The cast through Object lets this class, which does not extend class_1309 at compile
        // time, reach the instance it is merged into.
        class_1309 self = (class_1309)(Object)this;
        // The reflecting check keeps a Parry-reflected hit, already halved by the parrying
        // player's handler, from being split a second time here.
        if (self instanceof class_1657 || samuraiSword$reflecting) return;
        if (source.method_5529() instanceof class_1657 attacker) {
            if (SamuraiSword.isThousandCutsActiveForAttacker(attacker, world)) {
                class_1799 mainHand = attacker.method_5998(class_1268.field_5808);
                if (mainHand.method_31574(SamuraiSword.SamuraiSword_ITEM) && SamuraiSwordItem.isDoYouBleedActive(mainHand, world)) {
                    // With amount 8, the target takes 4 and 2 goes to attacker.method_6025; the
                    // remaining 2 is dropped.
                    float heal = amount * 0.25f;
                    float dealt = amount * 0.50f;
                    this.method_6074(world, source, dealt);
                    attacker.method_6025(heal);
                    world.method_65096(class_2398.field_11201,
                        attacker.method_23317(), attacker.method_23318() + 1.0, attacker.method_23321(), 2, 0.3, 0.3, 0.3, 0.0);
                } else {
                    this.method_6074(world, source, amount);
                }
                // The return value set next skips the rest of method_64397, so a target for which
                // method_29504 is now true gets method_6078 here with the same source.
                if (self.method_29504()) self.method_6078(source);
                cir.setReturnValue(true);
            }
        }
    }

    /**
     * For a non-player target hit by a class_1657 holding the sword with Do You Bleed active, the
     * target takes half the amount, a quarter goes to the attacker's method_6025, and method_64397
     * returns true. It steps aside while Thousand Cuts is active because samuraiSword$applyTc
     * already uses the same split for that case, so one hit is never halved twice.
     */
    @Inject(method = "method_64397", at = @At("HEAD"), cancellable = true)
    private void samuraiSword$doYouBleedAdjust(class_3218 world, class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309)(Object)this;
        if (!(source.method_5529() instanceof class_1657 attacker)) return;
        if (self instanceof class_1657 || samuraiSword$reflecting) return;

        if (SamuraiSword.isThousandCutsActiveForAttacker(attacker, world)) {
            return;
        }

        class_1799 mainHand = attacker.method_5998(class_1268.field_5808);
        if (!mainHand.method_31574(SamuraiSword.SamuraiSword_ITEM)) return;
        if (!SamuraiSwordItem.isDoYouBleedActive(mainHand, world)) return;

        float heal = amount * 0.25f;
        float dealt = amount * 0.50f;

        this.method_6074(world, source, dealt);
        attacker.method_6025(heal);

        world.method_65096(class_2398.field_11201,
            attacker.method_23317(), attacker.method_23318() + 1.0, attacker.method_23321(), 2, 0.3, 0.3, 0.3, 0.0);
        // Same death handling as the Thousand Cuts path, needed because the cancelled method never
        // reaches it.
        if (self.method_29504()) self.method_6078(source);
        cir.setReturnValue(true);
    }

    /**
     * Applies only when the entity hit is a class_1657 whose main hand holds the sword with Parry
     * active. The incoming hit is cancelled with false first, effects then scale with the perfect
     * window, and if the source's method_5529 is a class_1309 the hit is turned back on it.
     */
    @Inject(method = "method_64397", at = @At("HEAD"), cancellable = true)
    private void samuraiSword$interceptParry(class_3218 world, class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309)(Object)this;
        if (!(self instanceof class_1657 player)) return;

        class_1799 mainHand = player.method_5998(class_1268.field_5808);
        if (!mainHand.method_31574(SamuraiSword.SamuraiSword_ITEM)) return;
        if (!SamuraiSwordItem.isParryActive(mainHand, world)) return;

        // Cancel Incoming Vanilla Damage
        cir.setReturnValue(false);

        // Read once and reused for the pitches, volumes, particle counts, the
        // class_1294.field_5912 effect and the doubled reflect amount.
        boolean perfectWindow = SamuraiSwordItem.isPerfectParryWindow(mainHand, world);

        world.method_60511(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15150, class_3419.field_15248, 1.0f, perfectWindow ? 1.95f : 1.9f);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14833, class_3419.field_15248, perfectWindow ? 0.9f : 0.7f, 2.0f);
        world.method_65096(class_2398.field_29644, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), perfectWindow ? 18 : 12, 0.4, 0.4, 0.4, 0.0);
        world.method_65096(class_2398.field_11227, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), perfectWindow ? 8 : 4, 0.2, 0.2, 0.2, 0.0);

        if (perfectWindow) {
            player.method_6092(new class_1293(class_1294.field_5912, 12, 0, false, true));
            world.method_65096(class_2398.field_11205, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 16, 0.4, 0.6, 0.4, 0.05);
        }

        // Projectile Reflect Logic 
        if (source.method_5529() instanceof class_1309 attacker) {
            boolean redirectedProjectile = false;
            // A perfect parry doubles the value, so amount 6 reflects 12 and otherwise 6; it is
            // only used on the non-projectile branch.
            float reflectAmount = perfectWindow ? amount * 2.0f : amount;

            // When method_5526 is a class_1676, the projectile itself is sent back, and no
            // reflected damage is dealt.
            if (source.method_5526() instanceof class_1676 proj) {
                redirectedProjectile = true;
                // The projectile keeps its current speed but never below 2.5, so one moving at 1.2
                // leaves at 2.5; dir is the unit vector from the player's method_33571 point to
                // the attacker's.
                double speed = proj.method_18798().method_1033();
                class_243 from = player.method_33571();
                class_243 to = attacker.method_33571();
                class_243 dir = to.method_1020(from).method_1029();

                if (proj instanceof class_1665 persistentProjectile) {
                    persistentProjectile.field_7572 = class_1665.class_1666.field_7592;
                }
                // The player goes to method_7432, the projectile is moved to the from point, and
                // method_7485 relaunches it along dir with a last argument of 0.
                proj.method_7432(player);
                proj.method_23327(from.field_1352, from.field_1351, from.field_1350);
                proj.method_7485(dir.field_1352, dir.field_1351, dir.field_1350, (float)Math.max(speed, 2.5), 0.0f);
                if (perfectWindow) {
                    world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14833, class_3419.field_15248, 1.0f, 2.0f);
                    world.method_65096(class_2398.field_11205, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 16, 0.4, 0.6, 0.4, 0.05);
                }
            }

            // Non-projectile branch: the attacker takes the reflected amount through its own
            // method_64397, with a source built by method_48818 from this player.
            if (!redirectedProjectile) {
                if (SamuraiSwordItem.isDoYouBleedActive(mainHand, world)) {
                    float heal = reflectAmount * 0.25f;
                    float dealt = reflectAmount * 0.50f;

                    // The static flag is raised only for this call so the attacker-side handlers
                    // skip a hit already halved here. With a perfect parry of amount 6,
                    // reflectAmount 12 gives 6 dealt and 3 passed to method_6025.
                    samuraiSword$reflecting = true;
                    attacker.method_64397(world, world.method_48963().method_48818(self), dealt);
                    samuraiSword$reflecting = false;
                    player.method_6025(heal);
                    world.method_65096(class_2398.field_11201, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 2, 0.3, 0.3, 0.3, 0.0);
                } else {
                    attacker.method_64397(world, world.method_48963().method_48818(self), reflectAmount);
                }
            }
            
            // Runs on both branches, at the attacker's position, with 16 particles in the perfect
            // window and 10 otherwise.
            world.method_65096(class_2398.field_11209, attacker.method_23317(), attacker.method_23318() + 1.0, attacker.method_23321(), perfectWindow ? 16 : 10, 0.3, 0.5, 0.3, 0.1);
        }
    }
}
