package launcher.guide;

import android.graphics.Paint;
import android.text.TextPaint;

/**
 * Sizes and paint shared by every icon view of one kind: the icon's box (left, top, width, height;
 * refresh() derives right and bottom), the label paint and text metrics, and the shadow sizes.
 * BaseViewContext answers its per-view metrics from it.
 */
public class ViewStyle {
    public int left;
    public int top;
    public int width;
    public int height;
    public int right;
    public int bottom;

    public int offsetX;
    public int offsetY;
    public int padding;
    public int mode;
    public int spanCount;

    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public int textWidth;
    public int maxHeight;
    public int lineSpacing;
    public float maxWidth;
    public float minWidth;

    public int shadowRadius;
    public int shadowSize;

    /**
     * Recomputes right and bottom from the box.
     */
    public void refresh() {
        right = left + width;
        bottom = top + height;
    }
}
