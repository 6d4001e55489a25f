/*
 * A Fabric end-of-world-tick listener that occasionally asks ServerStructurePlacer to place a
 * structure in front of players standing in listed biomes. Every 80 ticks, each player passing a
 * random roll and biome check triggers attemptPlace, which allows one try per chunk and requires
 * nearly level ground before placing.
 */
package drasaren.world;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_6880;

import drasaren.util.ServerStructurePlacer;

public class ShrineSpawner implements ServerTickEvents.EndWorldTick {

    /**
     * Static, so it is shared by every instance and world, and it is never cleared here; a chunk
     * stays marked even when placement is rejected.
     */
    private static final Set<Long> triedChunks = new HashSet<>();
    private static final Set<class_5321<class_1959>> ALLOWED = Set.of(
            class_1972.field_9451, class_1972.field_9455, class_1972.field_9424,
            class_1972.field_9449, class_1972.field_9430, class_1972.field_9420,
            class_1972.field_35113, class_1972.field_9454,
            class_1972.field_35117
    );

    private final int glbSize;

    public ShrineSpawner(int glbSize) {
        this.glbSize = glbSize;
    }

    @Override
    public void onEndTick(class_3218 world) {
        // Acts only when method_8510 is a multiple of 80.
        if (world.method_8510() % 80L != 0L) return;

        for (class_1657 player : world.method_18456()) {
            // Each player continues only when method_43057 returns at most 0.15.
            if (world.method_8409().method_43057() > 0.15f) continue;
            class_6880<class_1959> biome = world.method_23753(player.method_24515());
            boolean ok = false;
            for (class_5321<class_1959> key : ALLOWED) {
                if (biome.method_40225(key)) { ok = true; break; }
            }
            if (!ok) continue;

            class_2350 facing = player.method_5735();
            // The target point is 12 steps from the player's method_24515 position along facing.
            class_2338 origin = player.method_24515().method_10079(facing, 12);
            attemptPlace(world, origin, facing);
        }
    }

    private void attemptPlace(class_3218 world, class_2338 near, class_2350 facing) {
        class_1923 cpos = new class_1923(near);
        long key = class_1923.method_8331(cpos.field_9181, cpos.field_9180);
        // add returns false for a key already present, so a chunk is never sampled twice.
        if (!triedChunks.add(key)) return;

        int x = near.method_10263(), z = near.method_10260();
        int y = world.method_8624(class_2902.class_2903.field_13202, x, z);
        class_2338 center = new class_2338(x, y, z);

        int minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
        // Samples the heightmap over a 7×7 square of 49 columns around the target.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                int ty = world.method_8624(class_2902.class_2903.field_13202, x + dx, z + dz);
                minY = Math.min(minY, ty);
                maxY = Math.max(maxY, ty);
            }
        }
        // Rejects uneven ground: heights from 64 to 67 differ by 3 and fail, while 64 to 66 pass.
        if (maxY - minY > 2) return;

        // Integer midpoint replaces the single-column height: 64 and 66 give 65, and 64 and 65
        // give 64.
        int avgY = (minY + maxY) / 2;
        center = new class_2338(center.method_10263(), avgY, center.method_10260());
        ServerStructurePlacer.place(world, center, glbSize, facing);
    }
}
