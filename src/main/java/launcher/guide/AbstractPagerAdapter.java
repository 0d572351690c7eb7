package launcher.guide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * A fragment pager whose pages are built by createFragment the first time they are shown.
 */
public abstract class AbstractPagerAdapter extends FragmentPagerAdapter {

    public AbstractPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public abstract Fragment createFragment(int position);

    @Override
    public final Fragment getItem(int position) {
        return createFragment(position);
    }
}
