/* Stand-in for androidx.palette's Palette (an AAR that Maven can't put on the class path): only the members this project calls. Colours come from the bitmap's own pixels: opaque pixels of a copy scaled to at most 112x112 are counted in a 4-bit-per-channel histogram, the 16 fullest buckets (averaged) are the swatches, the fullest is dominant, and each vibrant/muted, light/normal/dark target takes the best-scoring unused swatch within its saturation and lightness range. */
package androidx.palette.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class Palette {

    private static final int MAX_AREA = 112 * 112;
    private static final int MAX_SWATCHES = 16;

    // Per target: min, target, max saturation; min, target, max lightness.
    private static final float[][] TARGETS = {
            {0.35f, 1f, 1f, 0.3f, 0.5f, 0.7f},    // vibrant
            {0.35f, 1f, 1f, 0.55f, 0.74f, 1f},    // light vibrant
            {0.35f, 1f, 1f, 0f, 0.26f, 0.45f},    // dark vibrant
            {0f, 0.3f, 0.4f, 0.3f, 0.5f, 0.7f},   // muted
            {0f, 0.3f, 0.4f, 0.55f, 0.74f, 1f},   // light muted
            {0f, 0.3f, 0.4f, 0f, 0.26f, 0.45f},   // dark muted
    };

    /** Selected colour per target (TARGETS order), null when no swatch fits. */
    private final Integer[] selected = new Integer[TARGETS.length];
    private final Integer dominant;

    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    public static final class Builder {
        private final Bitmap bitmap;

        Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Palette generate() {
            return new Palette(bitmap);
        }
    }

    private Palette(Bitmap source) {
        Bitmap bitmap = source;
        int area = source.getWidth() * source.getHeight();
        if (area > MAX_AREA) {
            double scale = Math.sqrt(MAX_AREA / (double) area);
            bitmap = Bitmap.createScaledBitmap(source, Math.max(1, (int) (source.getWidth() * scale)),
                    Math.max(1, (int) (source.getHeight() * scale)), false);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        int[] count = new int[4096];
        long[][] sums = new long[4096][3];
        for (int p : pixels) {
            if (Color.alpha(p) < 128) {
                continue;
            }
            int r = Color.red(p);
            int g = Color.green(p);
            int b = Color.blue(p);
            int bucket = (r >> 4) << 8 | (g >> 4) << 4 | (b >> 4);
            count[bucket]++;
            sums[bucket][0] += r;
            sums[bucket][1] += g;
            sums[bucket][2] += b;
        }

        // The fullest buckets, fullest first: {rgb, population}.
        List<int[]> swatches = new ArrayList<>();
        for (int bucket = 0; bucket < count.length; bucket++) {
            int n = count[bucket];
            if (n == 0) {
                continue;
            }
            int rgb = Color.rgb((int) (sums[bucket][0] / n), (int) (sums[bucket][1] / n), (int) (sums[bucket][2] / n));
            int at = 0;
            while (at < swatches.size() && swatches.get(at)[1] >= n) {
                at++;
            }
            if (at < MAX_SWATCHES) {
                swatches.add(at, new int[] {rgb, n});
                if (swatches.size() > MAX_SWATCHES) {
                    swatches.remove(MAX_SWATCHES);
                }
            }
        }
        dominant = swatches.isEmpty() ? null : swatches.get(0)[0];

        boolean[] used = new boolean[swatches.size()];
        for (int t = 0; t < TARGETS.length; t++) {
            float[] target = TARGETS[t];
            int best = -1;
            float bestScore = 0;
            for (int i = 0; i < swatches.size(); i++) {
                float[] hsl = hsl(swatches.get(i)[0]);
                if (used[i] || hsl[0] < target[0] || hsl[0] > target[2] || hsl[1] < target[3] || hsl[1] > target[5]) {
                    continue;
                }
                float score = 0.24f * (1 - Math.abs(hsl[0] - target[1]))
                        + 0.52f * (1 - Math.abs(hsl[1] - target[4]))
                        + 0.24f * swatches.get(i)[1] / swatches.get(0)[1];
                if (best < 0 || score > bestScore) {
                    best = i;
                    bestScore = score;
                }
            }
            if (best >= 0) {
                used[best] = true;
                selected[t] = swatches.get(best)[0];
            }
        }
    }

    /** {saturation, lightness} of the HSL model, both in 0..1. */
    private static float[] hsl(int rgb) {
        float r = Color.red(rgb) / 255f;
        float g = Color.green(rgb) / 255f;
        float b = Color.blue(rgb) / 255f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float l = (max + min) / 2;
        float d = max - min;
        float s = d == 0 ? 0 : d / (1 - Math.abs(2 * l - 1));
        return new float[] {Math.min(1, s), l};
    }

    private int color(int target, int defaultColor) {
        return selected[target] != null ? selected[target] : defaultColor;
    }

    public int getVibrantColor(int defaultColor) {
        return color(0, defaultColor);
    }

    public int getLightVibrantColor(int defaultColor) {
        return color(1, defaultColor);
    }

    public int getDarkVibrantColor(int defaultColor) {
        return color(2, defaultColor);
    }

    public int getMutedColor(int defaultColor) {
        return color(3, defaultColor);
    }

    public int getLightMutedColor(int defaultColor) {
        return color(4, defaultColor);
    }

    public int getDarkMutedColor(int defaultColor) {
        return color(5, defaultColor);
    }

    public int getDominantColor(int defaultColor) {
        return dominant != null ? dominant : defaultColor;
    }
}
