package launcher.guide;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a theme tab screen: one fragment per page, titled by the string id at the same index.
 */
public class ThemePagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final Context context;
    private final int[] titles;

    public ThemePagerAdapter(FragmentManager fm, List<Fragment> fragments, Context context, int[] titles) {
        super(fm);
        this.fragments = fragments;
        this.context = context;
        this.titles = titles;
    }

    /**
     * The store's tab pages, in the bottom tab bar's order: the hot themes, the wallpapers (hot,
     * new and categories), the video wallpapers, and mine, which is the device's themes or, for
     * subpage 1, the wallpapers on it (with the preset wallpaper, which PresetWPPreviewActivity
     * returns to after deleting it) or, for subpage 2, the video wallpapers downloaded to it. Nothing here depends on isLogged: the pages
     * show no account content.
     */
    public ThemePagerAdapter(FragmentManager fm, int subpage, boolean isLogged) {
        this(fm, storePages(subpage), AppContextHolder.getContext(), new int[]{R.string.theme_ui_tab_theme,
                R.string.theme_ui_tab_wallpaper, R.string.theme_ui_tab_video, R.string.theme_ui_tab_mine});
    }

    private static List<Fragment> storePages(int subpage) {
        List<Fragment> pages = new ArrayList<>();
        pages.add(ThemeListFragment.newInstance(0, 1));
        pages.add(new ThemeTabsFragment());
        pages.add(FeaturedVideoFragment.newInstance(10));
        pages.add(subpage == 1 ? WallpaperListFragment.newInstance(-1, 4)
                : subpage == 2 ? FeaturedVideoFragment.newInstance(4) : ThemeListFragment.newInstance(0, 4));
        return pages;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(titles[position]);
    }
}
