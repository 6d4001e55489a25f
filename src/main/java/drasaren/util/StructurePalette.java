/*
 * Maps a packed RGB color to the nearest of a fixed list of class_2680 values under the CIEDE2000
 * color difference. The constructor builds the list once, storing each color's Lab coordinates
 * beside it. resolve drops the alpha byte and memoizes one answer per 24-bit color. On a miss,
 * pickState runs findClosest, which converts the target to Lab and scans every entry for the
 * smallest distance. get exposes the single shared instance.
 */
package drasaren.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2680;

public class StructurePalette {

    /**
     * lab is computed once in add, so each lookup converts only the target color.
     */
    private record PaletteEntry(class_2680 state, int rgb, double[] lab) {}
    private record PaletteMatch(class_2680 state, double distance) {}

    private static final StructurePalette INSTANCE = new StructurePalette();
    private final List<PaletteEntry> entries = new ArrayList<>();
    /**
     * Keyed by 24-bit color with no size bound. The concurrent map lets resolve run from several
     * threads, since entries is written only during construction.
     */
    private final Map<Integer, class_2680> cache = new ConcurrentHashMap<>();

    /**
     * 8026746 and 11609898 each appear twice; the strict comparison in findClosest makes the
     * earlier entry win an exact tie.
     */
    private StructurePalette() {
        add(class_2246.field_10056, 8026746);
        add(class_2246.field_10065, 7309924);
        add(class_2246.field_10445, 8355711);
        add(class_2246.field_10360, 12500670);
        add(class_2246.field_10161, 11635042);
        add(class_2246.field_10075, 4469532);
        add(class_2246.field_9975, 7031339);
        add(class_2246.field_10519, 12753775);
        add(class_2246.field_10244, 5191457);
        add(class_2246.field_10058, 9314593);
        add(class_2246.field_10314, 11609898);
        add(class_2246.field_10541, 8130330);
        add(class_2246.field_10174, 13625060);
        add(class_2246.field_10171, 15193488);
        add(class_2246.field_16541, 14271098);
        add(class_2246.field_10536, 11609898);
        add(class_2246.field_10466, 15330540);
        add(class_2246.field_10131, 8026746);
        add(class_2246.field_10136, 13158600);
        add(class_2246.field_10597, 3103279);
        add(class_2246.field_28681, 6126652);
        add(class_2246.field_10135, 5685429);
        add(class_2246.field_10382, 3042211);
        add(class_2246.field_10107, 16383998);
        add(class_2246.field_10038, 3553597);
        add(class_2246.field_10458, 526863);
    }

    private void add(class_2248 block, int rgb) {
        entries.add(new PaletteEntry(block.method_9564(), rgb, rgbToLab(rgb)));
    }

    public static StructurePalette get() {
        return INSTANCE;
    }

    public class_2680 resolve(int packedRgb) {
        // 0xFF336699 and 0x00336699 both become 0x336699 and share one cache slot.
        int rgb = packedRgb & 0x00FFFFFF;
        // computeIfAbsent runs pickState only for a color not yet cached, so repeated colors skip
        // the full scan.
        return cache.computeIfAbsent(rgb, this::pickState);
    }

    /**
     * The next resolve for each color recomputes it; answers stay the same because entries only
     * changes inside the private constructor.
     */
    public void clearCache() {
        cache.clear();
    }

    private class_2680 pickState(int rgb) {
        PaletteMatch closest = findClosest(entries, rgb);
        // The fallback keeps null out of the cache when findClosest finds no match.
        return closest != null ? closest.state() : class_2246.field_10340.method_9564();
    }

    private PaletteMatch findClosest(List<PaletteEntry> entries, int rgb) {
        if (entries == null || entries.isEmpty()) return null;
        double[] labTarget = rgbToLab(rgb);
        PaletteEntry closest = null;
        double min = Double.MAX_VALUE;
        for (PaletteEntry e : entries) {
            double d = calculateCIEDE2000(labTarget, e.lab());
            // Strict less-than keeps the first entry when distances are equal.
            if (d < min) {
                min = d;
                closest = e;
            }
        }
        return closest == null ? null : new PaletteMatch(closest.state(), min);
    }

    // --- Color space conversion utilities ---

    private static double[] rgbToLab(int rgb) {
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;

        // Undoes the sRGB transfer curve so the matrix below works on linear light.
        double varR = pivotRgb(r / 255.0);
        double varG = pivotRgb(g / 255.0);
        double varB = pivotRgb(b / 255.0);

        // Standard linear-sRGB to XYZ matrix for the D65 white point, with results on a 0–1 scale.
        double X = varR * 0.4124 + varG * 0.3576 + varB * 0.1805;
        double Y = varR * 0.2126 + varG * 0.7152 + varB * 0.0722;
        double Z = varR * 0.0193 + varG * 0.1192 + varB * 0.9505;

        // Divides by the D65 reference white. For 0xFFFFFF every channel is 1, so Y=1, varY=1 and
        // L=100, while a and b come out near zero.
        double varX = pivotXyz(X / 0.95047);
        double varY = pivotXyz(Y / 1.00000);
        double varZ = pivotXyz(Z / 1.08883);

        double L = 116.0 * varY - 16.0;
        double a = 500.0 * (varX - varY);
        double bLab = 200.0 * (varY - varZ);
        return new double[]{L, a, bLab};
    }

