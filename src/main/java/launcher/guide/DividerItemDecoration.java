/*
 * Gives every item of a RecyclerView the same margins, converted from dp to pixels, through
 * getItemOffsets. When a divider drawable is present, it also draws the divider along the bottom
 * and the right edge of each visible child.
 */
package launcher.guide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    private int left;
    private int top;
    private int right;
    private int bottom;
    private Context context;

    /**
     * One dp value is used for all four sides.
     */
    public DividerItemDecoration(Context context, int space) {
        this(context, space, space, space, space);
    }

    public DividerItemDecoration(Context context, int left, int top, int right, int bottom) {
        this.context = context;
        setSpacing(left, top, right, bottom);
    }

    /**
     * Uses the system display metrics, not those of the context, and truncates the result, so 10
     * dp at density 2.75 gives 27 pixels.
     */
    public void setSpacing(int left, int top, int right, int bottom) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        this.left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, dm);
        this.top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, top, dm);
        this.right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, dm);
        this.bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottom, dm);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider != null) {
            drawHorizontal(c, parent);
            drawVertical(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // The strip starts past the child's right margin plus the right spacing and is as wide
            // as the drawable's intrinsic height. It spans the child's height, raised by the top
            // spacing and shortened by the bottom spacing.
            final int left = child.getRight() + params.rightMargin + this.left;
            final int right = left + divider.getIntrinsicHeight();
            final int top = child.getTop() - params.topMargin - this.top;
            final int bottom = child.getBottom() + params.bottomMargin - this.bottom;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        if (childCount == 0) return;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // The strip runs under the child, across its width widened by both side margins and
            // spacings. It begins below the bottom margin plus the top spacing: a child bottom at
            // 200 with margin 0 and 8 px spacing puts it at 208.
            final int left = child.getLeft() - params.leftMargin - this.left;
            final int right = child.getRight() + params.rightMargin + this.right;
            final int top = child.getBottom() + params.bottomMargin + this.top;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Each item is inset by the converted spacing on all sides, so the gap between neighbours
        // is the sum of their facing sides.
        outRect.set(left, top, right, bottom);
    }
}
