package com.bellara.xallauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The picture of a dragged item that follows the touch over the drag layer.
 */
public class DragView extends View {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean alreadyOverFolder;

    /**
     * Draws a copy of the view as it looks now.
     */
    public DragView(Context context, View source) {
        super(context);
        int width = Math.max(1, source.getWidth());
        int height = Math.max(1, source.getHeight());
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        source.draw(new Canvas(bitmap));
        setAlpha(0.9f);
    }

    /**
     * Whether the drag has been over an open folder's content since it was last outside it.
     */
    public boolean isAlreadyOverFolder() {
        return alreadyOverFolder;
    }

    public void setAlreadyOverFolder(boolean alreadyOverFolder) {
        this.alreadyOverFolder = alreadyOverFolder;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
