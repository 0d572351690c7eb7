package common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import launcher.guide.AppContextHolder;
import launcher.guide.BoostManager;

/**
 * Helpers of the booster's turbine screen: its icons and random figures.
 */
public class TurbineHelper {
    private static final int ICON_SIZE_DP = 48;
    private static final Random random = new Random();

    /**
     * Whether the turbine screen is in front (between its onResume and onPause).
     */
    private static boolean active;

    /**
     * Clears the memory the last boost freed, so the screen reads the sample of the boost it
     * starts rather than an older one.
     */
    public static void prepare() {
        BoostManager.getInstance().setLastSample(0L);
    }

    public static void setActive(boolean isActive) {
        active = isActive;
    }

    /**
     * count different numbers from min (inclusive) to max (exclusive), in random order; null when
     * count is not positive or the range holds fewer than count numbers.
     */
    public static int[] randomInts(int min, int max, int count) {
        if (count <= 0 || max - min < count) {
            return null;
        }
        List<Integer> pool = new ArrayList<>();
        for (int i = min; i < max; i++) {
            pool.add(i);
        }
        int[] result = new int[count];
        for (int i = 0; i < count; i++) {
            result[i] = pool.remove(random.nextInt(pool.size()));
        }
        return result;
    }

    /**
     * The icons redrawn as bitmaps of one size (48 dp), in a list that may grow.
     */
    public static List<Drawable> processIcons(List<Drawable> icons) {
        int size = (int) (ICON_SIZE_DP * AppContextHolder.getResources().getDisplayMetrics().density);
        List<Drawable> result = new ArrayList<>();
        for (Drawable icon : icons) {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, size, size);
            icon.draw(canvas);
            result.add(new BitmapDrawable(AppContextHolder.getResources(), bitmap));
        }
        return result;
    }

    /**
     * count copies of the system's default app icon.
     */
    public static List<Drawable> loadDefaultIcons(Context context, int count) {
        List<Drawable> icons = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            icons.add(context.getResources().getDrawable(android.R.drawable.sym_def_app_icon));
        }
        return icons;
    }
}
