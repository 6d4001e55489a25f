/*
 * Drives the sword's four abilities through text commands in a fresh game per test and checks
 * health, effects, velocity, targets and the cooldown ticks stored in the held stack's data. The
 * stack starts on ability 0, Thousand Cuts, and each r moves on to Phantom Dash, Parry and Do You
 * Bleed? in turn, so the number of r's before use picks the ability. Tick commands advance the
 * world, which is when slices, dash strikes and window ends happen. The last two tests check the
 * scheduler alone and the cooldown messages.
 */
package drasaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1665;
import net.minecraft.class_243;

class AbilitiesTest extends GameTests {

    @Test
    void thousandCutsBacksStepsAndSlicesWhatItReachesDespiteTheHurtCooldown() {
        run("give " + SWORD);
        class_1308 mob = mob("0 65 2");
        assertEquals("action bar (server): Thousand Cuts!\n", run("use"));
        // Cooldown_0 holds the tick at which Thousand Cuts is ready again, 300 ticks on, the 15
        // seconds its message reports.
        assertEquals(Optional.of(300L), data(held()).method_10537("Cooldown_0"));
        run("tick 3");
        // After three ticks the back step shows as a velocity component of -1.5.
        assertEquals(-1.5, game.player.method_18798().field_1350, 1e-9);
        run("tick 4");
        // slices at ticks 4 and 7, closer together than the 10-tick hurt cooldown
        assertEquals(16, mob.health);
        assertSame(game.player, mob.target);
        // While being cut the mob targets the player, has its AI off and carries the same effect
        // Phantom Dash gives.
        assertTrue(mob.aiDisabled);
        assertTrue(mob.effects.containsKey(class_1294.field_5909));
        run("tick 33");
        // slices reach the mob at 1.0 to 3.8 blocks ahead, ten times in all
        assertEquals(0, mob.health);
        assertSame(game.player, mob.deathSource.method_5529());
        assertEquals(20, game.player.health);
        class_1282 fromCaster = game.world.method_48963().method_48802(game.player);
        // Right after the last slice a source from the caster gets false from method_5679 while
        // one from the mob itself gets true; the caster's only gets true five ticks later, when
        // the mob's AI also comes back.
        assertFalse(mob.method_5679(game.world, fromCaster));
        assertTrue(mob.method_5679(game.world, new class_1282(mob, mob)));
        run("tick 5");
        assertTrue(mob.method_5679(game.world, fromCaster));
        assertFalse(mob.aiDisabled);
    }

    @Test
    void withThousandCutsActiveDoYouBleedHalvesOnce() {
        run("give " + SWORD, "r", "r", "r", "use", "r");
        class_1308 mob = mob("0 65 2");
        game.player.health = 10;
        run("use", "tick 4");
        // A slice of 2 is halved to 1 and heals a quarter of 2, 0.5; the melee hit of 7 then deals
        // 3.5 and heals 1.75, each halved once.
        assertEquals(19, mob.health);
        assertEquals(10.5, game.player.health);
        run("hit " + mob.id);
        assertEquals(15.5, mob.health);
        assertEquals(12.25, game.player.health);
    }

    @Test
    void phantomDashLandsBehindTheNearestTargetWhichTakes22TwentyTicksLater() {
        run("give " + SWORD, "r");
        mob("0 65 6");
        class_1308 near = mob("3 65 3");
        assertEquals("action bar (server): Phantom Dash!\n", run("use"));
        assertEquals("(3.00, 65.00, 0.50)", game.player.method_19538().toString());
        assertEquals(0, game.player.method_36454());
        assertTrue(game.player.effects.containsKey(class_1294.field_5909) && near.effects.containsKey(class_1294.field_5909));
        assertTrue(near.aiDisabled);
        assertEquals(Optional.of(401L), data(held()).method_10537("Cooldown_1"));
        run("tick 19");
        assertEquals(20, near.health);
        run("tick");
        // Twenty ticks after the dash a strike of 22 takes the mob from 20 to -2 and frees its AI.
        assertEquals(-2, near.health);
        assertFalse(near.aiDisabled);
        assertSame(game.player, near.target);
    }

    @Test
    void phantomDashWithNoTargetInReachFailsWithAHalfCooldown() {
        run("give " + SWORD, "r");
        // A mob at z 9 is beyond the dash's reach.
        mob("0 65 9");
        assertEquals("action bar (server): No valid target found!\n", run("use"));
        // 201 against the 401 of a successful dash.
        assertEquals(Optional.of(201L), data(held()).method_10537("Cooldown_1"));
    }

