/*
 * Draws one-pixel dividers between RecyclerView rows, inset 16 dp from each side, and reserves one
 * pixel above each row for them. The color comes from a resource read once in the constructor.
 */
package launcher.guide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LineDividerDecoration extends RecyclerView.ItemDecoration {
    private Paint linePaint = new Paint();
    private int lineHeight = 0;
    private int spanCount = 2;

    public LineDividerDecoration(Context context, int spanCount) {
        this.linePaint.setColor(context.getResources().getColor(HotWordRes.color.color_1a000));
        this.spanCount = spanCount;
        this.lineHeight = 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // Every row, the first included, gets a 1 px top offset so the line has room.
        rect.top = this.lineHeight;
    }

    // Draws a divider below every child except the last one
    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        int childCount = recyclerView.getChildCount();
        int paddingLeft = recyclerView.getPaddingLeft() + dpToPx(16.0f);
        // The right end of the line is the view width minus the right padding minus 16 dp.
        int width = (recyclerView.getWidth() - recyclerView.getPaddingRight()) - dpToPx(16.0f);
        for (int i = 0; i < childCount - 1; i++) {
            View childAt = recyclerView.getChildAt(i);
            canvas.drawRect((float) paddingLeft, (float) childAt.getBottom(), (float) width, (float) (childAt.getBottom() + this.lineHeight), this.linePaint);
        }
    }

    private static int dpToPx(float dp) {
        // Rounds to the nearest pixel using the system density; at density 2.0, 16 dp gives 32.5,
        // which is truncated to 32 px.
        return (int) ((dp * Resources.getSystem().getDisplayMetrics().density) + 0.5f);
    }
}
