/*
 * Builds the shrine in a server world from the bundled model. GLBLoader reads the bytes, GLBParser
 * turns them into a mesh, Voxelizer fills a grid of the requested size, and the grid becomes a
 * StructureBlueprint rotated to the facing. The blueprint's whole bounding box is reset first,
 * then each entry is set, and an armor stand and a chest are added beside the center. Any
 * exception in that chain is logged and stops placement, and blocks already set stay in place.
 */
package drasaren.util;

import net.minecraft.class_1304;
import net.minecraft.class_1531;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import drasaren.SamuraiSword;

public class ServerStructurePlacer {

    private static final Logger LOGGER = LoggerFactory.getLogger("ServerStructurePlacer");

    /**
     * Places the Sword Shrine at the given position, rotated to the given facing.
     * @param world       server world
     * @param center      base center position
     * @param size        voxel grid size
     * @param facing      horizontal direction the structure is rotated to
     */
    public static void place(class_3218 world, class_2338 center, int size, class_2350 facing) {
        try {
            GLBLoader loader = new GLBLoader();
            GLBLoader.ModelResult result = loader.loadModel();

            // The texture is optional: if extraction throws or returns null, sampler stays null
            // and parsing goes on without it.
            TextureSampler sampler = null;
            try {
                byte[] tex = GLBParser.extractEmbeddedTexture(result.glbData());
                if (tex != null) sampler = new TextureSampler(tex);
            } catch (Exception ignored) {}

            GLBParser.MeshData mesh = GLBParser.parse(result.glbData(), sampler);
            Voxelizer.VoxelGrid grid = Voxelizer.voxelize(mesh, size);

            StructurePalette palette = StructurePalette.get();
            // Rotate the model to the requested facing
            StructureBlueprint blueprint = grid.toBlueprint(palette)
                    .rotate(facing);

            // An empty blueprint returns before the world is touched, so no stand or chest is made
            // either.
            if (blueprint.isEmpty()) {
                return;
            }

            // groundOffset is minus the lowest relative y, so the lowest block lands on center's y
            // level; a minimum y of -3 lifts the origin by 3.
            class_2338 baseOrigin = center.method_10069(0, blueprint.groundOffset(), 0);
            // Resetting the whole box first means cells the model leaves unset end up as
            // class_2246.field_10124 instead of keeping what was there.
            clearArea(world, baseOrigin, blueprint);

            for (StructureBlueprint.BlockEntry entry : blueprint.blocks()) {
                class_2338 targetPos = baseOrigin.method_10081(entry.relativePos());
                class_2680 state = entry.state();
                world.method_8652(targetPos, state, 3);
            }

            // Shrine stand and chest
            spawnStandAndChest(world, center, facing);

            LOGGER.info("Sword Shrine placed at {} (facing {}) with {} blocks.", center, facing, blueprint.blockCount());
        } catch (Exception e) {
            LOGGER.error("Failed to place Sword Shrine", e);
        }
    }

    /**
     * Sets every cell of the inclusive box from minBounds to maxBounds, shifted by origin, to
     * class_2246.field_10124 with flag 2; bounds of -2..2 on each axis cover 125 cells. One
     * class_2339 is reused for all cells instead of making a position for each one.
     */
    private static void clearArea(class_3218 world, class_2338 origin, StructureBlueprint blueprint) {
        class_2338 min = blueprint.minBounds();
        class_2338 max = blueprint.maxBounds();
        class_2338.class_2339 mutable = new class_2338.class_2339();
        for (int x = min.method_10263(); x <= max.method_10263(); x++) {
            for (int y = min.method_10264(); y <= max.method_10264(); y++) {
                for (int z = min.method_10260(); z <= max.method_10260(); z++) {
                    mutable.method_10103(origin.method_10263() + x, origin.method_10264() + y, origin.method_10260() + z);
                    world.method_8652(mutable, class_2246.field_10124.method_9564(), 2);
                }
            }
        }
    }

    /**
     * Offsets follow the facing: the stand goes 3 blocks toward right and 1 toward facing, and the
     * chest goes 3 toward left, both at center's y.
     */
    private static void spawnStandAndChest(class_3218 world, class_2338 center, class_2350 facing) {
        class_2350 right = facing.method_10170();
        class_2350 left = facing.method_10160();

        // Sword Stand (Right side)
        class_2338 standPos = center.method_10079(right, 3).method_10079(facing, 1);
        class_2338 ground = standPos.method_10074();
        // The cell below the stand is replaced with class_2246.field_10056 only when method_22347
        // is true, so an existing block there is kept.
        if (world.method_22347(ground)) {
            world.method_8652(ground, class_2246.field_10056.method_9564(), 3);
        }

        // Adding 0.5 puts the stand in the middle of its block in x and z.
        class_1531 stand = new class_1531(world, standPos.method_10263() + 0.5, standPos.method_10264(), standPos.method_10260() + 0.5);
        stand.method_6913(true);
        stand.method_5875(true);
        stand.method_5880(true);
        stand.method_5665(class_2561.method_43470("Sword Shrine Stand"));
        stand.method_5780("katana_shrine_stand");
        stand.method_5673(class_1304.field_6173, new class_1799(SamuraiSword.SamuraiSword_ITEM));
        world.method_8649(stand);

        // Loot Chest (Left side)
        class_2338 chestPos = center.method_10079(left, 3);
        world.method_8652(chestPos, class_2246.field_10034.method_9564(), 3);
        // The instanceof test also covers a null result; if the block entity is not a class_2595,
        // the chest is left without items.
        class_2586 be = world.method_8321(chestPos);
        if (be instanceof class_2595 chest) {
            // Slots 0 to 3 get fixed stacks of 2, 1, 3 and 1 items, and method_5431 is called once
            // after all four are set.
            chest.method_5447(0, new class_1799(class_1802.field_8620, 2));
            chest.method_5447(1, new class_1799(class_1802.field_8695, 1));
            chest.method_5447(2, new class_1799(class_1802.field_8725, 3));
            chest.method_5447(3, new class_1799(class_1802.field_8600, 1));
            chest.method_5431();
        }
    }
}
