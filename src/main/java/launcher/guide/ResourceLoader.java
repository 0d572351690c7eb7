/*
 * Builds a ThemeResources from this app's drawables, colors and dimensions when run, and keeps it
 * for getResult. getResult returns null until run has completed, so it must be read after the run.
 */
package launcher.guide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lanvavik.emo_launcher.R;

/**
 * Loads the discovery theme (ThemeResources) from the app's resources; run does the work and
 * getResult gives it. No background drawable is set, so the radar draws its default gradient.
 */
public class ResourceLoader implements Runnable {
    private final Context context;
    private ThemeResources result;

    public ResourceLoader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Resources res = context.getResources();
        ThemeResources theme = new ThemeResources();
        // The texture tile is stored as a bitmap copy, which toBitmapDrawable renders from
        // whatever drawable type the resource is.
        theme.setDrawable(49, toBitmapDrawable(res, res.getDrawable(R.drawable.radar_texture_tile, null)));
        theme.setColor(2, res.getColor(R.color.radar_track_line, null));
        theme.setColor(9, res.getColor(R.color.radar_label_text, null));
        theme.setColor(10, res.getColor(R.color.radar_track_fill, null));
        // Sizes are taken as whole pixels, already converted from dp for the device density.
        theme.setIconSize(2, res.getDimensionPixelSize(R.dimen.radar_icon_size));
        theme.setIconSize(3, res.getDimensionPixelSize(R.dimen.radar_icon_size_small));
        theme.setIconSize(4, res.getDimensionPixelSize(R.dimen.radar_icon_size_large));
        result = theme;
    }

    public Object getResult() {
        return result;
    }

    private static BitmapDrawable toBitmapDrawable(Resources res, Drawable drawable) {
        // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables with no intrinsic size,
        // and createBitmap rejects sizes below 1, so both are clamped to at least one pixel.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return new BitmapDrawable(res, bitmap);
    }
}
