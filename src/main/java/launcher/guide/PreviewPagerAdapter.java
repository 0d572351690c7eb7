/*
 * Feeds a pager with one PreviewImageFragment per stored URL. setUrls replaces the list only for
 * non-empty input, so null or empty keeps the old pages; getCount is the list size and getItem
 * builds a new fragment for the URL at that position.
 */
package launcher.guide;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class PreviewPagerAdapter extends PrimaryFragmentPagerAdapter{
    private ArrayList<String> urls = new ArrayList<>();

    public PreviewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setUrls(ArrayList<String> list) {
        if (list != null && !list.isEmpty()) {
            urls.clear();
            urls.addAll(list);
        }
    }
    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        return PreviewImageFragment.newInstance(urls.get(position));
    }
}
