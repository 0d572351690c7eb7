/*
 * Draws a fixed grey skeleton of a news feed card with fillPaint. From the top, it draws a
 * full-width bar, a two-thirds bar, a row of three equal image blocks and a one-third bar. After a
 * triple-padding gap comes a block with stacked text bars on the left and an image block on the
 * right. init fixes the dp-based sizes, and onSizeChanged supplies the view width and the
 * per-column itemWidth that onDraw reads. Every rectangle reuses one Rect instance, so each onDraw
 * allocates nothing.
 */
package com.velsania.incubator.news.photo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import launcher.guide.ScreenUtils2;
import launcher.guide.Res;

/**
 * Draws filled placeholder blocks outlining the layout of news feed items.
 */
public class NewsFeedOutlineView extends View {
    private Paint fillPaint;
    private Paint nightFillPaint;
    private Rect drawRect;
    private int padding;
    /**
     * Width of one of three image blocks after subtracting four paddings: left edge, two gaps and
     * right edge.
     */
    private int itemWidth;
    private int itemHeight;
    private int lineHeight;
    private int viewWidth;
    private int viewHeight;

    public NewsFeedOutlineView(final Context context) {
        this(context, null);
    }

    public NewsFeedOutlineView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsFeedOutlineView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        // Resources and colours come from the application context, not the possibly themed context
        // passed in.
        init(context.getApplicationContext());
    }

    private void init(final Context context) {
        padding = ScreenUtils2.dpToPx(context, 16);
        itemHeight = ScreenUtils2.dpToPx(context, 82);
        lineHeight = ScreenUtils2.dpToPx(context, 18);
        final Resources r = context.getResources();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(r.getColor(Res.color.news_ui__news_feed_outline_view_element_bg));
        fillPaint.setStyle(Paint.Style.FILL);
        nightFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nightFillPaint.setColor(r.getColor(Res.color.news_ui__news_feed_outline_view_element_bg_night));
        nightFillPaint.setStyle(Paint.Style.FILL);
        drawRect = new Rect();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w > 0 && w != oldw) {
            viewWidth = w;
            // For example, a width of 1080 with padding 48 (16dp at 3x density) gives (1080 - 192)
            // / 3 = 296.
            itemWidth = (int) ((viewWidth - padding * 4) / 3f);
        }

        if (h > 0 && h != oldh) {
            viewHeight = h;
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (viewWidth < 0 || viewHeight < 0) {
            return;
        }

        int sumHeight = 0;
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        // The content width between the left and right paddings, for example 1080 - 96 = 984.
        final int canvasWidth = viewWidth - padding * 2;

        top = sumHeight + padding;
        bottom = top + lineHeight;
        drawRect.set(padding, top, viewWidth - padding, bottom);
        canvas.drawRect(drawRect, fillPaint);

        // Each row's top is the previous bottom plus one padding, and sumHeight carries that
        // running offset down the card.
        sumHeight = bottom + padding;

        top = sumHeight;
        left = padding;
        // Two thirds of the content width, for example 48 + 984 * 2 / 3 = 704.
        right = (int) (padding + canvasWidth / 3f * 2);
        bottom = sumHeight + lineHeight;
        drawRect.set(left, top, right, bottom);
        canvas.drawRect(drawRect, fillPaint);

        sumHeight = bottom + padding;

        top = sumHeight;
        left = padding;
        right = left + itemWidth;
        bottom = top + itemHeight;
        drawRect.set(left, top, right, bottom);
        canvas.drawRect(drawRect, fillPaint);

        left = right + padding;
        right = left + itemWidth;
        drawRect.set(left, top, right, bottom);
        canvas.drawRect(drawRect, fillPaint);

        left = right + padding;
        // The last block ends at the right padding instead of adding itemWidth, so it absorbs any
        // truncation left over from the integer itemWidth.
        right = viewWidth - padding;
        drawRect.set(left, top, right, bottom);
        canvas.drawRect(drawRect, fillPaint);

        sumHeight = bottom + padding;

        top = sumHeight;
        left = padding;
        right = padding + (int) (canvasWidth / 3f);
        bottom = sumHeight + lineHeight;
        drawRect.set(left, top, right, bottom);
        canvas.drawRect(drawRect, fillPaint);

        // A triple padding separates the last block from the rows above it.
        sumHeight = bottom + padding * 3;
        // Saved because the bottom bar and the image block of this block are positioned from its
        // top, not from the running sumHeight.
        final int blockTop = sumHeight;
        // a third of the text column left of the trailing image block
        final float textThird = (canvasWidth - padding - itemWidth) / 3f;

        top = sumHeight;
        left = padding;
        // The text bars end one padding before the image block. With the numbers above, 48 + 984 -
        // 296 - 48 = 688, while the image starts at 736.
        right = padding + canvasWidth - itemWidth - padding;
        bottom = sumHeight + lineHeight;
        drawRect.set(left, top, right, bottom);
        canvas.drawRect(drawRect, fillPaint);

        sumHeight = bottom + padding;

        top = sumHeight;
        left = padding;
        right = (int) (padding + 2 * textThird);
        bottom = sumHeight + lineHeight;
        drawRect.set(left, top, right, bottom);
        canvas.drawRect(drawRect, fillPaint);

        // The short bar is bottom-aligned with the image block, not stacked under the second bar.
        sumHeight = blockTop + itemHeight;
        top = sumHeight - lineHeight;
        left = padding;
        right = (int) (padding + textThird);
        bottom = sumHeight;
        drawRect.set(left, top, right, bottom);
        canvas.drawRect(drawRect, fillPaint);

        left = padding + canvasWidth - itemWidth;
        right = viewWidth - padding;
        // sumHeight - itemHeight equals blockTop, so the image spans the whole block height.
        // Bottom is reused from the short bar.
        top = sumHeight - itemHeight;
        drawRect.set(left, top, right, bottom);
        canvas.drawRect(drawRect, fillPaint);

    }
}
