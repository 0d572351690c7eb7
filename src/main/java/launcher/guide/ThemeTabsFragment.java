/*
 * Builds the three tabs of the theme screen and hands them with their titles to a
 * ThemePagerAdapter. The first two are wallpaper lists created with -1 and source codes 7 and 8,
 * and the third is the category grid. initTabs must run before initPager, which reads the list it
 * fills.
 */
package launcher.guide;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ThemeTabsFragment extends BaseTabsFragment {

    /**
     * Titles are matched to fragments by index, so their order must follow the fragments list.
     */
    private static final int[] tabTitles = new int[]{R.string.theme_ui_tab_title_hot,
            R.string.theme_ui_tab_title_new, R.string.theme_ui_tab_title_category};
    private List<Fragment> fragments;

    @Override
    protected void initTabs(ViewGroup rootView) {
        super.initTabs(rootView);
        fragments = new ArrayList<Fragment>();
        WallpaperListFragment tab0 = WallpaperListFragment.newInstance(-1, 7);
        WallpaperListFragment tab1 = WallpaperListFragment.newInstance(-1, 8);
        CategoryListFragment tab2 = CategoryListFragment.newInstance();
        fragments.add(tab0);
        fragments.add(tab1);
        fragments.add(tab2);
    }

    @Override
    protected void initPager(ViewPager viewPager) {
        super.initPager(viewPager);
        pagerAdapter = new ThemePagerAdapter(getChildFragmentManager(),
                fragments, getContext().getApplicationContext(),
                tabTitles);
        viewPager.setAdapter(pagerAdapter);
    }
}
