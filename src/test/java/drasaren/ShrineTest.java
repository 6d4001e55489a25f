/*
 * Checks the shrine spawner by letting 700 ticks pass, beyond the first successful roll, near a
 * teleported player, then inspecting blocks, the armor stand and the chest. One test compares
 * placed blocks with the colours StructurePalette resolves, one the biome and ground checks that
 * prevent a shrine, and two the claiming of the sword from a tagged stand.
 */
package drasaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import drasaren.util.StructurePalette;
import net.minecraft.class_1304;
import net.minecraft.class_1531;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import standin.Game;

/**
 * With seed 0 the spawner's first 15% roll comes at tick 640. A chunk is tried once per run, so
 * each test places its player in chunks of its own.
 */
class ShrineTest extends GameTests {
    static final class_2680 AIR = class_2246.field_10124.method_9564();

    class_2680 block(int x, int y, int z) { return game.world.getBlockState(new class_2338(x, y, z)); }

    /**
     * The first armor stand in the world, or null when none was placed.
     */
    class_1531 stand() {
        return game.world.method_8390(class_1531.class, null, s -> true).stream().findFirst().orElse(null);
    }

    @Test
    void aShrineIsPlacedFromTheModelRotatedToThePlayersFacingWithItsStandAndChest() {
        run("tp 1000 65 0 -90 0", "tick 700");
        // facing east from 12 blocks ahead of the player, centre (1012, 65, 0)
        StructurePalette palette = StructurePalette.get();
        assertEquals(class_2246.field_9975.method_9564(), palette.resolve(0x8B4513));
        // The grey row at x 1005, seven blocks before the centre, spans all 41 blocks from z -20
        // to 20.
        for (int z = -20; z <= 20; z++) assertEquals(palette.resolve(0x808080), block(1005, 65, z));
        assertEquals(palette.resolve(0x45331C), block(1012, 95, 20));
        assertEquals(AIR, block(1032, 95, 0));
        assertEquals(palette.resolve(0x991A1A), block(1012, 70, 17));

        class_1531 stand = stand();
        assertEquals("(1013.50, 65.00, 3.50)", stand.method_19538().toString());
        assertTrue(stand.method_5752().contains("katana_shrine_stand"));
        assertTrue(stand.method_6118(class_1304.field_6173).method_31574(SamuraiSword.SamuraiSword_ITEM));
        class_2595 chest = (class_2595) game.world.method_8321(new class_2338(1012, 65, -3));
        // The chest holds the listed items in its first four slots and nothing in the fifth.
        assertEquals("[2 minecraft:iron_ingot, 1 minecraft:gold_ingot, 3 minecraft:redstone, 1 minecraft:stick, empty]",
                Arrays.toString(Arrays.copyOf(chest.items, 5)));
    }

    @Test
    void noShrineInADisallowedBiomeNorOnGroundVaryingByMoreThanTwo() {
        // The forest biome is one where shrines are not placed.
        run("tp 2000 65 0", "biome forest", "tick 700");
        assertNull(stand());

        for (int bump : new int[]{3, 2}) {
            game = new Game(0);
            int x = 3000 + 1000 * bump;
            // Each bump uses a fresh game and its own chunk, stacking a column of bump stone
            // blocks from y 65 to make the ground uneven.
            for (int y = 65; y < 65 + bump; y++) game.world.method_8652(new class_2338(x + 3, y, 15), class_2246.field_10340.method_9564(), 3);
            run("tp " + x + " 65 0", "tick 700");
            if (bump == 3) {
                assertNull(stand());
                // a chunk is tried once: flattened, it still gets no shrine at the next success (tick 1440)
                for (int y = 65; y < 68; y++) game.world.method_8652(new class_2338(x + 3, y, 15), AIR, 3);
                run("tick 800");
                assertNull(stand());
            } else {
                // With a two-block column the shrine is still placed, with its stand at y 66.
                assertEquals(66, stand().method_23318());
            }
        }
    }

    @Test
    void theFirstInteractionWithATaggedStandGivesTheSwordAndEmptiesIt() {
        run("tick 700");
        class_1531 stand = stand();
        assertEquals("action bar (server): You claimed the Samurai Katana.\n", run("interact " + stand.id));
        assertTrue(held().method_31574(SamuraiSword.SamuraiSword_ITEM));
        assertTrue(stand.method_6118(class_1304.field_6173).method_7960());
        assertEquals("", run("interact " + stand.id));
        // The second interact gives nothing and inventory slot 1 stays empty, so the sword is
        // given only once.
        assertTrue(game.player.method_31548().main[1].method_7960());
    }

    @Test
    void aFullInventoryGetsTheSwordDroppedAndAnUntaggedStandIsLeftAlone() {
        run("tp 7000 65 0", "tick 700");
        for (int i = 0; i < 36; i++) run("give minecraft:stick");
        run("interact " + stand().id);
        class_1542 dropped = game.world.method_8390(class_1542.class, null, e -> true).get(0);
        // After 36 gives the claimed sword is dropped as an item entity.
        assertTrue(dropped.stack.method_31574(SamuraiSword.SamuraiSword_ITEM));

        class_1531 plain = (class_1531) game.entity(run("spawn stand 7000 65 5").substring("spawned ".length()).trim());
        class_1799 sword = new class_1799(SamuraiSword.SamuraiSword_ITEM);
        plain.method_5673(class_1304.field_6173, sword);
        // A stand spawned by command lacks the shrine tag, so interacting gives nothing and it
        // keeps the very same stack.
        assertEquals("", run("interact " + plain.id));
        assertSame(sword, plain.method_6118(class_1304.field_6173));
    }
}
