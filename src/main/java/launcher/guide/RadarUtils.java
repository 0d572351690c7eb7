package launcher.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers of the discovery radar: how many items each ring takes, the request's parameters,
 * items for the view and their round icon bitmaps, and where rendered bitmaps are cached.
 */
public class RadarUtils {
    /**
     * Items per ring, innermost first, for the near (60 a page) and far (30 a page) radar.
     */
    public static final int[] NEAR_CODES = {20, 20, 20};
    public static final int[] FAR_CODES = {10, 10, 10};

    public static Map<String, String> buildParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("locale", Locale.getDefault().toString());
        params.put("pkg", context.getPackageName());
        return params;
    }

    public static ItemModel toItem(RadarPoint point) {
        ItemModel item = new ItemModel();
        item.imageSpec = point;
        return item;
    }

    /**
     * The item's icon: the source image cut round at the layout's icon size, or a clear bitmap of
     * that size while there is no image.
     */
    public static Bitmap createBitmap(Bitmap source, ItemLayoutHelper helper, ItemModel item) {
        if (source == null) {
            return Bitmap.createBitmap(iconSize(helper, item), iconSize(helper, item), Bitmap.Config.ARGB_8888);
        }
        return renderBitmap(source, helper, item);
    }

    public static Bitmap renderBitmap(Bitmap source, ItemLayoutHelper helper, ItemModel item) {
        if (source == null) {
            return null;
        }
        int size = iconSize(helper, item);
        Bitmap scaled = Bitmap.createScaledBitmap(source, size, size, true);
        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return round;
    }

    public static String getCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath() + "/radar";
    }

    private static int iconSize(ItemLayoutHelper helper, ItemModel item) {
        return Math.max(1, Math.min(helper.getItemWidth(item), helper.getItemHeight(item)));
    }
}
