package launcher.guide;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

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
