/*
 * Draws a scaled preview of a home-screen grid of rounded squares. setRowNum and setColumnNum
 * store the counts, and updateLayout turns them and the measured size into one square block size
 * and two gap sizes. onDraw paints rowNum by columnNum blocks from those values. Until onMeasure
 * has stored a positive width and height, updateLayout returns early and cellSize stays 0, so
 * nothing is drawn.
 */
package com.bellara.project_xal.launcher.settings.appearance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanvavik.emo_launcher.R;

import launcher.guide.ScreenUtils2;

// Row/column preview of the home layout.
// Family-colored rounded rect blocks in a grid. Column spacing = 1/6 of block size, row spacing = 1/2 of block size.
public class RowColumnPreview extends View {

    private int mCellColor;
    private Paint mPaint;
    /**
     * Corner radius shared by every block: 2 dp converted to pixels in init.
     */
    private int rx;

    private int rowNum, columnNum;
    private int w, h;
    private int cellSize;
    private int rowSpacing, columnSpacing;

    private RectF r = new RectF();

    public RowColumnPreview(Context context) {
        super(context);
        init(context);
    }

    public RowColumnPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        rx = ScreenUtils2.dpToPx(context, 2.0F);
        mCellColor = getResources().getColor(R.color.launcher_family_color);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mCellColor);
    }

    public void setCellColor(int color) {
        mCellColor = color;
        mPaint.setColor(mCellColor);
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
        updateLayout();
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
        updateLayout();
    }

    public void updateLayout() {
        if (w <= 0 || h <= 0) return;
        // Keeps widthUnits and heightUnits positive so the divisions below have a valid divisor.
        if (rowNum < 1 || columnNum < 1) return;

        // A column takes 6 units of block plus 1 unit of gap, and a row takes 2 units plus 1, with
        // no gap after the last one. For 4 columns in 270 px that is 27 units, so sw = 270 * 6 /
        // 27 = 60.
        int widthUnits = (columnNum * 7 - 1);
        int heightUnits = (rowNum * 3 - 1);
        int sw = w * 6 / widthUnits;
        int sh = h * 2 / heightUnits;

        // The smaller size wins so the grid fits both ways, and the gaps are then worked out from
        // the space left over, so the blocks reach all four edges. With 5 rows in 140 px, sh = 20
        // and cellSize = 20, so rowSpacing = (140 - 100) / 4 = 10, and the 4 columns get
        // columnSpacing = (270 - 80) / 3 = 63.
        cellSize = Math.min(sw, sh);

        rowSpacing = (h - rowNum * cellSize) / (rowNum - 1);
        columnSpacing = (w - columnNum * cellSize) / (columnNum - 1);

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        w = getMeasuredWidth();
        h = getMeasuredHeight();
        updateLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cellSize <= 0) return;

        r.set(0, 0, cellSize, cellSize);
        for (int row = 0; row < rowNum; row++) {
            // Column translations pile up inside the inner loop, so each row saves the canvas and
            // restores it afterwards, which puts the origin back at the top left before the next
            // row's offset.
            canvas.save();
            canvas.translate(0, row * (cellSize + rowSpacing));
            for (int i = 0; i < columnNum; i++) {
                if (i > 0) {
                    canvas.translate(columnSpacing + cellSize, 0);
                }
                canvas.drawRoundRect(r, rx, rx, mPaint);
            }

            canvas.restore();
        }
    }
}
