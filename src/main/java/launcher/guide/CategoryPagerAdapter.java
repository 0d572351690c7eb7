/*
 * Pager adapter with exactly one page, a HomeFragment created with null arguments.
 */
package launcher.guide;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class CategoryPagerAdapter extends AbstractPagerAdapter {


    public CategoryPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment createFragment(int position) {
        // The position is ignored, and every call builds a new fragment.
        return HomeFragment.newInstance((Bundle) null);
    }

    @Override
    public int getCount() {
        return 1;
    }


}
