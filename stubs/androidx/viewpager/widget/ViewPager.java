/*
 * Stand-in for androidx.viewpager's ViewPager (an AAR that Maven can't put on the class path): only
 * the members this project calls. It keeps the adapter's pages around the current one instantiated,
 * lays them out side by side, scrolls to the current page (animated when asked), pages by a
 * horizontal drag past a quarter of its width, and tells its listeners.
 */
package androidx.viewpager.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    private static final class ItemInfo {
        Object object;
        int position;
    }

    private final ArrayList<ItemInfo> mItems = new ArrayList<>();
    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    private final int mTouchSlop;
    private PagerAdapter mAdapter;
    private OnPageChangeListener mOnPageChangeListener;
    private PageTransformer mPageTransformer;
    private ValueAnimator mScrollAnimator;
    /**
     * Not saved with the view's instance state, unlike in the library, so a recreated pager starts
     * on page 0.
     */
    private int mCurItem;
    private int mOffscreenPageLimit = 1;
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mFirstLayout = true;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mLastX;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) {
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
            mAdapter.finishUpdate(this);
            // The library also removes every non-decor child here; this stub leaves in place any
            // page view that the adapter's destroyItem did not remove.
            mItems.clear();
            mCurItem = 0;
            scrollTo(0, 0);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, !mFirstLayout, false);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, false);
    }

    public void setOffscreenPageLimit(int limit) {
        limit = Math.max(1, limit);
        if (limit != mOffscreenPageLimit) {
            mOffscreenPageLimit = limit;
            populate();
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.remove(listener);
    }

    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * reverseDrawingOrder is ignored; the library uses it to reverse the order in which pages are
     * drawn.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        mPageTransformer = transformer;
    }

    private List<OnPageChangeListener> listeners() {
        List<OnPageChangeListener> all = new ArrayList<>(mListeners);
        if (mOnPageChangeListener != null) {
            all.add(0, mOnPageChangeListener);
        }
        return all;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    /** Instantiates the pages within the offscreen limit of the current one and drops the rest. */
    void populate() {
        if (mAdapter == null) {
            return;
        }
        // The library skips populating until the pager is attached to a window, and throws if the
        // adapter's count changed without notifyDataSetChanged; this stub does neither.
        int count = mAdapter.getCount();
        int start = Math.max(0, mCurItem - mOffscreenPageLimit);
        int end = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
        mAdapter.startUpdate(this);
        for (Iterator<ItemInfo> it = mItems.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            if (ii.position < start || ii.position > end) {
                it.remove();
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                ii.object = mAdapter.instantiateItem(this, pos);
                mItems.add(ii);
            }
        }
        ItemInfo cur = infoForPosition(mCurItem);
        mAdapter.setPrimaryItem(this, mCurItem, cur != null ? cur.object : null);
        mAdapter.finishUpdate(this);
        requestLayout();
    }

    void dataSetChanged() {
        int count = mAdapter.getCount();
        int newCurItem = mCurItem;
        boolean updating = false;
        for (Iterator<ItemInfo> it = mItems.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED || newPos == ii.position) {
                continue;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                it.remove();
                if (!updating) {
                    mAdapter.startUpdate(this);
                    updating = true;
                }
                mAdapter.destroyItem(this, ii.position, ii.object);
            } else {
                if (ii.position == mCurItem) {
                    newCurItem = newPos;
                }
                ii.position = newPos;
            }
        }
        if (updating) {
            mAdapter.finishUpdate(this);
        }
        if (count == 0) {
            mCurItem = 0;
            populate();
            return;
        }
        setCurrentItemInternal(Math.min(newCurItem, count - 1), false, true);
    }

    void setCurrentItemInternal(int item, boolean smoothScroll, boolean always) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        if (!always && mCurItem == item && !mItems.isEmpty()) {
            return;
        }
        boolean changed = mCurItem != item;
        mCurItem = item;
        populate();
        if (smoothScroll && pageWidth() > 0) {
            smoothScrollTo(item * pageWidth());
            if (changed) {
                dispatchPageSelected(item);
            }
        } else {
            if (changed) {
                dispatchPageSelected(item);
            }
            completeScroll();
        }
    }

    private void dispatchPageSelected(int position) {
        for (OnPageChangeListener l : listeners()) {
            l.onPageSelected(position);
        }
    }

    private void setScrollState(int state) {
        if (mScrollState == state) {
            return;
        }
        mScrollState = state;
        for (OnPageChangeListener l : listeners()) {
            l.onPageScrollStateChanged(state);
        }
    }

    private void stopScrollAnimation() {
        ValueAnimator animator = mScrollAnimator;
        mScrollAnimator = null;
        if (animator != null) {
            animator.cancel();
        }
    }

    private void smoothScrollTo(int x) {
        stopScrollAnimation();
        if (getScrollX() == x) {
            completeScroll();
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        final ValueAnimator animator = ValueAnimator.ofInt(getScrollX(), x);
        // A fixed 250 ms settle; the library's duration depends on the distance and the fling
        // velocity, up to 600 ms.
        animator.setDuration(250);
        animator.addUpdateListener(a -> scrollToAndReport((Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mScrollAnimator == animation) {
                    mScrollAnimator = null;
                    completeScroll();
                }
            }
        });
        mScrollAnimator = animator;
        animator.start();
    }

    private void completeScroll() {
        stopScrollAnimation();
        scrollToAndReport(mCurItem * pageWidth());
        setScrollState(SCROLL_STATE_IDLE);
    }

    /** Scrolls to x and reports the page offset to the listeners and the page transformer. */
    private void scrollToAndReport(int x) {
        scrollTo(x, 0);
        int width = pageWidth();
        int position = width > 0 ? x / width : mCurItem;
        int offsetPixels = width > 0 ? x - position * width : 0;
        float offset = width > 0 ? (float) offsetPixels / width : 0f;
        for (OnPageChangeListener l : listeners()) {
            l.onPageScrolled(position, offset, offsetPixels);
        }
        if (mPageTransformer != null && width > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                mPageTransformer.transformPage(child,
                        (float) (child.getLeft() - getPaddingLeft() - x) / width);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childWidth), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(widthSpec, heightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = pageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = mAdapter != null ? infoForChild(child) : null;
            // Only adapter pages are laid out, each a full page width apart from the left padding;
            // the library also lays out decor views and honours the adapter's fractional page
            // widths.
            if (ii != null && child.getVisibility() != GONE) {
                int left = getPaddingLeft() + ii.position * width;
                child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                        getPaddingTop() + child.getMeasuredHeight());
            }
        }
        mFirstLayout = false;
        if (mScrollAnimator == null && !mDragging && getScrollX() != mCurItem * width) {
            completeScroll();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mFirstLayout = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mDragging = false;
                if (mScrollAnimator != null) {
                    startDrag(ev.getX());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                if (!mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)
                        && !canScroll(this, false, (int) (ev.getX() - mDownX), (int) ev.getX(), (int) ev.getY())) {
                    startDrag(ev.getX());
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    startDrag(ev.getX());
                }
                if (mDragging) {
                    int max = (mAdapter.getCount() - 1) * pageWidth();
                    int x = Math.max(0, Math.min(max, getScrollX() + (int) (mLastX - ev.getX())));
                    mLastX = ev.getX();
                    scrollToAndReport(x);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    float moved = ev.getX() - mDownX;
                    int target = mCurItem;
                    // Only the drag distance counts, and the pager moves at most one page; the
                    // library also pages by fling velocity and can land on whichever page the drag
                    // scrolled to.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(moved) > pageWidth() / 4f) {
                        target += moved < 0 ? 1 : -1;
                    }
                    setCurrentItemInternal(target, true, true);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startDrag(float x) {
        mDragging = true;
        mLastX = x;
        stopScrollAnimation();
        setScrollState(SCROLL_STATE_DRAGGING);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /** Whether a child under (x, y), or v itself when checkV, can scroll horizontally by -dx. */
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canScroll(child, true, dx, x + scrollX - child.getLeft(),
                        y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        return checkV && v.canScrollHorizontally(-dx);
    }
}
