/*
 * Turns a Drawable into the device wallpaper. setWallpaper draws it into a bitmap at its intrinsic
 * size, cropBitmap cuts the centred region with the target aspect ratio (sized by
 * computeScaledSize) and scales it to the size from getScreenSize, and the result is JPEG-encoded
 * and handed to WallpaperManager. Failures are swallowed and show only as a false result.
 */
package launcher.guide;

import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 使用时直接挡在异步线程中;
 */
public class WallpaperSetter {
    private Context context;

    public WallpaperSetter(Context context) {
        this.context = context;
    }

    /**
     * laneW halves the wallpaper width. Returns true only when WallpaperManager accepted the
     * stream.
     */
    public boolean setWallpaper(Drawable drawable, boolean laneW) {
        boolean ret = false;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if ((wm == null) || (drawable == null)) {
            return ret;
        }

        // x is the wallpaper width computed by getScreenSize, not the physical screen width; y is
        // the longer screen side.
        Point ptScreen = getScreenSize(context.getResources(), wm);
        int iScreenHeightPixels = ptScreen.y;
        int iScreenWidthPixels = ptScreen.x;
        int iWallWidthPixels = laneW ? iScreenWidthPixels / 2
                : iScreenWidthPixels;
        int iWallHeightPixels = iScreenHeightPixels;

        try {
            // A drawable without an intrinsic size (reported as -1, as for a plain color) makes
            // createBitmap throw, which the outer catch turns into false.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);

            Bitmap wallpaper = cropBitmap(context, bitmap, iWallWidthPixels,
                    iWallHeightPixels);
            // The full-size source is recycled right after cropping; only the cropped copy is used
            // from here on.
            bitmap.recycle();
            if ((wallpaper != null) && (!wallpaper.isRecycled())) {
                long timestamp = System.currentTimeMillis();
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                int quality = 100;
                ByteArrayOutputStream stream = new ByteArrayOutputStream(2048);
                // new flag timestamp of set wallpaper
                PrefsStore.getPrefs().putLong(
                        "theme_set_wallpaper_time", timestamp);
                // The timestamp above is stored before compressing and setting, so it changes even
                // when these later fail.
                if (wallpaper.compress(format, quality, stream)) {
                    byte[] data = null;
                    ByteArrayInputStream bais = null;
                    try {
                        WallpaperManager manager = WallpaperManager
                                .getInstance(context);
                        if (manager == null) {
                            return ret;
                        }

                        // Desired dimensions are suggested both before and after the stream is
                        // set.
                        manager.suggestDesiredDimensions(iWallWidthPixels,
                                iWallHeightPixels);
                        data = stream.toByteArray();
                        bais = new ByteArrayInputStream(data);

                        // From Android N the same image goes to both home and lock screens; the
                        // null crop hint uses the whole image.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            manager.setStream(bais, null, true, WallpaperManager.FLAG_SYSTEM | WallpaperManager
                                    .FLAG_LOCK);
                        } else {
                            manager.setStream(bais);
                        }

                        manager.suggestDesiredDimensions(iWallWidthPixels,
                                iWallHeightPixels);
                        ret = true;
                    } finally {
                        if (bais != null) {
                            bais.close();
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return ret;
    }

    /**
     * Returns a new maxWidth x maxHeight bitmap, or null for a missing or recycled source or on
     * any error.
     */
    private Bitmap cropBitmap(final Context context, Bitmap bitmap,
                              int maxWidth, int maxHeight) {
        Bitmap ret = null;

        try {
            if (bitmap == null || bitmap.isRecycled()) {
                return ret;
            }

            int iActualWidth = bitmap.getWidth();
            int iActualHeight = bitmap.getHeight();
            Point pt = computeScaledSize(iActualWidth, iActualHeight, maxWidth,
                    maxHeight);
            // The crop is centred; e.g. a 2000x1000 source for a 1080x1920 target gives a 562x1000
            // region at left (2000-562)/2 = 719, top 0.
            int bitmapLeft = (iActualWidth - pt.x) / 2;
            int bitmapTop = (iActualHeight - pt.y) / 2;
            Rect src = new Rect(bitmapLeft, bitmapTop, bitmapLeft + pt.x,
                    bitmapTop + pt.y);
            Rect dst = new Rect(0, 0, maxWidth, maxHeight);

            ret = Bitmap.createBitmap(maxWidth, maxHeight, bitmap.getConfig());
            Canvas canvas = new Canvas(ret);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The draw filter turns on anti-aliasing and bitmap filtering for the scaled draw.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(bitmap, src, dst, paint);
        } catch (Throwable ignored) {
        }
        return ret;
    }

    /**
     * Finds the largest region of the source with the target's aspect ratio by cutting the
     * relatively larger side. For 2000x1000 into 1080x1920 the scales are about 1.85 and 0.52, so
     * the width becomes 1080*1000/1920 = 562 by integer division. Equal scales keep the source
     * size.
     */
    private Point computeScaledSize(int iActualWidth, int iActualHeight,
                                    int iScreenWidthPixels, int iScreenHeightPixels) {
        float fWidthScale = iActualWidth / (float) iScreenWidthPixels;
        float fHeightScale = iActualHeight / (float) iScreenHeightPixels;

        if (fWidthScale > fHeightScale) {
            iActualWidth = (iScreenWidthPixels * iActualHeight)
                    / iScreenHeightPixels;
        } else if (fWidthScale < fHeightScale) {
            iActualHeight = (iScreenHeightPixels * iActualWidth)
                    / iScreenWidthPixels;
        }

        return new Point(iActualWidth, iActualHeight);
    }

    /**
     * Returns the wallpaper width (screen height scaled by the screen ratio)
     * as x and the larger screen dimension as y.
     */
    @TargetApi(17)
    public Point getScreenSize(final Resources res, WindowManager wm) {
        int iScreenHeightPixels = 0;
        int iScreenWidthPixels = 0;
        int iWallpaperWidthPixels = 0;

        try {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            // Display metrics come first, with the longer side taken as height; later measurements
            // override these.
            iScreenHeightPixels = Math.max(metrics.widthPixels,
                    metrics.heightPixels);
            iScreenWidthPixels = Math.min(metrics.widthPixels,
                    metrics.heightPixels);
            // API 16+: the larger dimension of the maximum current size becomes the height, the
            // larger dimension of the minimum size the width.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Point min = new Point();
                Point max = new Point();
                wm.getDefaultDisplay().getCurrentSizeRange(min, max);
                iScreenHeightPixels = Math.max(max.x, max.y);
                iScreenWidthPixels = Math.max(min.x, min.y);
            }

            // API 17+: the real display size, including system decorations, overrides both.
            if (Build.VERSION.SDK_INT >= 17) {
                Point pt = new Point();
                wm.getDefaultDisplay().getRealSize(pt);
                iScreenHeightPixels = Math.max(pt.x, pt.y);
                iScreenWidthPixels = Math.min(pt.x, pt.y);
            }

            // The wallpaper width is the height times ScreenRatio's ratio, truncated to int.
            iWallpaperWidthPixels = (int) (iScreenHeightPixels
                    * ScreenRatio.getRatio(iScreenHeightPixels, iScreenWidthPixels));
        } catch (Exception ignored) {
            // On failure the height is 0 and the width keeps whatever was computed, 0 if the
            // failure came before it.
            iScreenHeightPixels = 0;
        }

        return new Point(iWallpaperWidthPixels, iScreenHeightPixels);
    }
}
