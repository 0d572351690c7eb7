/*
 * Lays out a RecyclerView of six 50px cells in a three-column grid of 300 by 600 px, decorated
 * with GridSpacingItemDecoration(3, 4). It then reads where the cells landed to check the top
 * offset each row gets and the horizontal gap between neighbouring columns.
 */
package launcher.guide;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridSpacingItemDecorationTest {

    @Test
    public void gridRowsAreSpacedAndColumnsPadded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        // Three columns with a spacing of 4; the worked offsets are in the comment before the
        // assertions.
        list.addItemDecoration(new GridSpacingItemDecoration(3, 4));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView cell = new TextView(parent.getContext());
                // A fixed 50px height makes the row tops predictable, since they then differ only
                // by cell height plus the decoration's offsets.
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(cell) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        // Without a measure and layout pass no child views exist, and findViewByPosition would
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 600);

        View first = list.getLayoutManager().findViewByPosition(0);
        View fourth = list.getLayoutManager().findViewByPosition(3);
        View fifth = list.getLayoutManager().findViewByPosition(4);
        // Confirms that position 4 holds the fifth item, the cell in the second row and second
        // column.
        assertEquals("item 4", ((TextView) fifth).getText().toString());
        // item 0 gets no offset, items 1 and 2 get 8px (2 x spacing) on top, so the first row is
        // 58px tall and item 3 starts 8px below it; column 0 gives up 4px on its right and
        // column 1 4px on its left
        assertEquals(0, first.getTop());
        assertEquals(8, list.getLayoutManager().findViewByPosition(1).getTop());
        // 66 is 58 for the first row (a 50px cell plus an 8px top offset) plus the 8px offset of
        // item 3.
        assertEquals(66, fourth.getTop());
        // Item 3 sits in column 0 and item 4 in column 1; 4px taken from each side of their
        // boundary leaves an 8px gap.
        assertEquals(8, fifth.getLeft() - fourth.getRight());
    }
}
