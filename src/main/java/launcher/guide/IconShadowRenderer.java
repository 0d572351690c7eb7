/*
 * Builds alpha-only bitmaps for icon outlines and click shadows, using blur mask filters sized
 * from dimension resources. drawOutline optionally zeroes weak alpha, extracts outer, thin outer
 * and inner blurred masks, and redraws them together into the source bitmap. renderIcon draws a
 * drawable into an alpha bitmap and blurs it into a larger one padded by twice the shadow radius.
 * The single instance shares one canvas, its paints and a small bitmap cache keyed by packed width
 * and height, so calls share mutable drawing state.
 */
package launcher.guide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.lanvavik.emo_launcher.R;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Utility class for generating the substrats for the click shadow
 */
public class IconShadowRenderer {

    private final BlurMaskFilter outerBlur;
    private final BlurMaskFilter normalBlur;
    private final BlurMaskFilter thinOuterBlur;

    private final BlurMaskFilter shadowBlur;
    private final float shadowRadius;

    private final Canvas canvas = new Canvas();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Created lazily by getInstance without locking; the first caller's context supplies the
     * dimensions.
     */
    private static IconShadowRenderer instance;
    /**
     * Holds reusable ALPHA_8 bitmaps keyed by (width << 16) | height, sized initially for four
     * entries.
     */
    private final SparseArray<Bitmap> bitmapCache = new SparseArray<>(4);

    private IconShadowRenderer(Context context) {
        Resources r = context.getResources();

        float offset = r.getDimension(R.dimen.blur_size_medium_outline);
        outerBlur = new BlurMaskFilter(offset, BlurMaskFilter.Blur.OUTER);
        normalBlur = new BlurMaskFilter(offset, BlurMaskFilter.Blur.NORMAL);
        thinOuterBlur = new BlurMaskFilter(r.getDimension(R.dimen.blur_size_thin_outline),
                BlurMaskFilter.Blur.OUTER);

        shadowRadius = r.getDimension(R.dimen.blur_size_click_shadow);
        shadowBlur = new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL);

