package launcher.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;

/**
 * Draws the radar's scan: a square of the given width holding a sweep that fades from clear to
 * the theme's ring colour (colour 2), turned by startAngle of a full turn; the sweep reaches out
 * radius from the centre.
 */
public class RadarImageGenerator {

    public static Bitmap generate(Context context, ThemeResources resources, int width, int radius, float startAngle) {
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float centre = width / 2f;
        int color = resources.getColor(2) | 0xFF000000;
        SweepGradient sweep = new SweepGradient(centre, centre, new int[]{0x00FFFFFF & color, color}, null);
        Matrix rotation = new Matrix();
        rotation.setRotate(startAngle * 360f, centre, centre);
        sweep.setLocalMatrix(rotation);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(sweep);
        paint.setAlpha(160);
        canvas.drawCircle(centre, centre, Math.min(radius, width / 2), paint);
        return bitmap;
    }
}
