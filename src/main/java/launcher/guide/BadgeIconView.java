/*
 * Icon view that paints the decorator's layer under the regular icon, using the item's attention
 * state, and ignores every layout request.
 */
package launcher.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;

import com.aeion.component.icon.IconView;

public class BadgeIconView extends IconView<ItemModel, ItemLayoutHelper> {
    public int offsetX;
    public int offsetY;

    public BadgeIconView(Context context) {
        super(context);
    }

    /**
     * Deliberately empty, so this view never triggers a layout pass; changes in size or position
     * must be applied some other way.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void requestLayout() {

    }

    @Override
    public void drawIcon(Canvas canvas) {
        if (decorator != null) {
            decorator.draw(this, canvas, item, getAttention());
        }
        super.drawIcon(canvas);
    }
}
