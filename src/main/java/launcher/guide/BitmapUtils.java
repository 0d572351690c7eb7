package launcher.guide;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.io.InputStream;

/**
 * Helpers for icons and item titles.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Strips whitespace, including non-breaking spaces, from both ends. Null stays null.
     */
    public static String trim(CharSequence s) {
        if (s == null) {
            return null;
        }
        int start = 0;
        int end = s.length();
        while (start < end && isBlank(s.charAt(start))) {
            start++;
        }
        while (end > start && isBlank(s.charAt(end - 1))) {
            end--;
        }
        return s.subSequence(start, end).toString();
    }

    private static boolean isBlank(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * A shortcut icon resource as a bitmap: the drawable that resourceName names
     * ("package:drawable/name") in the package's resources. Null when the package or the drawable
     * is not found.
     */
    public static Bitmap loadIcon(String packageName, String resourceName, Context context) {
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(packageName);
            int id = res.getIdentifier(resourceName, null, null);
            if (id == 0) {
                return null;
            }
            Drawable icon = res.getDrawable(id, null);
            return icon != null ? toBitmap(icon) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A mutable copy, so the caller may draw on it. Null stays null.
     */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        return bitmap.copy(config, true);
    }

    /**
     * Decodes an image from a URI (content://, file://, android.resource://) or a file path.
     * Null when it cannot be read or decoded.
     */
    public static Bitmap loadBitmap(String path, Context context) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.indexOf("://") < 0) {
            return BitmapFactory.decodeFile(path);
        }
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(Uri.parse(path));
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            return null;
        } finally {
            CursorCloser.close(is);
        }
    }

    /**
     * The bitmap scaled to the launcher's icon size (the system's launcher icon size). Null stays
     * null.
     */
    public static Bitmap createIconBitmap(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int size = am.getLauncherLargeIconSize();
        if (bitmap.getWidth() == size && bitmap.getHeight() == size) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * True when the resources lay text out right to left.
     */
    public static boolean isRtl(Resources res) {
        return res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * True when the point, in the view's own coordinates, lies within the view grown by slop on
     * every side.
     */
    public static boolean pointInView(android.view.View v, float localX, float localY, float slop) {
        return localX >= -slop && localY >= -slop && localX < (v.getWidth() + slop)
                && localY < (v.getHeight() + slop);
    }

    /**
     * Skips null and already recycled bitmaps.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Returns 1 for a zero target size or when the smaller ratio is below 2.
     */
    public static int calculateInSampleSize(int imgWidth, int imgHeight,
                                            int destWidth, int destHeight) {
        // Raw height and width of image
        final int height = imgHeight;
        final int width = imgWidth;
        int inSampleSize = 1;
        // 0 值
        if (destHeight == 0 || destWidth == 0) {
            return 1;
        }
        if (height > destHeight || width > destWidth) {
            // Calculate ratios of height and width to requested height and
            // width
            final float heightRatio = height * 1.0f / destHeight;
            final float widthRatio = width * 1.0f / destWidth;

            float halfMax = Math.min(heightRatio, widthRatio);
            if (halfMax < 2) {
                return inSampleSize;
            }
            // Starts from the ratio of the shorter side.
            if (width > height) {
                inSampleSize = Math.round(heightRatio);

            } else {
                inSampleSize = Math.round(widthRatio);

            }

            //这一段代码主要是保证整个inSampleSize有解码后所需要的内存不会太大
            final float totalPixels = width * height;
            final float desPixels = destWidth * destHeight * 2;// 为防止oom。适当调大

            // Example: 4000x3000 into 1000x1000 gives ratios 3 and 4, so it starts at 3;
            // 12,000,000 / 9 ≈ 1,333,333 stays under 2,000,000, so 3 is kept.
            while ((totalPixels / (inSampleSize * inSampleSize)) > desPixels) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }
}
