/*
 * Reads a binary glTF (GLB version 2) byte array into a flat list of world-space triangles, each
 * with one packed RGB colour, and can also copy out the bytes of the first embedded image. Both
 * public methods start with read, which splits the container into its parsed JSON chunk and a
 * little-endian view of its binary chunk. parse walks the default scene's node tree depth first,
 * multiplying each node's local matrix onto its parent's. For every triangle-mode primitive it
 * decodes accessor data into double arrays and emits transformed triangles, coloured from a
 * texture sample at the mean UV when a sampler is given, else from the material.
 */
package drasaren.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class GLBParser {
    /**
     * vertices holds the three transformed corners as x, y, z triples in order, nine floats, and
     * color is a packed 0xRRGGBB value with no alpha.
     */
    public record Triangle(float[] vertices, int color) {}

    public record MeshData(List<Triangle> triangles) {}

    /**
     * The binary chunk is null when the file has none; obj indexes into a top-level JSON array
     * such as nodes or accessors.
     */
    private record Glb(JsonObject json, ByteBuffer bin) {
        JsonObject obj(String key, int index) {
            return json.getAsJsonArray(key).get(index).getAsJsonObject();
        }
    }

    private static Glb read(byte[] glb) throws IOException {
        // Twelve bytes is the GLB header: magic, version and total length, each a little-endian
        // 32-bit int.
        if (glb.length < 12) throw new IOException("Too short for a GLB file");
        ByteBuffer b = ByteBuffer.wrap(glb).order(ByteOrder.LITTLE_ENDIAN);
        if (b.getInt(0) != 0x46546C67) throw new IOException("Not a GLB file");
        if (b.getInt(4) != 2) throw new IOException("Unsupported GLB version " + b.getInt(4));
        JsonObject json = null;
        ByteBuffer bin = null;
        // Chunks follow the header as length, type and payload. The walk stops at the smaller of
        // the header's declared length and the real array length, so an overstated header length
        // cannot make it read a chunk header past the array's end. A later JSON chunk replaces an
        // earlier one, while only the first binary chunk is kept.
        for (int p = 12; p + 8 <= Math.min(b.getInt(8), glb.length); ) {
            int len = b.getInt(p), type = b.getInt(p + 4);
            if (type == 0x4E4F534A) {
                json = JsonParser.parseString(new String(glb, p + 8, len, StandardCharsets.UTF_8)).getAsJsonObject();
            } else if (type == 0x004E4942 && bin == null) {
                // slice returns a big-endian buffer whatever the parent's order, so the order is
                // set again; its index 0 is the start of the chunk payload, which is where
                // bufferView byteOffset values count from.
                bin = b.slice(p + 8, len).order(ByteOrder.LITTLE_ENDIAN);
            }
            p += 8 + len;
        }
        if (json == null) throw new IOException("GLB has no JSON chunk");
        return new Glb(json, bin);
    }

    /**
     * Returns null when there are no images or the first image has no bufferView; otherwise copies
     * byteLength bytes starting at the view's byteOffset (0 when absent) in the binary chunk.
     */
    public static byte[] extractEmbeddedTexture(byte[] glb) throws IOException {
        Glb g = read(glb);
        JsonArray images = arr(g.json, "images");
        if (images.isEmpty() || !images.get(0).getAsJsonObject().has("bufferView")) return null;
        JsonObject view = g.obj("bufferViews", images.get(0).getAsJsonObject().get("bufferView").getAsInt());
        byte[] out = new byte[view.get("byteLength").getAsInt()];
        g.bin.get(intOr(view, "byteOffset", 0), out);
        return out;
    }

    /**
     * An empty mesh comes back when there are no scenes; otherwise the scene given by the
     * top-level scene index, 0 when absent, is used, and its root nodes start from the identity
     * matrix.
     */
    public static MeshData parse(byte[] glb, TextureSampler sampler) throws IOException {
        Glb g = read(glb);
        List<Triangle> tris = new ArrayList<>();
        if (arr(g.json, "scenes").isEmpty()) return new MeshData(tris);
        float[] identity = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
        for (JsonElement n : arr(g.obj("scenes", intOr(g.json, "scene", 0)), "nodes")) {
            addNode(g, n.getAsInt(), identity, sampler, tris);
        }
        return new MeshData(tris);
    }

    private static void addNode(Glb g, int index, float[] parent, TextureSampler sampler, List<Triangle> out) {
        JsonObject node = g.obj("nodes", index);
        // world = parent × local, so a node's own transform acts on a vertex before its
        // ancestors'; its primitives are emitted before its children's, which inherit world.
        float[] world = mul(parent, local(node));
        if (node.has("mesh")) {
            for (JsonElement p : g.obj("meshes", node.get("mesh").getAsInt()).getAsJsonArray("primitives")) {
                addPrimitive(g, p.getAsJsonObject(), world, sampler, out);
            }
        }
        for (JsonElement c : arr(node, "children")) addNode(g, c.getAsInt(), world, sampler, out);
    }

    private static void addPrimitive(Glb g, JsonObject prim, float[] m, TextureSampler sampler, List<Triangle> out) {
        // Mode 4, triangle lists, is also the default; primitives in any other mode produce
        // nothing.
        if (intOr(prim, "mode", 4) != 4) return;
        JsonObject attrs = prim.getAsJsonObject("attributes");
        double[] pos = accessor(g, attrs.get("POSITION").getAsInt());
        double[] uv = sampler != null && attrs.has("TEXCOORD_0") ? accessor(g, attrs.get("TEXCOORD_0").getAsInt()) : null;
        double[] idx;
        if (prim.has("indices")) {
            idx = accessor(g, prim.get("indices").getAsInt());
        } else {
            // Without indices each vertex is used once in order: positions hold three values per
            // vertex, so 9 values give indices 0, 1, 2.
            idx = new double[pos.length / 3];
            for (int i = 0; i < idx.length; i++) idx[i] = i;
        }
        int color = baseColor(g, prim);
        // Indices are taken three at a time; one or two left over at the end make no triangle.
        for (int t = 0; t + 2 < idx.length; t += 3) {
            float[] v = new float[9];
            float u = 0, w = 0;
            for (int k = 0; k < 3; k++) {
                int i = (int) idx[t + k];
                float x = (float) pos[i * 3], y = (float) pos[i * 3 + 1], z = (float) pos[i * 3 + 2];
                // m is column-major, so output axis r is m[r]·x + m[4+r]·y + m[8+r]·z plus the
                // translation m[12+r].
                for (int r = 0; r < 3; r++) v[k * 3 + r] = m[r] * x + m[4 + r] * y + m[8 + r] * z + m[12 + r];
                if (uv != null) {
                    u += (float) uv[i * 2];
                    w += (float) uv[i * 2 + 1];
                }
            }
            // u and w sum the three vertices' UVs, so dividing by 3 samples at the triangle's mean
            // UV.
            out.add(new Triangle(v, uv != null ? sampler.sample(u / 3, w / 3) : color));
        }
    }

    private static double[] accessor(Glb g, int index) {
        JsonObject acc = g.obj("accessors", index);
        int count = acc.get("count").getAsInt(), type = acc.get("componentType").getAsInt();
        int comps = switch (acc.get("type").getAsString()) {
            case "VEC2" -> 2;
            case "VEC3" -> 3;
            default -> 1;
        };
        // Component byte size is 4 for types 5126 and 5125, 2 for 5123 and 1 for any other,
        // matching the reads in the switch below.
        int size = type == 5126 || type == 5125 ? 4 : type == 5123 ? 2 : 1;
        double[] out = new double[count * comps];
        JsonObject view = g.obj("bufferViews", acc.get("bufferView").getAsInt());
        // Without byteStride elements are packed tightly, so a float VEC3 steps 12 bytes.
        int stride = intOr(view, "byteStride", comps * size);
        int base = intOr(view, "byteOffset", 0) + intOr(acc, "byteOffset", 0);
        for (int i = 0; i < count; i++) {
            for (int c = 0; c < comps; c++) {
                int p = base + i * stride + c * size;
                out[i * comps + c] = switch (type) {
                    case 5126 -> g.bin.getFloat(p);
                    // Masking makes the int and short types unsigned: a stored short of -1 becomes
                    // 65535, and a double holds any masked int exactly.
                    case 5125 -> g.bin.getInt(p) & 0xFFFFFFFFL;
                    case 5123 -> g.bin.getShort(p) & 0xFFFF;
                    default -> g.bin.get(p) & 0xFF;
                };
            }
        }
        return out;
    }

    private static int baseColor(Glb g, JsonObject prim) {
        if (!prim.has("material")) return 0x808080;
        JsonObject pbr = g.obj("materials", prim.get("material").getAsInt()).getAsJsonObject("pbrMetallicRoughness");
        if (pbr == null || !pbr.has("baseColorFactor")) return 0x808080;
        JsonArray f = pbr.getAsJsonArray("baseColorFactor");
        int rgb = 0;
        // Each of red, green and blue is scaled to 0 to 255, rounded and clamped, then shifted in;
        // [1, 0.5, 0, 1] gives 255, 128, 0, that is 0xFF8000, and alpha is dropped.
        for (int i = 0; i < 3; i++) rgb = rgb << 8 | Math.max(0, Math.min(255, Math.round(f.get(i).getAsFloat() * 255)));
        return rgb;
    }

    private static float[] local(JsonObject node) {
        if (node.has("matrix")) return floats(node, "matrix");
        float[] t = floats(node, "translation", 0, 0, 0), q = floats(node, "rotation", 0, 0, 0, 1);
        float[] s = floats(node, "scale", 1, 1, 1);
        float x = q[0], y = q[1], z = q[2], w = q[3];
        // Builds translation × rotation × scale column-major: each of the first three columns is a
        // column of the unit quaternion's rotation matrix times its scale component, and the
        // translation fills the last. For rotation (0, 0, 0.7071, 0.7071) and scale 2, column 0 is
        // (0, 2, 0), so x maps to y.
        return new float[] {
            (1 - 2 * (y * y + z * z)) * s[0], 2 * (x * y + z * w) * s[0], 2 * (x * z - y * w) * s[0], 0,
            2 * (x * y - z * w) * s[1], (1 - 2 * (x * x + z * z)) * s[1], 2 * (y * z + x * w) * s[1], 0,
            2 * (x * z + y * w) * s[2], 2 * (y * z - x * w) * s[2], (1 - 2 * (x * x + y * y)) * s[2], 0,
            t[0], t[1], t[2], 1};
    }

    private static float[] mul(float[] a, float[] b) {
        float[] r = new float[16];
        for (int c = 0; c < 4; c++) {
            for (int row = 0; row < 4; row++) {
                // r at column c and row row sums a's row times b's column c, so in mul(parent,
                // local) local acts first.
                for (int k = 0; k < 4; k++) r[c * 4 + row] += a[k * 4 + row] * b[c * 4 + k];
            }
        }
        return r;
    }

    private static float[] floats(JsonObject o, String key, float... def) {
        if (!o.has(key)) return def;
        JsonArray a = o.getAsJsonArray(key);
        float[] f = new float[a.size()];
        for (int i = 0; i < f.length; i++) f[i] = a.get(i).getAsFloat();
        return f;
    }

    private static JsonArray arr(JsonObject o, String key) {
        // A missing key reads as an empty array, so callers loop over it without a check.
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static int intOr(JsonObject o, String key, int def) {
        return o.has(key) ? o.get(key).getAsInt() : def;
    }
}
