package drasaren.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

/**
 * Immutable blueprint of a voxelized structure ready to be placed as real
 * Minecraft blocks in the world.
 * <p>
 * Created from a {@link Voxelizer.VoxelGrid} and a {@link StructurePalette},
 * this class resolves palette IDs into actual block states relative to
 * a world placement coordinate.
 */
public class StructureBlueprint {

    /**
     * A single block in the blueprint: position relative to the structure
     * origin and the block state to place there.
     *
     * @param relativePos relative position within the structure
     * @param state       the block state to place
     */
    public record BlockEntry(class_2338 relativePos, class_2680 state) {}

    /**
     * minBounds and maxBounds are the inclusive extent of relativePos over all entries. Both are
     * field_10980 for an empty grid.
     */
    private final List<BlockEntry> blocks;
    private final class_2338 minBounds;
    private final class_2338 maxBounds;
    private final int gridSize;

    private StructureBlueprint(List<BlockEntry> blocks, class_2338 minBounds, class_2338 maxBounds, int gridSize) {
        // Wraps the given list without copying it. Every caller passes a freshly built list, so no
        // outside reference can change it.
        this.blocks = Collections.unmodifiableList(blocks);
        this.minBounds = minBounds;
        this.maxBounds = maxBounds;
        this.gridSize = gridSize;
    }

    /**
     * Creates a blueprint from a voxel grid and palette. Block coordinates
     * are centered horizontally and placed directly above y=0 (ground level).
     *
     * @param grid    the voxel grid from the voxelizer
     * @param palette the block palette for ID-to-state resolution
     * @return a new {@link StructureBlueprint}
     */
    public static StructureBlueprint fromVoxelGrid(Voxelizer.VoxelGrid grid, StructurePalette palette) {
        // The empty grid returns early so the min/max sentinels below are never stored.
        if (grid.voxels().isEmpty()) {
            return new StructureBlueprint(List.of(), class_2338.field_10980, class_2338.field_10980, grid.size());
        }

        List<BlockEntry> entries = new ArrayList<>(grid.voxels().size());
        // Integer division: size 16 maps x 0..15 to -8..7, and size 15 maps 0..14 to -7..7.
        int half = grid.size() / 2;

        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;

        for (Map.Entry<class_2338, Integer> e : grid.voxels().entrySet()) {
            class_2338 pos = e.getKey();
            class_2680 state = palette.resolve(e.getValue());

            // Center X/Z, keep Y: Y=0 maps to relative 0 (ground level)
            int relX = pos.method_10263() - half;
            int relY = pos.method_10264();
            int relZ = pos.method_10260() - half;

            class_2338 relative = new class_2338(relX, relY, relZ);
            entries.add(new BlockEntry(relative, state));

            minX = Math.min(minX, relX);
            minY = Math.min(minY, relY);
            minZ = Math.min(minZ, relZ);
            maxX = Math.max(maxX, relX);
            maxY = Math.max(maxY, relY);
            maxZ = Math.max(maxZ, relZ);
        }

        return new StructureBlueprint(
                entries,
                new class_2338(minX, minY, minZ),
                new class_2338(maxX, maxY, maxZ),
                grid.size());
    }

    public boolean isEmpty() {
        return blocks.isEmpty();
    }

    /**
     * Turns every entry around the y axis about the relative origin and recomputes the bounds. Y
     * is untouched, so groundOffset is unchanged. field_11043 and an empty blueprint return this
     * same instance; any facing not listed keeps positions but still builds a new blueprint.
     */
    public StructureBlueprint rotate(class_2350 facing) {
        if (facing == class_2350.field_11043 || blocks.isEmpty()) return this;
        List<BlockEntry> rotated = new ArrayList<>(blocks.size());
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;

        for (BlockEntry e : blocks) {
            class_2338 pos = e.relativePos();
            class_2338 rpos;
            // Rotation around Y-axis
            switch (facing) {
                // field_11035 negates x and z: (2,0,1) becomes (-2,0,-1). The next two swap x and
                // z and flip one sign: field_11039 turns (1,0,2) into (2,0,-1), and field_11034
                // turns it into (-2,0,1).
                case field_11035 -> rpos = new class_2338(-pos.method_10263(), pos.method_10264(), -pos.method_10260());
                case field_11039 -> rpos = new class_2338(pos.method_10260(), pos.method_10264(), -pos.method_10263());
                case field_11034 -> rpos = new class_2338(-pos.method_10260(), pos.method_10264(), pos.method_10263());
                default -> rpos = pos; // no change
            }
            rotated.add(new BlockEntry(rpos, e.state()));
            minX = Math.min(minX, rpos.method_10263());
            minY = Math.min(minY, rpos.method_10264());
            minZ = Math.min(minZ, rpos.method_10260());
            maxX = Math.max(maxX, rpos.method_10263());
            maxY = Math.max(maxY, rpos.method_10264());
            maxZ = Math.max(maxZ, rpos.method_10260());
        }
        return new StructureBlueprint(rotated,
                new class_2338(minX, minY, minZ),
                new class_2338(maxX, maxY, maxZ),
                gridSize);
    }

    public List<BlockEntry> blocks() { return blocks; }
    public class_2338 minBounds() { return minBounds; }
    public class_2338 maxBounds() { return maxBounds; }
    /**
     * The amount to raise the origin so the lowest block sits at the placement y: minY -3 gives 3,
     * and minY 0 gives 0.
     */
    public int groundOffset() { return -minBounds.method_10264(); }
    public int gridSize() { return gridSize; }
    public int blockCount() { return blocks.size(); }
}