    @Test
    void parryCancelsEveryHitReflectsMeleeAndTurnsArrowsBackFor20Ticks() {
        run("give " + SWORD, "r", "r");
        class_1308 melee = mob("0 65 3"), archer = mob("0 65 -8");
        run("use");
        assertEquals("hurt false\n", run("hurt " + melee.id + " 5"));
        // Inside the perfect window the blocked 5 comes back doubled, taking the mob from 20 to
        // 10.
        assertEquals(10, melee.health);
        assertTrue(game.player.effects.containsKey(class_1294.field_5912));

        String shot = run("shoot " + archer.id + " 4");
        assertTrue(shot.endsWith(" hit false\n"));
        class_1665 arrow = (class_1665) game.entity(shot.split(" ")[1]);
        assertSame(game.player, arrow.owner);
        assertSame(class_1665.class_1666.field_7592, arrow.field_7572);
        class_243 toArcher = archer.method_33571().method_1020(game.player.method_33571()).method_1029();
        // The arrow returns at speed 2.5 along the unit vector from the player to the archer, and
        // the archer is not yet hit.
        assertEquals(2.5, arrow.method_18798().method_1033(), 1e-6);
        assertEquals(0, arrow.method_18798().method_1029().method_1020(toArcher).method_1033(), 1e-6);
        assertEquals(20, archer.health);

        run("tick 10");
        run("hurt " + melee.id + " 3");
        // Ten ticks in, a blocked 3 is reflected undoubled; after twenty the parry is over and the
        // player takes the 3.
        assertEquals(7, melee.health);
        assertEquals(20, game.player.health);
        run("tick 10");
        assertEquals("hurt true\n", run("hurt " + melee.id + " 3"));
        assertEquals(17, game.player.health);
    }

    @Test
    void parryUnderDoYouBleedHalvesTheReflectedHitOnce() {
        run("give " + SWORD, "r", "r", "r", "use", "r", "r", "r", "use");
        class_1308 mob = mob("0 65 3");
        game.player.health = 10;
        run("hurt " + mob.id + " 4");
        // the perfect window doubles 4 to 8, so 4 is dealt and 2 healed
        assertEquals(16, mob.health);
        assertEquals(12, game.player.health);
    }

    @Test
    void doYouBleedHalvesHitsHealsAQuarterAndItsCooldownStartsWhenTheWindowEnds() {
        run("give " + SWORD, "r", "r", "r");
        class_1308 mob = mob("0 65 2");
        game.player.health = 10;
        run("use", "hit " + mob.id);
        assertEquals(16.5, mob.health);
        // The hit of 7 deals 3.5 and heals a quarter of 7, 1.75.
        assertEquals(11.75, game.player.health);
        mob.health = 3;
        run("hit " + mob.id);
        assertSame(game.player, mob.deathSource.method_5529());
        assertEquals("action bar (client): Do You Bleed? is already active!\n", run("use"));
        run("tick 299");
        assertEquals(Optional.empty(), data(held()).method_10537("Cooldown_3"));
        run("tick");
        // Cooldown_3 stays unset while the 300-tick window runs and is written only on the tick it
        // ends, after which use reports the full 30.0s.
        assertEquals(Optional.of(903L), data(held()).method_10537("Cooldown_3"));
        assertEquals("action bar (client): Do You Bleed? on cooldown: 30.0s\n", run("use"));
    }

    @Test
    void theSchedulerRunsEachTaskOnceWhenDueAndSurvivesOneThatThrows() {
        StringBuilder ran = new StringBuilder();
        SamuraiSword.Scheduler.schedule(game.world, 2, () -> {
            ran.append('x');
            throw new IllegalStateException();
        });
        SamuraiSword.Scheduler.schedule(game.world, 2, () -> ran.append('a'));
        SamuraiSword.Scheduler.schedule(game.world, -5, () -> ran.append('b'));
        run("tick");
        // A delay of -5 is already due on the first tick; the two tasks due later run in the order
        // scheduled, and the one that throws doesn't stop the next.
        assertEquals("b", ran.toString());
        run("tick 3");
        assertEquals("bxa", ran.toString());
    }

    @Test
    void anAbilityCoolingDownOnlyTellsTheClientAndIsReadyAtTheEndTick() {
        run("give " + SWORD, "use");
        assertEquals("action bar (client): Thousand Cuts on cooldown: 15.0s\n", run("use"));
        run("tick 299");
        // At one tick left the message reads 0.05s, a tick being a twentieth of a second.
        assertEquals("action bar (client): Thousand Cuts on cooldown: 0.05s\n", run("use"));
        run("tick");
        assertEquals("action bar (server): Thousand Cuts!\n", run("use"));
    }
}