        // DST_OUT makes anything drawn with this paint erase the destination where the source is
        // opaque.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public static IconShadowRenderer getInstance(Context ctx) {
        if (instance == null) {
            instance = new IconShadowRenderer(ctx);
        }
        return instance;
    }

    /**
     * Renders an outline for the input bitmap.
     */
    public void drawOutline(Bitmap src, Canvas out){
        drawOutline(src, out, true);
    }

    public void drawOutline(Bitmap src, Canvas out, boolean blackOut) {
        // 描边前把透明度低于188的像素清零
        if (blackOut){
            // One byte per pixel matches an ALPHA_8 source, where each byte is an alpha value.
            // Example: a pixel of alpha 187 becomes 0, while 188 and above stay.
            byte[] byteBuffer = new byte[src.getWidth() * src.getHeight()];
            ByteBuffer buf = ByteBuffer.wrap(byteBuffer);
            ((Buffer) buf).rewind();
            src.copyPixelsToBuffer(buf);

            for (int i = 0; i<byteBuffer.length; i++) {
                byte b = byteBuffer[i];
                int bc = b & 0xFF;
                if (bc < 188){
                    byteBuffer[i] = 0;
                }
            }
            ((Buffer) buf).rewind();
            src.copyPixelsFromBuffer(buf);
        }

        maskPaint.setMaskFilter(outerBlur);
        int[] outerOffset = new int[2];
        // OUTER blurs keep only the halo outside the shape; extractAlpha returns the offset at
        // which the blurred mask must be drawn.
        Bitmap outerBitmap = src.extractAlpha(maskPaint, outerOffset);
        maskPaint.setMaskFilter(thinOuterBlur);
        int[] thinOuterOffset = new int[2];
        Bitmap thinOuterBitmap = src.extractAlpha(maskPaint, thinOuterOffset);

        // SRC_OUT with opaque black inverts the source alpha, turning the shape into a hole in a
        // filled area.
        out.setBitmap(src);
        out.drawColor(0xFF000000, PorterDuff.Mode.SRC_OUT);
        maskPaint.setMaskFilter(normalBlur);
        int[] normalOffset = new int[2];
        // Blurring the inverted mask gives a soft band that reaches inward across the shape's
        // edge.
        Bitmap normalBitmap = src.extractAlpha(maskPaint, normalOffset);

        out.setBitmap(normalBitmap);
        // Erases the inverted source and the strips left of and above its placement, keeping only
        // blur that falls inside the original shape.
        out.drawBitmap(src, -normalOffset[0], -normalOffset[1], eraserPaint);
        out.drawRect(0, 0, -normalOffset[0], normalBitmap.getHeight(), eraserPaint);
        out.drawRect(0, 0, normalBitmap.getWidth(), -normalOffset[1], eraserPaint);

        // Draw overlaid bitmaps
        out.setBitmap(src);
        // The source is cleared and rebuilt as the inner glow plus the outer and thin outer halos,
        // each at its own offset.
        out.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        out.drawBitmap(normalBitmap, normalOffset[0], normalOffset[1], bitmapPaint);
        out.drawBitmap(outerBitmap, outerOffset[0], outerOffset[1], bitmapPaint);
        out.drawBitmap(thinOuterBitmap, thinOuterOffset[0], thinOuterOffset[1], bitmapPaint);

        // Detaching the canvas lets the temporary masks be recycled.
        out.setBitmap(null);

        thinOuterBitmap.recycle();
        outerBitmap.recycle();
        normalBitmap.recycle();
    }

    /**
     * 创建一张可缓存的bitmap
     */
    public Bitmap createIconBitmap(com.bellara.project_xal.launcher.base.cell.ChessView icon) {
        // Uses the view's current scale with caching on, so the returned shadow may be a reused
        // bitmap.
        return renderIcon(icon.getIcon(), icon.getScaleX(), icon.getScaleY(), true);
    }

    /**
     * Renders the drawable into a blurred shadow bitmap.
     */
    Bitmap renderIcon(Drawable d, float scaleX, float scaleY, boolean cache) {
        // Returns null for a null drawable or when the scaled size is not positive.
        if (null == d) {
            return null;
        }
        Bitmap srcBitmap = null;
        Rect bounds = d.getBounds();
        final int width = (int) (bounds.width() * scaleX);
        final int height = (int) (bounds.height() * scaleY);
        if (height > 0 && width > 0) {
            // Example: a 96x96 scaled size gives key (96 << 16) | 96; the packing assumes each
            // side is under 65536.
            int keySrc = (width << 16) | height;
            if (cache) {
                srcBitmap = bitmapCache.get(keySrc);
            }
            if (null == srcBitmap) {
                srcBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
                canvas.setBitmap(srcBitmap);
                if (cache) {
                    bitmapCache.put(keySrc, srcBitmap);
                }
            } else {
                canvas.setBitmap(srcBitmap);
                // A reused cached bitmap is cleared before drawing.
                canvas.drawColor(0xFF000000, PorterDuff.Mode.CLEAR);
            }

            int times = canvas.save();
            canvas.scale(scaleX, scaleY);
            // Scaling then translating draws the drawable from its bounds' top-left corner into
            // the bitmap at the scaled size.
            canvas.translate(-bounds.left, -bounds.top);
            d.draw(canvas);
            canvas.restoreToCount(times);
            canvas.setBitmap(null);
            maskPaint.setMaskFilter(shadowBlur);

            // Example: a shadow radius of 8 px pads each side by 8, so a 96x96 source gives a
            // 112x112 shadow drawn at offset (8, 8).
            int blurOffset = (int) (2 * shadowRadius);
            int blurSrc = ((width + blurOffset) << 16) | (height + blurOffset);
            Bitmap shadowBitmap = null;
            if (cache) {
                shadowBitmap = bitmapCache.get(blurSrc);
            }
            if (null == shadowBitmap) {
                shadowBitmap = Bitmap.createBitmap(width + blurOffset,
                        height + blurOffset, Bitmap.Config.ALPHA_8);
                canvas.setBitmap(shadowBitmap);
            } else {
                // A cached shadow bitmap is taken out by storing null under its key, since it is
                // handed to the caller; cacheBitmap can return it.
                bitmapCache.put(blurSrc, null);
                canvas.setBitmap(shadowBitmap);
                canvas.drawColor(0xFF000000, PorterDuff.Mode.CLEAR);
            }

            canvas.drawBitmap(srcBitmap, shadowRadius, shadowRadius, maskPaint);
            canvas.setBitmap(null);
            return shadowBitmap;
        }

        return null;
    }

    /**
     * Puts a bitmap back under its size key so a later cached renderIcon can reuse it; an existing
     * entry of the same size is replaced.
     */
    public void cacheBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            int key = (bitmap.getWidth() << 16) | bitmap.getHeight();
            bitmapCache.put(key, bitmap);
        }
    }
}
