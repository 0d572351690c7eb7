/*
 * Checks under Robolectric that a ViewPager driven by ViewListPagerAdapter, given three TextViews,
 * can jump straight to the last page. The test expects the page listener to fire once with index
 * 2, and it expects that third TextView to sit directly in the pager and be visible.
 */
package launcher.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewListPagerAdapterTest {

    @Test
    public void pagerShowsTheListedViewsAndSwitchesPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<TextView> pages = new ArrayList<>();
        for (String text : Arrays.asList("first", "second", "third")) {
            TextView page = new TextView(activity);
            page.setText(text);
            pages.add(page);
        }
        ViewListPagerAdapter adapter = new ViewListPagerAdapter();
        adapter.setViews(pages);
        ViewPager pager = new ViewPager(activity);
        // Putting the pager into a set-up activity gives it a window token. Without one, ViewPager
        // does not populate its pages, so page 2 would have no parent.
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        List<Integer> selected = new ArrayList<>();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Passing false skips the smooth scroll, so the page selection and page creation both
        // finish inside this call and the assertions can follow at once.
        pager.setCurrentItem(2, false);

        // Equality with [2] also proves that onPageSelected fired only once, for the jump.
        assertEquals(Arrays.asList(2), selected);
        assertSame(pager, pages.get(2).getParent());
        assertEquals(View.VISIBLE, pages.get(2).getVisibility());
    }
}
