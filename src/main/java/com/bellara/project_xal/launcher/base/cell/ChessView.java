package com.bellara.project_xal.launcher.base.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

import launcher.guide.AppItemInfo;
import launcher.guide.BadgeCounter;
import launcher.guide.BadgePainterFactory;
import launcher.guide.BaseChessItem;
import launcher.guide.ChessPainterChain;
import launcher.guide.ChessViewContext;
import launcher.guide.ComponentBadgeItem;
import launcher.guide.FolderInfo;
import launcher.guide.IconLoader;
import launcher.guide.LauncherItem;

/**
 * The icon of one launcher item with its label under it. A folder shows up to four of its items in
 * a 2 by 2 grid on a rounded plate. With a view context (set by ChessViewContextManager for the
 * container the view is in) the view takes the context's cell size and draws the icon in the
 * context's icon box and the label at the context's label place; without one it draws a 48dp
 * icon centred over a small label.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ChessView extends AbsChessView implements FolderInfo.FolderListener {
    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint platePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF plate = new RectF();
    private final int iconSize;
    private final int labelGap;
    private float iconScale = 1f;
    private int longPressTimeout;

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
        recreateLayout();
    }

    @Override
    public void setViewContext(ChessViewContext viewContext) {
        super.setViewContext(viewContext);
        recreateLayout();
        requestLayout();
    }

    /**
     * Shows a home screen shortcut; one without an icon of its own gets the icon cache's default
     * icon.
     */
    public void bind(ComponentBadgeItem item, IconLoader iconCache) {
        if (item.getDrawable() == null && iconCache != null) {
            item.setIcon(iconCache.getDefaultIconBitmap(item.user));
        }
        setViewModel(item);
    }

    /**
     * Shows an app of the all apps list.
     */
    public void bindItem(AppItemInfo item) {
        setViewModel(item);
    }

    /**
     * Lays the label out again for the item's current title.
     */
    public void recreateLayout() {
        LauncherItem item = getViewModel();
        ChessViewContext context = getViewContext();
        if (item != null && context != null) {
            context.applyText(getContext(), item, item.getTitle());
        }
        invalidate();
    }

    /**
     * The long press delay the view's owner wants; the launcher passes the platform's.
     */
    public void setLongPressTimeout(int timeout) {
        longPressTimeout = timeout;
    }

    /**
     * The icon the view draws.
     */
    public Drawable getIcon() {
        LauncherItem item = getViewModel();
        return item != null ? item.getDrawable() : null;
    }

    /**
     * Draws the icon at the given scale of its size, around its centre.
     */
    public void setIconScale(float scale) {
        iconScale = scale;
        invalidate();
    }

    /**
     * The view came onto the screen: it shows its item and follows its changes.
     */
    public void onActive() {
        follow(getViewModel());
    }

    /**
     * The view left the screen.
     */
    public void onInactive() {
        if (getViewModel() != null) {
            getViewModel().getListeners().remove(this);
        }
    }

    /**
     * The window holding the view was shown.
     */
    public void onShown() {
    }

    private void follow(LauncherItem item) {
        if (item != null && !item.getListeners().contains(this)) {
            item.getListeners().add(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onActive();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onInactive();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            onShown();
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
        recreateLayout();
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
        ChessViewContext context = getViewContext();
        int width;
        int height;
        if (context != null) {
            width = context.config.containerSize;
            height = context.config.containerHeight;
        } else {
            width = iconSize + getPaddingLeft() + getPaddingRight();
            height = iconSize + labelGap + (int) Math.ceil(labelPaint.getFontSpacing())
                    + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        measureAddedViews();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LauncherItem item = getViewModel();
        if (item == null) {
            return;
        }
        ChessViewContext context = getViewContext();
        if (context == null) {
            drawWithoutContext(canvas, item);
            return;
        }
        drawIcon(canvas);
        drawBadges(canvas, item, context);
        if (!isTextVisible()) {
            return;
        }
        Layout label = item.getLayout(context.getDefaultSize());
        if (label != null) {
            label.getPaint().setAlpha(context.alpha);
            canvas.save();
            canvas.translate(context.getOffsetX(item) + (getWidth() - context.config.containerSize) / 2f,
                    context.getOffsetY(item));
            label.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Draws the icon (a folder's preview for a folder) in the view context's icon box.
     */
    public void drawIcon(Canvas canvas) {
        ChessViewContext context = getViewContext();
        LauncherItem item = getViewModel();
        if (context == null || item == null) {
            return;
        }
        int size = context.config.width;
        int left = context.config.left + (getWidth() - context.config.containerSize) / 2;
        int top = context.config.top;
        canvas.save();
        canvas.scale(iconScale, iconScale, left + size / 2f, top + context.config.height / 2f);
        if (item instanceof FolderInfo) {
            drawFolder(canvas, (FolderInfo) item, left, top, size);
        } else {
            drawIcon(canvas, getIcon(), left, top, size, context.alpha);
        }
        canvas.restore();
    }

    /**
     * Draws the item's badges (a count, unread, downloading, no entrance or newly installed mark),
     * each by the painter BadgePainterFactory makes for it, at the view context's corner points.
     */
    private void drawBadges(Canvas canvas, LauncherItem item, ChessViewContext context) {
        List<BadgeCounter> counters = item.getCounters();
        if (counters == null || counters.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.translate((getWidth() - context.config.containerSize) / 2f, 0);
        for (BadgeCounter counter : counters) {
            ChessPainterChain<LauncherItem, ChessViewContext, AbsChessView> painter =
                    BadgePainterFactory.createPainter(this, item, counter);
            if (painter != null) {
                painter.drawNext(this, canvas, context, 1f);
            }
        }
        canvas.restore();
    }

    private void drawWithoutContext(Canvas canvas, LauncherItem item) {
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
            drawIcon(canvas, item.getDrawable(), left, top, size, 255);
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
            drawIcon(canvas, contents.get(i).getDrawable(), x, y, cell, 255);
        }
    }

    private static void drawIcon(Canvas canvas, Drawable icon, int left, int top, int size, int alpha) {
        if (icon == null) {
            return;
        }
        icon.setBounds(left, top, left + size, top + size);
        icon.setAlpha(alpha);
        icon.draw(canvas);
    }
}
