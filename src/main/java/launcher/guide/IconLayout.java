package launcher.guide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

/**
 * Geometry and paints that an icon view (com.aeion.component.icon.IconView) asks of for each
 * item it draws. Items are passed as Object; an implementation casts them to its own item type.
 */
public interface IconLayout {
    int getItemX(Object item);

    void setIconBounds(Context context, Object item);

    int getItemY(Object item);

    int getLeftEdge(Object item);

    int getTopEdge(Object item);

    int getItemWidth(Object item);

    int getItemHeight(Object item);

    int getItemBottom(Object item);

    int getBadgeX(Object item);

    TextPaint getTextPaint(Object item);

    int getMaxWidth(Object item);

    int getMaxHeight(Object item);

    Drawable getIconDrawable(Object item);

    Drawable getExtraIcon(Object item);

    float getOffsetX(Object item);

    float getOffsetY(Object item);
}
