package launcher.guide;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * An icon drawn from a glyph: the text of a string resource (R.string.ic_...) painted in a colour
 * resource, centred in the bounds and scaled to them. Its natural size is 24dp square.
 */
public class IconUtils extends Drawable {

    private final String glyph;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;

    public IconUtils(Resources res, int glyphRes, int colorRes) {
        this(res, glyphRes, colorRes, 24);
    }

    private IconUtils(Resources res, int glyphRes, int colorRes, int sizeDp) {
        glyph = res.getString(glyphRes);
        paint.setColor(res.getColor(colorRes));
        paint.setTextAlign(Paint.Align.CENTER);
        size = Math.round(sizeDp * res.getDisplayMetrics().density);
    }

    /**
     * The glyph and colour are read from the application's resources.
     */
    public static IconUtils getIcon(int glyphRes, int colorRes) {
        return new IconUtils(AppContextHolder.getResources(), glyphRes, colorRes);
    }

    /**
     * An icon of a size step: its natural size is 12dp per step (1 a small inline arrow, 2 a
     * badge of the usual 24dp).
     */
    public static IconUtils getIcon(int glyphRes, int colorRes, short sizeStep) {
        return new IconUtils(AppContextHolder.getResources(), glyphRes, colorRes, 12 * sizeStep);
    }

    public static IconUtils create(int glyphRes, int colorRes, short sizeStep) {
        return getIcon(glyphRes, colorRes, sizeStep);
    }

    public static IconUtils getTintedDrawable(int glyphRes, int colorRes) {
        return getIcon(glyphRes, colorRes);
    }

    public static IconUtils tintedIcon(int glyphRes, int colorRes) {
        return getIcon(glyphRes, colorRes);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        paint.setTextSize(Math.min(bounds.width(), bounds.height()) * 0.8f);
        // The baseline is placed so that the glyph's ascent and descent are centred vertically.
        float y = bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2;
        canvas.drawText(glyph, bounds.exactCenterX(), y, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
