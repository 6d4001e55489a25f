/*
 * Tests GLBParser on GLB files assembled in memory: glb writes the header, a padded JSON chunk and
 * one binary chunk, and floats lays out little-endian floats for it. MODEL checks node transforms,
 * index handling and default and material colours; a second file holding a PNG checks texture
 * extraction and UV sampling; the last test checks that non-GLB and version-1 data are refused.
 */
package drasaren.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class GLBParserTest {
    static final float[] TRIANGLE = {0, 0, 0, 1, 0, 0, 0, 1, 0};

    /** A GLB 2 file of the JSON and a binary chunk holding the given parts, each padded to 4 bytes. */
    static byte[] glb(String json, byte[]... parts) {
        while (json.length() % 4 != 0) json += " ";
        int binLength = 0;
        // Each part is rounded up to a multiple of 4, so the 3 index bytes take 4.
        for (byte[] p : parts) binLength += (p.length + 3) & ~3;
        // 28 is the 12-byte header plus two 8-byte chunk headers.
        ByteBuffer out = ByteBuffer.allocate(28 + json.length() + binLength).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(0x46546C67).putInt(2).putInt(out.capacity()).putInt(json.length()).putInt(0x4E4F534A).put(json.getBytes());
        out.putInt(binLength).putInt(0x004E4942);
        // After each part the position jumps to the next multiple of 4, leaving zero bytes as
        // padding.
        for (byte[] p : parts) out.put(p).position((out.position() + 3) & ~3);
        return out.array();
    }

    static byte[] floats(float... values) {
        ByteBuffer b = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (float v : values) b.putFloat(v);
        return b.array();
    }

    /**
     * Scene 0 lists nodes 0 and 2: node 1 is reached as node 0's child and node 3 never, so
     * exactly two triangles come out. Positions fill bytes 0 to 35 of the binary chunk and the
     * byte indices start at 36.
     */
    static final byte[] MODEL = glb("""
            {"scene": 0, "scenes": [{"nodes": [0, 2]}],
             "nodes": [{"translation": [10, 0, 0], "children": [1]},
                       {"rotation": [0, 0, 0.70710678, 0.70710678], "scale": [2, 2, 2], "mesh": 0},
                       {"matrix": [1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 5, 0, 1], "mesh": 1},
                       {"mesh": 0}],
             "meshes": [{"primitives": [{"attributes": {"POSITION": 0}, "indices": 1, "material": 0}]},
                        {"primitives": [{"attributes": {"POSITION": 0}}]}],
             "materials": [{"pbrMetallicRoughness": {"baseColorFactor": [1, 0.5, 0, 1]}}],
             "bufferViews": [{"buffer": 0, "byteLength": 36}, {"buffer": 0, "byteOffset": 36, "byteLength": 3}],
             "accessors": [{"bufferView": 0, "componentType": 5126, "count": 3, "type": "VEC3"},
                           {"bufferView": 1, "componentType": 5121, "count": 3, "type": "SCALAR"}]}""",
            floats(TRIANGLE), new byte[]{2, 0, 1});

    @Test
    void parseReadsPositionsIndicesNodeTransformsAndColoursOfTheDefaultScene() throws IOException {
        List<GLBParser.Triangle> triangles = GLBParser.parse(MODEL, null).triangles();
        assertEquals(2, triangles.size());
        // indices 2, 0, 1; scaled by 2, turned 90 degrees about z, then moved by the parent's (10, 0, 0)
        assertArrayEquals(new float[]{8, 0, 0, 10, 0, 0, 10, 2, 0}, triangles.get(0).vertices(), 1e-5f);
        // baseColorFactor [1, 0.5, 0, 1] packs to 0xFF8000.
        assertEquals(0xFF8000, triangles.get(0).color());
        // no indices, a matrix moving it by (0, 5, 0), no material
        assertArrayEquals(new float[]{0, 5, 0, 1, 5, 0, 0, 6, 0}, triangles.get(1).vertices(), 1e-5f);
        assertEquals(0x808080, triangles.get(1).color());
        // MODEL has no images, so there is no texture.
        assertNull(GLBParser.extractEmbeddedTexture(MODEL));
    }

    @Test
    void anEmbeddedTextureIsFoundAndSampledAtTheTrianglesUvs() throws Exception {
        BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0xFF0000);
        image.setRGB(1, 0, 0x0000FF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Vertex data starts at the PNG's length rounded up to 4, matching the padding glb adds.
        int offset = (png.size() + 3) & ~3;
        byte[] model = glb("""
                {"scenes": [{"nodes": [0]}], "nodes": [{"mesh": 0}],
                 "meshes": [{"primitives": [{"attributes": {"POSITION": 0, "TEXCOORD_0": 1}}]}],
                 "images": [{"bufferView": 0, "mimeType": "image/png"}],
                 "bufferViews": [{"buffer": 0, "byteLength": %d}, {"buffer": 0, "byteOffset": %d, "byteLength": 36},
                                 {"buffer": 0, "byteOffset": %d, "byteLength": 24}],
                 "accessors": [{"bufferView": 1, "componentType": 5126, "count": 3, "type": "VEC3"},
                               {"bufferView": 2, "componentType": 5126, "count": 3, "type": "VEC2"}]}"""
                .formatted(png.size(), offset, offset + 36), png.toByteArray(), floats(TRIANGLE), floats(0.6f, 0.5f, 0.9f, 0.5f, 0.75f, 0.5f));

        byte[] texture = GLBParser.extractEmbeddedTexture(model);
        assertArrayEquals(png.toByteArray(), texture);
        // The three UVs average to (0.75, 0.5), expected to sample the blue right-hand pixel;
        // without a sampler the UVs are skipped and the default grey is used.
        assertEquals(0x0000FF, GLBParser.parse(model, new TextureSampler(texture)).triangles().get(0).color());
        assertEquals(0x808080, GLBParser.parse(model, null).triangles().get(0).color());
        // The test expects UV (-0.25, 1.5), outside 0 to 1, to sample blue as well.
        assertEquals(0x0000FF, new TextureSampler(texture).sample(-0.25f, 1.5f));
    }

    @Test
    void bytesThatAreNotAGlb2FileAreRefused() {
        // JSON text without the GLB header is refused, as is MODEL with its version changed from 2
        // to 1.
        assertThrows(IOException.class, () -> GLBParser.parse("{\"scenes\": []} is JSON, not GLB".getBytes(), null));
        byte[] version1 = MODEL.clone();
        // Byte 4 is the low byte of the little-endian version field.
        version1[4] = 1;
        assertThrows(IOException.class, () -> GLBParser.parse(version1, null));
    }
}
