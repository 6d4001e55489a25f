/*
 * Decodes image bytes once and returns the nearest-pixel RGB color for UV coordinates, wrapping
 * them so values outside 0..1 tile; the constructor throws when ImageIO cannot decode the data.
 */
package drasaren.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

public class TextureSampler {
    private final BufferedImage image;

    public TextureSampler(byte[] textureData) throws Exception {
        this.image = ImageIO.read(new ByteArrayInputStream(textureData));
        if (this.image == null) {
            throw new IllegalArgumentException("Invalid texture data");
        }
    }

    public int sample(float u, float v) {
        // Wrap UVs to handle tiling
        u = u % 1.0f;
        // Java's % keeps the sign, so −0.25 % 1 is −0.25; adding 1 gives 0.75.
        if (u < 0) u += 1.0f;
        v = v % 1.0f;
        if (v < 0) v += 1.0f;

        // The clamp keeps the index inside the image if float rounding makes u times width reach
        // the width.
        int x = Math.min(image.getWidth() - 1, Math.max(0, (int)(u * image.getWidth())));
        int y = Math.min(image.getHeight() - 1, Math.max(0, (int)(v * image.getHeight())));

        int rgb = image.getRGB(x, y);
        return rgb & 0x00FFFFFF; // Remove alpha channel
    }
}
