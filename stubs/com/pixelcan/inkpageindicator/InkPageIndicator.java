/*
 * Stand-in for InkPageIndicator (com.pixelcan:inkpageindicator, an AAR that Maven can't put on the
 * class path): only the members this project calls. It draws one dot per page of its ViewPager's
 * adapter, the current page's dot in the highlight colour, and follows page and data-set changes.
 */
package com.pixelcan.inkpageindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class InkPageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint mUnselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mDotDiameter;
    private final int mGap;
    private ViewPager mViewPager;
    private int mPageCount;
    private int mCurrentPage;

    public InkPageIndicator(Context context) {
        this(context, null, 0);
    }

    public InkPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InkPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        mDotDiameter = (int) (8 * density);
        mGap = (int) (12 * density);
        mUnselectedPaint.setColor(0x8AFFFFFF);
        mSelectedPaint.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    updatePageCount();
                }
            });
        }
        updatePageCount();
    }

    private void updatePageCount() {
        mPageCount = mViewPager.getAdapter() != null ? mViewPager.getAdapter().getCount() : 0;
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mPageCount * mDotDiameter + Math.max(0, mPageCount - 1) * mGap
                + getPaddingLeft() + getPaddingRight();
        int height = mDotDiameter + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int dotsWidth = mPageCount * mDotDiameter + Math.max(0, mPageCount - 1) * mGap;
        float radius = mDotDiameter / 2f;
        float left = getPaddingLeft()
                + (getWidth() - getPaddingLeft() - getPaddingRight() - dotsWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < mPageCount; i++) {
            float cx = left + i * (mDotDiameter + mGap) + radius;
            canvas.drawCircle(cx, cy, radius, i == mCurrentPage ? mSelectedPaint : mUnselectedPaint);
        }
    }
}
