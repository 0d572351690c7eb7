package launcher.guide;

import android.graphics.Paint;
import android.text.TextPaint;

/**
 * Sizes and paint shared by every icon view of one kind: the cell (containerSize by
 * containerHeight), the icon's box in it (left, top, width, height; refresh() derives right and
 * bottom), the label's place (offsetX, offsetY), width (textWidth) and lines (spanCount), the label
 * paint and text metrics, and the shadow sizes.
 * BaseViewContext answers its per-view metrics from it.
 */
public class ViewStyle {
    public int left;
    public int top;
    public int width;
    public int height;
    public int right;
    public int bottom;
    /**
     * The size of the whole cell the icon and label sit in.
     */
    public int containerSize;
    public int containerHeight;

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
