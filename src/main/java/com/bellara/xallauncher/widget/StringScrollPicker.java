/*
 * Draws each row of the wheel as text centred across the view, sizing and greying it by how far
 * the row's centre is from the view's centre, so the look changes smoothly while the wheel is
 * dragged. Rows come from ScrollPickerView.onDraw, which calls drawItem once per visible position.
 */
package com.bellara.xallauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.List;

/**
 * A wheel of texts. The middle text is larger and dark; the others shrink and fade with their
 * distance from the middle.
 */
public class StringScrollPicker extends ScrollPickerView<CharSequence> {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private final float minTextSize;

    public StringScrollPicker(Context context) {
        this(context, null);
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StringScrollPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
                getResources().getDisplayMetrics());
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void drawItem(Canvas canvas, List<CharSequence> data, int position, int relative,
                            float moveLength, float top) {
        int itemHeight = getItemHeight();
        // top already includes moveLength, so centerY follows the finger and the distance below
        // changes continuously rather than row by row.
        float centerY = top + itemHeight / 2f;
        // 0 in the middle row, 1 two rows away and beyond.
        float distance = Math.min(1f, Math.abs(centerY - getHeight() / 2f) / (itemHeight * 2f));
        // Linear from 22 sp at distance 0 to 14 sp at distance 1; at distance 0.5 the size is 22 -
        // 8 * 0.5 = 18 sp.
        paint.setTextSize(maxTextSize - (maxTextSize - minTextSize) * distance);
        // Same linear blend for the gray level; at distance 0.5 it is 0x44 + 0x77 * 0.5 = 127.5,
        // cast down to 127.
        int gray = (int) (0x44 + (0xBB - 0x44) * distance);
        paint.setColor(Color.rgb(gray, gray, gray));

        CharSequence text = data.get(position);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so (ascent + descent) / 2 is the offset from the baseline to the
        // middle of the glyph box; subtracting it centres the text on centerY.
        float baseline = centerY - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, 0, text.length(), getWidth() / 2f, baseline, paint);
    }
}
