package launcher.guide;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * The discovery theme: drawables, colours and icon sizes by index. Drawable 0 is the background
 * and 49 the background's texture tile; colours 2, 9 and 10 are the ring line, the label text and
 * the ring fill; icon sizes 2, 3 and 4 are the normal, small and large item icons. An index not
 * set gives a null drawable, colour 0 or size 0.
 */
public class ThemeResources {
    private final SparseArray<Drawable> drawables = new SparseArray<>();
    private final SparseIntArray colors = new SparseIntArray();
    private final SparseIntArray iconSizes = new SparseIntArray();

    public Drawable getDrawable(int index) {
        return drawables.get(index);
    }

    public void setDrawable(int index, Drawable drawable) {
        drawables.put(index, drawable);
    }

    public int getColor(int index) {
        return colors.get(index);
    }

    public void setColor(int index, int color) {
        colors.put(index, color);
    }

    public int getIconSize(int index) {
        return iconSizes.get(index);
    }

    public void setIconSize(int index, int size) {
        iconSizes.put(index, size);
    }
}
