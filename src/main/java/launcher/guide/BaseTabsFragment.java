/*
 * Each onCreateView inflates the tab row and the pager. The subclass then fills pagerAdapter
 * through initTabs and initPager, and only after that does the fragment register as the page
 * listener and draw the titles. markTab keeps the title colours in step with the pager: it runs
 * once after the row is built and again on each page selection. onDestroyView removes the listener
 * that onCreateView added.
 */
package launcher.guide;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A page with tabs of its own: a row of tab titles over a pager. A subclass makes its pages in
 * initTabs and sets pagerAdapter on the pager in initPager; the row then shows one title per page
 * (the adapter's page titles), marks the current one and switches pages on a tap.
 */
public abstract class BaseTabsFragment extends Fragment implements ViewPager.OnPageChangeListener {
    private static final int COLOR_SELECTED = 0xFF2F80ED;
    private static final int COLOR_NORMAL = 0xFF8A8A8A;

    protected PagerAdapter pagerAdapter;
    private LinearLayout tabStrip;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.theme_ui_tabs_fragment, container, false);
        tabStrip = (LinearLayout) root.findViewById(R.id.theme_ui_tabs_strip);
        viewPager = (ViewPager) root.findViewById(R.id.theme_ui_tabs_pager);
        // initTabs runs before initPager, so pages made from the root view exist before the
        // adapter is set on the pager.
        initTabs(root);
        initPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        // showTabs reads pagerAdapter, so it must run after initPager. If pagerAdapter is still
        // null, the row stays empty.
        showTabs();
        return root;
    }

    protected void initTabs(ViewGroup rootView) {
    }

    protected void initPager(ViewPager viewPager) {
    }

    private void showTabs() {
        tabStrip.removeAllViews();
        int count = pagerAdapter != null ? pagerAdapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setText(pagerAdapter.getPageTitle(i));
            // This final copy of i lets each click listener switch to its own page, not to the
            // loop's last value.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // A width of 0 with a weight of 1 splits the row evenly. For example, three pages give
            // each title a third of the width.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // The starting page is coloured here rather than waiting for a page change.
        markTab(viewPager.getCurrentItem());
    }

    private void markTab(int selected) {
        // The cast below holds because showTabs adds only TextViews to the strip.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    public void onPageSelected(int position) {
        markTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This matches the addOnPageChangeListener call in onCreateView, so the fragment stops
        // hearing from the pager of a view that is gone.
        viewPager.removeOnPageChangeListener(this);
    }
}
