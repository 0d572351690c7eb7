package launcher.guide;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * Looks of the home screen that follow the wallpaper.
 */
public class ThemeUtils {
    private static final int SAMPLE_SIZE = 16;

    /**
     * The package names of the installed themes, comma-separated; "" when there is none.
     */
    public static String getPnames(Context context) {
        ThemeInstallChecker checker = new ThemeInstallChecker(context);
        StringBuilder names = new StringBuilder();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (checker.isInstalled(info.packageName)) {
                if (names.length() > 0) {
                    names.append(',');
                }
                names.append(info.packageName);
            }
        }
        return names.toString();
    }

    /**
     * Whether icon labels read better in a dark colour: true when the wallpaper is light on
     * average (mean luminance above 0.6). False without a readable wallpaper. Reads the wallpaper,
     * so it runs off the main thread.
     */
    public static boolean shouldUseDarkText(Context context) {
        Drawable wallpaper;
        try {
            wallpaper = WallpaperManager.getInstance(context).getDrawable();
        } catch (Exception e) {
            return false;
        }
        if (wallpaper == null) {
            return false;
        }
        Bitmap sample = Bitmap.createBitmap(SAMPLE_SIZE, SAMPLE_SIZE, Bitmap.Config.ARGB_8888);
        wallpaper.setBounds(0, 0, SAMPLE_SIZE, SAMPLE_SIZE);
        wallpaper.draw(new Canvas(sample));
        double sum = 0;
        for (int y = 0; y < SAMPLE_SIZE; y++) {
            for (int x = 0; x < SAMPLE_SIZE; x++) {
                int pixel = sample.getPixel(x, y);
                sum += (0.299 * Color.red(pixel) + 0.587 * Color.green(pixel)
                        + 0.114 * Color.blue(pixel)) / 255.0;
            }
        }
        sample.recycle();
        return sum / (SAMPLE_SIZE * SAMPLE_SIZE) > 0.6;
    }
}
