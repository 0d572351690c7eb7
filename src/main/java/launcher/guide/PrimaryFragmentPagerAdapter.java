/*
 * Fragment pager adapter that tracks the current VisibilityFragment and drives its menu visibility
 * and user-visible hint from an adapter-wide primary flag. setPrimaryItem switches the current
 * page, and setPrimary applies the flag to whichever page is current.
 */
package launcher.guide;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class PrimaryFragmentPagerAdapter extends FragmentPagerAdapter {
    private boolean attached;
    private Fragment current;
    private boolean primary;

    public PrimaryFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Objects that are not a VisibilityFragment, or any object while the adapter is not
        // attached, get FragmentPagerAdapter's own handling.
        if (!attached || !(object instanceof VisibilityFragment)) {
            super.setPrimaryItem(container, position, object);
            return;
        }
        VisibilityFragment fragment = (VisibilityFragment) object;
        if (fragment != current) {
            if (current != null) {
                // The outgoing page is hidden before the new one becomes current.
                current.setMenuVisibility(false);
                current.setUserVisibleHint(false);
            }
            current = fragment;

            // The new page is shown only while the adapter is primary. Otherwise its visibility is
            // left untouched.
            if (primary) {
                setPrimary(true);
            }
        }
    }


    public void setPrimary(boolean isPrimary) {
        if (!attached) {
            return;
        }
        if (current != null) {
            current.setMenuVisibility(isPrimary);
            current.setUserVisibleHint(isPrimary);
        }
        // Stored even when there is no current page, so the next page chosen in setPrimaryItem
        // receives the flag.
        this.primary = isPrimary;
    }
}
