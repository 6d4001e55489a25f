package drasaren.util;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2338;

/**
 * Turns a mesh into coloured cells: the mesh is scaled uniformly so that its largest extent spans
 * size cells, stood on y 0 and centred on size / 2 in x and z, and every cell that a triangle's
 * surface passes through takes that triangle's colour.
 */
public class Voxelizer {

    public record VoxelGrid(Map<class_2338, Integer> voxels, int size) {
        public StructureBlueprint toBlueprint(StructurePalette palette) {
            return StructureBlueprint.fromVoxelGrid(this, palette);
        }
    }

    public static VoxelGrid voxelize(GLBParser.MeshData mesh, int size) {
        float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (GLBParser.Triangle t : mesh.triangles()) {
            for (int i = 0; i < 9; i++) {
                min[i % 3] = Math.min(min[i % 3], t.vertices()[i]);
                max[i % 3] = Math.max(max[i % 3], t.vertices()[i]);
            }
        }
        float scale = size / Math.max(max[0] - min[0], Math.max(max[1] - min[1], max[2] - min[2]));
        float[] offset = {size / 2f - (min[0] + max[0]) / 2 * scale, -min[1] * scale, size / 2f - (min[2] + max[2]) / 2 * scale};

        Map<class_2338, Integer> voxels = new HashMap<>();
        for (GLBParser.Triangle t : mesh.triangles()) {
            float[] v = new float[9];
            for (int i = 0; i < 9; i++) v[i] = t.vertices()[i] * scale + offset[i % 3];
            // Samples at most half a cell apart, so neighbouring samples never skip a cell and the
            // surface has no gaps.
            int n = (int) Math.ceil(Math.max(distance(v, 0, 3), Math.max(distance(v, 0, 6), distance(v, 3, 6))) * 2) + 1;
            for (int i = 0; i <= n; i++) {
                for (int j = 0; i + j <= n; j++) {
                    float a = i / (float) n, b = j / (float) n;
                    voxels.put(new class_2338(cell(v, 0, a, b, size), cell(v, 1, a, b, size), cell(v, 2, a, b, size)), t.color());
                }
            }
        }
        return new VoxelGrid(voxels, size);
    }

    /** The cell index along axis of the point a of the way to the second vertex and b to the third. */
    private static int cell(float[] v, int axis, float a, float b, int size) {
        float p = v[axis] + (v[3 + axis] - v[axis]) * a + (v[6 + axis] - v[axis]) * b;
        return Math.max(0, Math.min(size - 1, (int) Math.floor(p)));
    }

    private static float distance(float[] v, int i, int j) {
        float dx = v[i] - v[j], dy = v[i + 1] - v[j + 1], dz = v[i + 2] - v[j + 2];
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
