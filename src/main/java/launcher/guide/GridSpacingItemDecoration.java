/*
 * Adds RecyclerView grid spacing chosen from each cell's adapter position.
 */
package launcher.guide;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration
{
  private int spanCount;
  private int spacing;

  public GridSpacingItemDecoration(int spanCount, int spacing)
  {
    this.spanCount = spanCount;
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
  {
    int i = parent.getChildAdapterPosition(view);
    // Position 0 gets no offset; any other gets top twice the spacing, plus left spacing when
    // position mod spanCount is 1 or right spacing when it is 0. With spanCount 3 and spacing 4,
    // position 4 gets top 8 and left 4.
    int j = i % this.spanCount;
    if (i != 0)
    {
      outRect.top = (2 * this.spacing);
      if (j == 1)
        outRect.left = this.spacing;
    }
    else
    {
      return;
    }
    if (j == 0)
    {
      outRect.right = this.spacing;
      return;
    }
  }
}
