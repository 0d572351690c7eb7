/*
 * Wraps another PagerAdapter and adds an extra page at each end for looped paging: with n > 1 real
 * pages, virtual page 0 shows the last real page and virtual page n + 1 shows the first. Calls are
 * forwarded with the translated position, except that an AbstractPagerAdapter or
 * FragmentPagerAdapter receives it unchanged. With looping on, pages at virtual positions 1 and n
 * are cached on destroy and returned on the next instantiate there.
 */
package launcher.guide;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

public class LoopPagerAdapter extends PagerAdapter {


    private boolean loopEnabled;

    private PagerAdapter adapter;

    public LoopPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setLoopEnabled(boolean enabled) {
        this.loopEnabled = enabled;
    }

    @Override
    public void notifyDataSetChanged() {
        // Cached pages are dropped so that pages from before the data change are not handed back.
        cachedViews = new SparseArray<CachedItem>();
        super.notifyDataSetChanged();
    }

    /**
     * With 3 real pages (5 virtual), position 0 becomes -1, and -1 % 3 is -1 in Java, so adding 3
     * gives 2. Position 4 becomes 3 % 3 = 0, and positions 1 to 3 map to 0 to 2.
     */
    public int toRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount <= 1) {
            return 0;
        }

        // 虚拟位置0映射到最后一个真正的视图，虚拟位置1映射到第一个
        position = position - 1;
        position %= realCount;
        if (position < 0) {
            position += realCount;
        }
        return position;
    }

    public int toVirtualPosition(int realPosition) {
        int realCount = getRealCount();
        if (realCount <= 1) {
            return 0;
        }
        // Real index r maps to virtual r + 1, skipping the leading extra page.
        return realPosition + getFirstPosition();
    }

    private int getFirstPosition() {
        return 1;
    }

    private int getLastPosition() {
        return getFirstPosition() + getRealCount() - 1;
    }

    @Override
    public int getCount() {

        final int realCount = adapter.getCount();
        // With zero or one page no extra pages are added, so nothing loops.
        if (realCount <= 1) {
            return realCount;
        } else {
            return adapter.getCount() + 2;
        }
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    public PagerAdapter getRealAdapter() {
        return adapter;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    private SparseArray<CachedItem> cachedViews = new SparseArray<CachedItem>();

    @Override
    public Object instantiateItem(ViewGroup container, int virtualPosition) {

        // A page kept by destroyItem is returned as is, without asking the wrapped adapter again,
        // and leaves the cache.
        if (loopEnabled) {
            CachedItem cachedView = cachedViews.get(virtualPosition);
            if (cachedView != null) {
                cachedViews.remove(virtualPosition);
                return cachedView.object;
            }
        }
        int realPosition = virtualPosition;
        if (!(adapter instanceof AbstractPagerAdapter) && !(adapter instanceof FragmentPagerAdapter))
            realPosition = toRealPosition(virtualPosition);
        return adapter.instantiateItem(container, realPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int virtualPosition, Object object) {

        int first = getFirstPosition();
        int last = getLastPosition();

        int realPosition = virtualPosition;
        if (!(adapter instanceof AbstractPagerAdapter) && !(adapter instanceof FragmentPagerAdapter))
            realPosition = toRealPosition(virtualPosition);

        // Virtual positions 1 and n hold the first and last real pages (1 and 3 for 3 pages); with
        // looping on they are cached instead of destroyed.
        if (loopEnabled && (virtualPosition == first || virtualPosition == last)) {
            cachedViews.put(virtualPosition, new CachedItem(container, realPosition, object));
        } else {
            adapter.destroyItem(container, realPosition, object);
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    static class CachedItem {
        ViewGroup container;
        int position;
        Object object;

        public CachedItem(ViewGroup container, int position, Object object) {
            this.container = container;
            this.position = position;
            this.object = object;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, position, object);
    }
}
