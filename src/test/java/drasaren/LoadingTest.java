/*
 * Checks what loading leaves in place: the sword in the item registry and combat tab,
 * LivingEntityMixin merged into class_1309, the stack's default selected ability, the tooltip
 * text, and how r cycles abilities.
 */
package drasaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

import drasaren.item.SamuraiSwordItem;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

class LoadingTest extends GameTests {

    @Test
    void loadingRegistersTheSwordPutsItInTheCombatTabAndWeavesTheMixin() {
        assertSame(SamuraiSword.SamuraiSword_ITEM, class_7923.field_41178.get(class_2960.parse(SWORD)));
        assertEquals(SWORD + "\n", run("tab combat"));
        // Weaving shows as a declared method of class_1309 carrying MixinMerged with this mixin's
        // name.
        assertTrue(Arrays.stream(class_1309.class.getDeclaredMethods()).anyMatch(m -> m.isAnnotationPresent(MixinMerged.class)
                && m.getAnnotation(MixinMerged.class).mixin().equals("drasaren.mixin.LivingEntityMixin")));
    }

    @Test
    void theDefaultStackCarriesSelectedAbilityZero() {
        run("give " + SWORD);
        assertEquals(Optional.of(0), data(held()).method_10550("SelectedAbility"));
    }

    @Test
    void theTooltipHighlightsTheSelectedAbilityAndShowsAdvancedInfoOnlyWhenAsked() {
        run("give " + SWORD, "r", "r");
        String basic = run("tooltip");
        // Formatting appears in brackets: the selected ability is yellow bold, the others dark
        // gray bold.
        assertTrue(basic.contains("[gold]⚔ Current Ability: [yellow bold]Parry\n"));
        assertTrue(basic.contains("[yellow bold]  • Parry [dark_gray](10s CD)\n"));
        assertTrue(basic.contains("[dark_gray bold]  • Thousand Cuts [dark_gray](15s CD)\n"));
        assertFalse(basic.contains("Advanced Info"));
        String advanced = run("tooltip advanced");
        assertTrue(advanced.startsWith(basic));
        assertTrue(advanced.endsWith("[dark_purple]Advanced Info:\n[gray]  Base Damage: [white]6.0\n[gray]  Attack Speed: [white]2.0\n"));
    }

    @Test
    void rAdvancesTheClientsAndTheServersStackByOneAbilityOnlyWithTheSwordInHand() {
        run("give " + SWORD);
        // One r updates both the server's and the client's stack and reports on both action bars;
        // four presses wrap from 3 back to 0.
        assertEquals("action bar (client): ⚔ Current Ability: Phantom Dash\naction bar (server): ⚔ Current Ability: Phantom Dash\n", run("r"));
        assertEquals(1, SamuraiSwordItem.getSelectedAbility(held()));
        assertEquals(1, SamuraiSwordItem.getSelectedAbility(game.client.field_1724.method_6047()));
        assertTrue(run("r", "r", "r").endsWith("(server): ⚔ Current Ability: Thousand Cuts\n"));
        assertEquals(0, SamuraiSwordItem.getSelectedAbility(held()));

        run("give minecraft:stick", "slot 1");
        // With a stick held r prints nothing, and back on slot 0 the sword's selection is
        // unchanged.
        assertEquals("", run("r"));
        run("slot 0");
        assertEquals(0, SamuraiSwordItem.getSelectedAbility(held()));
    }
}
