package com.bellara.xallauncher;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import launcher.guide.LauncherItem;

/**
 * One page of the home screen, the dock or a folder: a grid of countX by countY equal cells. Each
 * child sits at its cell (cellX, cellY) and spans spanX by spanY cells; a child whose cellX is -1
 * is laid over the page at its own size.
 */
public class CellLayout extends ViewGroup {
    private int countX;
    private int countY;
    private int cellWidth;
    private int cellHeight;
    private int fixedCellHeight = -1;

    private int originX;
    private int originY;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        countX = 4;
        countY = 5;
    }

    public void setGridSize(int x, int y) {
        countX = x;
        countY = y;
        requestLayout();
    }

    /**
     * Makes every row this tall instead of sharing the page height between the rows.
     */
    public void setFixedCellHeight(int height) {
        fixedCellHeight = height;
        requestLayout();
    }

    /**
     * Adds the view at the item's cell.
     */
    public void addViewToCell(View view, LauncherItem item) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY));
    }

    /**
     * The child covering the cell, or null when the cell is empty.
     */
    public View getChildAt(int cellX, int cellY) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.cellX >= 0 && cellX >= lp.cellX && cellX < lp.cellX + lp.cellHSpan
                    && cellY >= lp.cellY && cellY < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    /**
     * The cell under a point in this view's coordinates, limited to the grid.
     */
    public void pointToCell(int x, int y, int[] out) {
        int cellX = cellWidth > 0 ? (x - getPaddingLeft()) / cellWidth : 0;
        int cellY = cellHeight > 0 ? (y - getPaddingTop()) / cellHeight : 0;
        out[0] = Math.max(0, Math.min(countX - 1, cellX));
        out[1] = Math.max(0, Math.min(countY - 1, cellY));
    }

    /**
     * Sets the point (x on the screen, y in the parent) that added items grow out of. With
     * moveHidden, the items still hidden by an add animation are moved onto the new point.
     */
    public void setAnimationOrigin(int x, int y, boolean moveHidden) {
        originX = x;
        originY = y;
        if (moveHidden) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getScaleX() == 0f) {
                    child.setTranslationX(originTranslationX(child));
                    child.setTranslationY(originTranslationY(child));
                }
            }
        }
    }

    private float originTranslationX(View child) {
        int[] pos = new int[2];
        getLocationOnScreen(pos);
        return originX - (pos[0] + child.getLeft() + child.getWidth() / 2f);
    }

    private float originTranslationY(View child) {
        return originY - (getTop() + child.getTop() + child.getHeight() / 2f);
    }

    /**
     * Grows the item's view out of the animation origin into its cell, after the delay.
     */
    public Animator createItemAddAnimator(LauncherItem item, long delay) {
        View view = getChildAt(item.cellX, item.cellY);
        PropertyValuesHolder tx = PropertyValuesHolder.ofFloat(View.TRANSLATION_X,
                originTranslationX(view), 0f);
        PropertyValuesHolder ty = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,
                originTranslationY(view), 0f);
        PropertyValuesHolder sx = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f);
        PropertyValuesHolder sy = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, tx, ty, sx, sy);
        animator.setDuration(300);
        animator.setStartDelay(delay);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        cellWidth = countX > 0 ? innerWidth / countX : 0;

        int height;
        if (fixedCellHeight >= 0) {
            cellHeight = fixedCellHeight;
            height = cellHeight * countY + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
            int innerHeight = height - getPaddingTop() - getPaddingBottom();
            cellHeight = countY > 0 ? innerHeight / countY : 0;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth;
            int childHeight;
            if (lp.cellX >= 0) {
                childWidth = cellWidth * lp.cellHSpan;
                childHeight = cellHeight * lp.cellVSpan;
            } else {
                childWidth = lp.width >= 0 ? lp.width : width;
                childHeight = lp.height >= 0 ? lp.height : height;
            }
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = 0;
            int top = 0;
            if (lp.cellX >= 0) {
                left = getPaddingLeft() + lp.cellX * cellWidth;
                top = getPaddingTop() + lp.cellY * cellHeight;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX = -1;
        public int cellY = -1;
        public int cellHSpan = 1;
        public int cellVSpan = 1;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        /**
         * Not tied to a cell: the child is laid over the page at the source's size.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
