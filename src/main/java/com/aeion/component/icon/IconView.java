package com.aeion.component.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import launcher.guide.IconData;
import launcher.guide.IconLayout;

/**
 * The maker's icon view: draws one item's icon where its layout places it. A decorator, when set,
 * is handed the item and the view's attention (0 to 1, how strongly the item is being pointed
 * out) and draws around the icon.
 */
public class IconView<TItem extends IconData, TLayout extends IconLayout> extends View {
    protected TItem item;
    protected TLayout layout;
    protected Decorator<TItem> decorator;
    private float attention;

    public IconView(Context context) {
        super(context);
    }

    public void setItem(TItem item, TLayout layout) {
        this.item = item;
        this.layout = layout;
        if (item != null && layout != null) {
            layout.setIconBounds(getContext(), item);
        }
        invalidate();
    }

    public float getAttention() {
        return attention;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (item != null && layout != null) {
            drawIcon(canvas);
        }
    }

    /**
     * Draws the item's icon drawable in the bounds its layout gave it.
     */
    public void drawIcon(Canvas canvas) {
        Drawable icon = layout == null ? item.getIcon() : layout.getIconDrawable(item);
        if (icon != null) {
            icon.draw(canvas);
        }
    }

    /**
     * Draws around an item's icon, e.g. a badge or a highlight that grows with the attention.
     */
    public interface Decorator<TItem> {
        void draw(IconView<?, ?> view, Canvas canvas, TItem item, float attention);
    }
}
