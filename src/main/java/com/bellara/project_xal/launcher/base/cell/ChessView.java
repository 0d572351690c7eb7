package com.bellara.project_xal.launcher.base.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import java.util.List;

import launcher.guide.BaseChessItem;
import launcher.guide.ComponentBadgeItem;
import launcher.guide.FolderInfo;
import launcher.guide.LauncherItem;

/**
 * The icon of one home screen item with its label under it. A folder shows up to four of its
 * items in a 2 by 2 grid on a rounded plate. When a view context is set, the context's metrics
 * draw the item instead (IconView).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ChessView extends AbsChessView implements FolderInfo.FolderListener {
    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint platePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF plate = new RectF();
    private final int iconSize;
    private final int labelGap;

    public ChessView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        iconSize = (int) (48 * density);
        labelGap = (int) (4 * density);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        labelPaint.setShadowLayer(2 * density, 0, density, 0x88000000);
        platePaint.setColor(0x66FFFFFF);
        setClickable(true);
        setLongClickable(true);
        setFocusable(true);
    }

    /**
     * Shows the item and carries it as its tag; while attached, the view follows the item's
     * changes.
     */
    @Override
    public void setViewModel(LauncherItem item) {
        LauncherItem old = getViewModel();
        if (old != null) {
            old.getListeners().remove(this);
        }
        super.setViewModel(item);
        setTag(item);
        if (isAttachedToWindow()) {
            follow(item);
        }
        setContentDescription(item != null ? item.getTitle() : null);
    }

    private void follow(LauncherItem item) {
        if (item != null && !item.getListeners().contains(this)) {
            item.getListeners().add(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        follow(getViewModel());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getViewModel() != null) {
            getViewModel().getListeners().remove(this);
        }
    }

    /**
     * The folder holding this icon was opened: the icon is drawn again in its current state.
     */
    public void onFolderOpen() {
        setPressed(false);
        invalidate();
    }

    /**
     * The folder holding this icon was closed: a pending long press on it is dropped.
     */
    public void onFolderClose() {
        cancelLongPress();
        setPressed(false);
    }

    @Override
    public void onItemChanged(BaseChessItem item, int pos, BaseChessItem newItem) {
        postInvalidate();
    }

    @Override
    public void onTitleChanged(CharSequence title) {
        setContentDescription(title);
        postInvalidate();
    }

    @Override
    public void onItemAdded(ComponentBadgeItem item, int index) {
        postInvalidate();
    }

    @Override
    public void onItemRemoved(ComponentBadgeItem item) {
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = iconSize + getPaddingLeft() + getPaddingRight();
        int height = iconSize + labelGap + (int) Math.ceil(labelPaint.getFontSpacing())
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getViewContext() != null) {
            super.onDraw(canvas);
            return;
        }
        LauncherItem item = getViewModel();
        if (item == null) {
            return;
        }
        float labelHeight = labelPaint.getFontSpacing();
        int size = (int) Math.min(iconSize, Math.min(getWidth(),
                getHeight() - labelGap - labelHeight));
        if (size <= 0) {
            return;
        }
        int left = (getWidth() - size) / 2;
        int top = Math.max(getPaddingTop(),
                (int) ((getHeight() - size - labelGap - labelHeight) / 2));

        if (item instanceof FolderInfo) {
            drawFolder(canvas, (FolderInfo) item, left, top, size);
        } else {
            drawIcon(canvas, item.getDrawable(), left, top, size);
        }

        CharSequence title = item.getTitle();
        if (!TextUtils.isEmpty(title)) {
            CharSequence label = TextUtils.ellipsize(title, labelPaint, getWidth(),
                    TextUtils.TruncateAt.END);
            float x = (getWidth() - labelPaint.measureText(label, 0, label.length())) / 2f;
            float y = top + size + labelGap - labelPaint.ascent();
            canvas.drawText(label, 0, label.length(), x, y, labelPaint);
        }
    }

    private void drawFolder(Canvas canvas, FolderInfo folder, int left, int top, int size) {
        float radius = size / 5f;
        plate.set(left, top, left + size, top + size);
        canvas.drawRoundRect(plate, radius, radius, platePaint);
        List<ComponentBadgeItem> contents = folder.contents;
        int gap = size / 10;
        int cell = (size - 3 * gap) / 2;
        for (int i = 0; i < Math.min(4, contents.size()); i++) {
            int x = left + gap + (i % 2) * (cell + gap);
            int y = top + gap + (i / 2) * (cell + gap);
            drawIcon(canvas, contents.get(i).getDrawable(), x, y, cell);
        }
    }

    private static void drawIcon(Canvas canvas, Drawable icon, int left, int top, int size) {
        if (icon == null) {
            return;
        }
        icon.setBounds(left, top, left + size, top + size);
        icon.draw(canvas);
    }
}