    private static double pivotRgb(double v) {
        return (v > 0.04045) ? Math.pow((v + 0.055) / 1.055, 2.4) : v / 12.92;
    }

    private static double pivotXyz(double v) {
        // Below the cutoff the linear segment applies; v=0 gives 16/116, so black gets L=0.
        return (v > 0.008856) ? Math.pow(v, 1.0 / 3.0) : (7.787 * v) + (16.0 / 116.0);
    }

    private static double calculateCIEDE2000(double[] lab1, double[] lab2) {
        double L1 = lab1[0], a1 = lab1[1], b1 = lab1[2];
        double L2 = lab2[0], a2 = lab2[1], b2 = lab2[2];

        double C1 = Math.sqrt(a1 * a1 + b1 * b1);
        double C2 = Math.sqrt(a2 * a2 + b2 * b2);
        double CAvg = (C1 + C2) / 2.0;
        // Raises the weight of a for low-chroma pairs. At CAvg=0, G=0.5 and a is scaled by 1.5;
        // for large chroma G approaches 0.
        double G = 0.5 * (1 - Math.sqrt(Math.pow(CAvg, 7) / (Math.pow(CAvg, 7) + Math.pow(25, 7))));

        double a1p = (1 + G) * a1;
        double a2p = (1 + G) * a2;
        double C1p = Math.sqrt(a1p * a1p + b1 * b1);
        double C2p = Math.sqrt(a2p * a2p + b2 * b2);

        double h1p = Math.toDegrees(Math.atan2(b1, a1p));
        // atan2 returns −180..180, so hues are moved into 0..360.
        if (h1p < 0) h1p += 360.0;
        double h2p = Math.toDegrees(Math.atan2(b2, a2p));
        if (h2p < 0) h2p += 360.0;

        double dLp = L2 - L1;
        double dCp = C2p - C1p;

        double dhp = 0.0;
        // A zero chroma leaves hue undefined, so the hue difference stays 0.
        if (C1p * C2p != 0) {
            double diff = h2p - h1p;
            // Takes the shorter arc: h1p=350 and h2p=10 give diff=−340, which becomes 20.
            if (Math.abs(diff) <= 180.0) dhp = diff;
            else {
                if (diff > 180.0) dhp = diff - 360.0;
                else dhp = diff + 360.0;
            }
        }

        double dHp = 2 * Math.sqrt(C1p * C2p) * Math.sin(Math.toRadians(dhp / 2.0));

        double Lpm = (L1 + L2) / 2.0;
        double Cpm = (C1p + C2p) / 2.0;
        double hpm;

        // With a zero chroma, the mean hue is the sum, which equals the one defined hue.
        if (C1p * C2p == 0) {
            hpm = h1p + h2p;
        } else if (Math.abs(h1p - h2p) <= 180.0) {
            hpm = (h1p + h2p) / 2.0;
        } else {
            // For 350 and 10 the sum is 360, not below 360, so hpm=(360−360)/2=0.
            if (h1p + h2p < 360.0) hpm = (h1p + h2p + 360.0) / 2.0;
            else hpm = (h1p + h2p - 360.0) / 2.0;
        }

        double T = 1 - 0.17 * Math.cos(Math.toRadians(hpm - 30)) + 0.24 * Math.cos(Math.toRadians(2 * hpm)) + 0.32 * Math.cos(Math.toRadians(3 * hpm + 6)) - 0.20 * Math.cos(Math.toRadians(4 * hpm - 63));
        // The rotation term peaks at 30 degrees when hpm is 275.
        double dTheta = 30 * Math.exp(-Math.pow((hpm - 275) / 25, 2));
        double RC = 2 * Math.sqrt(Math.pow(Cpm, 7) / (Math.pow(Cpm, 7) + Math.pow(25, 7)));
        double RT = -Math.sin(Math.toRadians(2 * dTheta)) * RC;

        // At Lpm=50, SL is exactly 1, and it grows toward light or dark extremes.
        double SL = 1 + (0.015 * Math.pow(Lpm - 50, 2)) / Math.sqrt(20 + Math.pow(Lpm - 50, 2));
        double SC = 1 + 0.045 * Cpm;
        double SH = 1 + 0.015 * Cpm * T;
        double termL = dLp / SL;
        double termC = dCp / SC;
        double termH = dHp / SH;

        // RT couples the chroma and hue terms. All three weighting factors are taken as 1.
        return Math.sqrt(termL * termL + termC * termC + termH * termH + RT * termC * termH);
    }
}
