/*
 * Pages through a caller-supplied list of views, where each view is also its own page key.
 */
package launcher.guide;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    private List<? extends View> views;

    public void setViews(List<? extends View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Positions wrap around the list size, so position 5 with 3 views shows view 2. A view
        // that has a parent is removed from container before it is added.
        position = position % views.size();
        View view = views.get(position);
        if (view.getParent() != null) {
            container.removeView(view);
        }
        container.addView(view);
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
