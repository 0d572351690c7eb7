/* Stand-in for androidx.recyclerview's RecyclerView (an AAR that Maven can't put on the class path): only the members this project calls. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.IntUnaryOperator;

/**
 * A ViewGroup that shows an adapter's items as child views placed by its LayoutManager. Every
 * item gets a bound view holder on each layout pass (holders are kept by position and reused by
 * view type); scrolling moves the laid-out children.
 */
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    Adapter mAdapter;
    LayoutManager mLayout;
    final Recycler mRecycler = new Recycler();
    final State mState = new State();
    final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    final ArrayList<OnItemTouchListener> mItemTouchListeners = new ArrayList<>();
    private OnItemTouchListener mActiveItemTouchListener;
    private MotionEvent mLastItemTouchEvent;
    PagerSnapHelper mSnapHelper;
    /** Set when the adapter's data or the layout manager's state changed since the last layout. */
    boolean mLayoutDirty;

    private int mScrollState = SCROLL_STATE_IDLE;
    private final OverScroller mScroller;
    private int mLastFlingX;
    private int mLastFlingY;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private float mLastTouchX;
    private float mLastTouchY;
    private final Rect mTempRect = new Rect();

    /**
     * Inserted, removed, moved and changed items jump to their new places at the next layout,
     * because this stub has no item animator; androidx animates these changes through a
     * DefaultItemAnimator by default.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Shown holders keep their old positions and are only marked for rebinding, so
            // getAdapterPosition still reports those positions until the next layout; androidx
            // marks the holders invalid, and getAdapterPosition returns NO_POSITION until then.
            updateHolders(p -> p, 0, Integer.MAX_VALUE);
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            updateHolders(p -> p, start, start + count);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            updateHolders(p -> p >= start ? p + count : p, 0, 0);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            updateHolders(p -> p < start ? p : p < start + count ? NO_POSITION : p - count, 0, 0);
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            // The count argument is ignored and exactly one item is moved; androidx throws
            // IllegalArgumentException when a move covers more than one item.
            updateHolders(p -> p == from ? to : from < to && p > from && p <= to ? p - 1
                    : from > to && p >= to && p < from ? p + 1 : p, 0, 0);
        }
    };

    private final Runnable mFlinger = new Runnable() {
        @Override
        public void run() {
            if (mLayout != null && mScroller.computeScrollOffset()) {
                int x = mScroller.getCurrX();
                int y = mScroller.getCurrY();
                int dx = x - mLastFlingX;
                int dy = y - mLastFlingY;
                mLastFlingX = x;
                mLastFlingY = y;
                boolean moved = scrollByInternal(dx, dy);
                if (!mScroller.isFinished() && (moved || (dx == 0 && dy == 0))) {
                    postOnAnimation(this);
                    return;
                }
                mScroller.abortAnimation();
            }
            setScrollState(SCROLL_STATE_IDLE);
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);
    }

    public void setAdapter(Adapter adapter) {
        stopScroll();
        if (mAdapter != null) {
            // The old adapter gets no onDetachedFromRecyclerView call here, unlike androidx, which
            // sends one before the new adapter is attached.
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        removeAllItemViews();
        mRecycler.mPool.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        markDirty();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == mLayout) {
            return;
        }
        stopScroll();
        if (mLayout != null) {
            removeAllItemViews();
            mLayout.mRecyclerView = null;
        }
        if (layout != null && layout.mRecyclerView != null) {
            throw new IllegalArgumentException("LayoutManager " + layout
                    + " is already attached to a RecyclerView");
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        markDirty();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    /** The size never depends on the adapter's contents here when the specs are exact anyway. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Detached views go straight back to the pool here, so there is no separate cache to size. */
    public void setItemViewCacheSize(int size) {
    }

    public void addItemDecoration(ItemDecoration decor) {
        if (mItemDecorations.isEmpty()) {
            setWillNotDraw(false);
        }
        mItemDecorations.add(decor);
        markDirty();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mItemTouchListeners.add(listener);
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = holderOf(child);
        return holder != null ? holder.getAdapterPosition() : NO_POSITION;
    }

    public int getChildLayoutPosition(View child) {
        ViewHolder holder = holderOf(child);
        return holder != null ? holder.getLayoutPosition() : NO_POSITION;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = holderOf(getChildAt(i));
            if (holder != null && holder.mPosition == position) {
                return holder;
            }
        }
        return null;
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            if (x >= child.getLeft() + tx && x <= child.getRight() + tx
                    && y >= child.getTop() + ty && y <= child.getBottom() + ty) {
                return child;
            }
        }
        return null;
    }

    public void scrollToPosition(int position) {
        stopScroll();
        if (mLayout != null) {
            mLayout.scrollToPosition(position);
        }
    }

    public void smoothScrollToPosition(int position) {
        if (mLayout == null) {
            return;
        }
        consumePendingUpdates();
        mLayout.smoothScrollToPosition(this, mState, position);
    }

    @Override
    public void scrollBy(int x, int y) {
        if (mLayout == null) {
            return;
        }
        consumePendingUpdates();
        scrollByInternal(mLayout.canScrollHorizontally() ? x : 0, mLayout.canScrollVertically() ? y : 0);
    }

    public void smoothScrollBy(int dx, int dy) {
        if (mLayout == null) {
            return;
        }
        consumePendingUpdates();
        if (!mLayout.canScrollHorizontally()) {
            dx = 0;
        }
        if (!mLayout.canScrollVertically()) {
            dy = 0;
        }
        if (dx == 0 && dy == 0) {
            return;
        }
        removeCallbacks(mFlinger);
        mLastFlingX = 0;
        mLastFlingY = 0;
        int distance = Math.max(Math.abs(dx), Math.abs(dy));
        // The duration is 150 ms plus a quarter of the distance in pixels, capped at 500 ms (400
        // px: 150 + 100 = 250 ms), and the OverScroller's default interpolator is used; androidx
        // derives the duration from the distance relative to the view's size, up to 2000 ms, and
        // uses a quintic curve.
        mScroller.startScroll(0, 0, dx, dy, Math.min(500, 150 + distance / 4));
        setScrollState(SCROLL_STATE_SETTLING);
        postOnAnimation(mFlinger);
    }

    public boolean fling(int velocityX, int velocityY) {
        if (mLayout == null) {
            return false;
        }
        if (!mLayout.canScrollHorizontally() || Math.abs(velocityX) < mMinFlingVelocity) {
            velocityX = 0;
        }
        if (!mLayout.canScrollVertically() || Math.abs(velocityY) < mMinFlingVelocity) {
            velocityY = 0;
        }
        if (velocityX == 0 && velocityY == 0) {
            return false;
        }
        velocityX = Math.max(-mMaxFlingVelocity, Math.min(velocityX, mMaxFlingVelocity));
        velocityY = Math.max(-mMaxFlingVelocity, Math.min(velocityY, mMaxFlingVelocity));
        if (mSnapHelper != null && mSnapHelper.onFling(velocityX, velocityY)) {
            return true;
        }
        removeCallbacks(mFlinger);
        mLastFlingX = 0;
        mLastFlingY = 0;
        mScroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE,
                Integer.MIN_VALUE, Integer.MAX_VALUE);
        setScrollState(SCROLL_STATE_SETTLING);
        postOnAnimation(mFlinger);
        return true;
    }

    void stopScroll() {
        removeCallbacks(mFlinger);
        mScroller.abortAnimation();
        setScrollState(SCROLL_STATE_IDLE);
    }

    boolean scrollByInternal(int x, int y) {
        int consumedX = x != 0 ? mLayout.scrollHorizontallyBy(x, mRecycler, mState) : 0;
        int consumedY = y != 0 ? mLayout.scrollVerticallyBy(y, mRecycler, mState) : 0;
        if (consumedX == 0 && consumedY == 0) {
            return false;
        }
        for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onScrolled(this, consumedX, consumedY);
        }
        invalidate();
        return true;
    }

    private void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onScrollStateChanged(this, state);
        }
    }

    /** Lays the items out now when data or layout state changed since the last pass. */
    private void consumePendingUpdates() {
        if (mLayoutDirty && isLaidOut() && mAdapter != null && mLayout != null) {
            mLayout.setMeasureSpecs(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            dispatchLayout();
        }
    }

    /** Moves the shown holders to their items' new positions and marks [rebindStart, rebindEnd) for binding. */
    private void updateHolders(IntUnaryOperator newPosition, int rebindStart, int rebindEnd) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = holderOf(getChildAt(i));
            if (holder == null || holder.mPosition == NO_POSITION) {
                continue;
            }
            holder.mNeedsBind |= holder.mPosition >= rebindStart && holder.mPosition < rebindEnd;
            holder.mPosition = newPosition.applyAsInt(holder.mPosition);
        }
        markDirty();
    }

    void markDirty() {
        mLayoutDirty = true;
        requestLayout();
        invalidate();
    }

    static ViewHolder holderOf(View child) {
        ViewGroup.LayoutParams lp = child == null ? null : child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    private void removeAllItemViews() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            ViewHolder holder = holderOf(child);
            if (holder != null) {
                removeViewAt(i);
                mRecycler.recycle(holder);
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int widthMode = MeasureSpec.getMode(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        if (mLayout == null || mAdapter == null
                || (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY)) {
            setMeasuredDimension(
                    LayoutManager.chooseSize(widthSpec, horizontalPadding, getSuggestedMinimumWidth()),
                    LayoutManager.chooseSize(heightSpec, verticalPadding, getSuggestedMinimumHeight()));
            return;
        }
        // Wrap content: lay the items out at the offered size and take the bounds they need.
        mLayout.setMeasureSpecs(widthSpec, heightSpec);
        dispatchLayout();
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (holderOf(child) == null) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            left = Math.min(left, child.getLeft() - lp.mDecorInsets.left - lp.leftMargin);
            top = Math.min(top, child.getTop() - lp.mDecorInsets.top - lp.topMargin);
            right = Math.max(right, child.getRight() + lp.mDecorInsets.right + lp.rightMargin);
            bottom = Math.max(bottom, child.getBottom() + lp.mDecorInsets.bottom + lp.bottomMargin);
        }
        int usedWidth = right > left ? right - left : 0;
        int usedHeight = bottom > top ? bottom - top : 0;
        setMeasuredDimension(
                LayoutManager.chooseSize(widthSpec, usedWidth + horizontalPadding, getSuggestedMinimumWidth()),
                LayoutManager.chooseSize(heightSpec, usedHeight + verticalPadding, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null || mAdapter == null) {
            return;
        }
        mLayout.setMeasureSpecs(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
        dispatchLayout();
    }

    private void dispatchLayout() {
        mLayoutDirty = false;
        mState.mItemCount = mAdapter.getItemCount();
        // All item children are detached into scrap before onLayoutChildren runs, so a layout
        // manager here does not have to scrap them itself; in androidx the layout manager does
        // that by calling detachAndScrapAttachedViews.
        mRecycler.scrapAll();
        mLayout.onLayoutChildren(mRecycler, mState);
        mRecycler.recycleScrap();
        invalidate();
    }

    /** Adds an item view handed out by the Recycler, reattaching it when it came from the scrap. */
    void addItemView(View child) {
        ViewHolder holder = holderOf(child);
        if (holder != null && holder.mScrap) {
            holder.mScrap = false;
            attachViewToParent(child, -1, child.getLayoutParams());
        } else {
            addViewInLayout(child, -1, child.getLayoutParams(), true);
            if (holder != null && mAdapter != null) {
                mAdapter.onViewAttachedToWindow(holder);
            }
        }
    }

    /** Sums the offsets every item decoration wants around child into its layout params. */
    Rect decorInsets(View child) {
        Rect insets = ((LayoutParams) child.getLayoutParams()).mDecorInsets;
        insets.setEmpty();
        for (ItemDecoration decoration : mItemDecorations) {
            mTempRect.setEmpty();
            decoration.getItemOffsets(mTempRect, child, this, mState);
            insets.left += mTempRect.left;
            insets.top += mTempRect.top;
            insets.right += mTempRect.right;
            insets.bottom += mTempRect.bottom;
        }
        return insets;
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (int i = 0; i < mItemDecorations.size(); i++) {
            mItemDecorations.get(i).onDraw(c, this, mState);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (int i = 0; i < mItemDecorations.size(); i++) {
            mItemDecorations.get(i).onDrawOver(c, this, mState);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return mLayout != null && mLayout.canScrollHorizontally() ? mLayout.scrollOffsetForBars() : 0;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return mLayout != null && mLayout.canScrollHorizontally() ? mLayout.mContentLength : 0;
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return mLayout != null && mLayout.canScrollHorizontally() ? getWidth() : 0;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return mLayout != null && mLayout.canScrollVertically() ? mLayout.scrollOffsetForBars() : 0;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return mLayout != null && mLayout.canScrollVertically() ? mLayout.mContentLength : 0;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return mLayout != null && mLayout.canScrollVertically() ? getHeight() : 0;
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        if (mLayout != null) {
            mLayout.onInitializeAccessibilityEvent(event);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (mLayout != null && mAdapter != null) {
            info.setCollectionInfo(AccessibilityNodeInfo.CollectionInfo.obtain(
                    mLayout.getRowCountForAccessibility(mRecycler, mState),
                    mLayout.columnCountForAccessibility(), false));
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        if (mLayout == null) {
            throw new IllegalStateException("RecyclerView has no LayoutManager");
        }
        return mLayout.generateDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        if (mLayout == null) {
            throw new IllegalStateException("RecyclerView has no LayoutManager");
        }
        return mLayout.generateLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (mLayout == null) {
            throw new IllegalStateException("RecyclerView has no LayoutManager");
        }
        return mLayout.generateLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams && mLayout != null && mLayout.checkLayoutParams((LayoutParams) p);
    }

    // ---- touch: item touch listeners first, then drag scrolling and flings ----

    private boolean dispatchToItemTouchListeners(MotionEvent e) {
        if (e == mLastItemTouchEvent) {
            return mActiveItemTouchListener != null;
        }
        mLastItemTouchEvent = e;
        int action = e.getActionMasked();
        if (mActiveItemTouchListener != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                mActiveItemTouchListener = null;
            } else {
                mActiveItemTouchListener.onTouchEvent(this, e);
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mActiveItemTouchListener = null;
                }
                return true;
            }
        }
        for (OnItemTouchListener listener : new ArrayList<>(mItemTouchListeners)) {
            if (listener.onInterceptTouchEvent(this, e) && action != MotionEvent.ACTION_CANCEL) {
                mActiveItemTouchListener = action == MotionEvent.ACTION_UP ? null : listener;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (dispatchToItemTouchListeners(e)) {
            stopScroll();
            return true;
        }
        if (mLayout == null) {
            return false;
        }
        trackTouch(e);
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (dispatchToItemTouchListeners(e)) {
            stopScroll();
            return true;
        }
        if (mLayout == null) {
            return false;
        }
        trackTouch(e);
        return true;
    }

    private void trackTouch(MotionEvent e) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(e);
        boolean canH = mLayout.canScrollHorizontally();
        boolean canV = mLayout.canScrollVertically();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = e.getX();
                mLastTouchY = e.getY();
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    removeCallbacks(mFlinger);
                    mScroller.abortAnimation();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) (mLastTouchX - e.getX());
                int dy = (int) (mLastTouchY - e.getY());
                if (mScrollState != SCROLL_STATE_DRAGGING) {
                    if ((canH && Math.abs(dx) > mTouchSlop) || (canV && Math.abs(dy) > mTouchSlop)) {
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        setScrollState(SCROLL_STATE_DRAGGING);
                    } else {
                        break;
                    }
                }
                mLastTouchX -= canH ? dx : 0;
                mLastTouchY -= canV ? dy : 0;
                consumePendingUpdates();
                scrollByInternal(canH ? dx : 0, canV ? dy : 0);
                break;
            }
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                if (mScrollState == SCROLL_STATE_DRAGGING
                        && !fling(canH ? (int) -mVelocityTracker.getXVelocity() : 0,
                                canV ? (int) -mVelocityTracker.getYVelocity() : 0)) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                mVelocityTracker.clear();
                break;
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.clear();
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                break;
            // Secondary-pointer events are ignored, and getX/getY read the first pointer; androidx
            // follows the active pointer across ACTION_POINTER_DOWN and ACTION_POINTER_UP.
            default:
                break;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener listener : new ArrayList<>(mItemTouchListeners)) {
            listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    // ---- nested types ----

    public static class State {
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }
    }

    /** Hands out bound views for positions: reused by position from the last pass, else by type. */
    public final class Recycler {
        final ArrayList<ViewHolder> mScrap = new ArrayList<>();
        /**
         * The pool has no size limit, unlike androidx's RecycledViewPool, which by default keeps
         * five holders per view type and drops the rest.
         */
        final ArrayList<ViewHolder> mPool = new ArrayList<>();

        void scrapAll() {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                ViewHolder holder = holderOf(getChildAt(i));
                if (holder == null) {
                    continue;
                }
                detachViewFromParent(i);
                holder.mScrap = true;
                mScrap.add(holder);
            }
            int count = mState.mItemCount;
            for (Iterator<ViewHolder> it = mScrap.iterator(); it.hasNext(); ) {
                ViewHolder holder = it.next();
                if (holder.mPosition == NO_POSITION || holder.mPosition >= count
                        || holder.mItemViewType != mAdapter.getItemViewType(holder.mPosition)) {
                    it.remove();
                    recycle(holder);
                }
            }
        }

        void recycleScrap() {
            for (ViewHolder holder : mScrap) {
                recycle(holder);
            }
            mScrap.clear();
        }

        void recycle(ViewHolder holder) {
            if (holder.mScrap) {
                holder.mScrap = false;
                removeDetachedView(holder.itemView, false);
            }
            if (mAdapter != null) {
                // Only onViewDetachedFromWindow is sent here; androidx also calls the adapter's
                // onViewRecycled when a holder goes into the pool.
                mAdapter.onViewDetachedFromWindow(holder);
            }
            holder.mPosition = NO_POSITION;
            holder.mLayoutPosition = NO_POSITION;
            holder.mNeedsBind = true;
            mPool.add(holder);
        }

        public View getViewForPosition(int position) {
            // A position outside the adapter's range is not checked here; androidx throws
            // IndexOutOfBoundsException when the position is negative or not below the state's
            // item count.
            int type = mAdapter.getItemViewType(position);
            ViewHolder holder = take(mScrap, position, type);
            if (holder == null) {
                holder = take(mPool, NO_POSITION, type);
            }
            if (holder == null) {
                holder = mAdapter.onCreateViewHolder(RecyclerView.this, type);
                holder.mItemViewType = type;
            }
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            LayoutParams rvLp;
            if (lp == null) {
                rvLp = mLayout.generateDefaultLayoutParams();
            } else if (!checkLayoutParams(lp)) {
                rvLp = mLayout.generateLayoutParams(lp);
            } else {
                rvLp = (LayoutParams) lp;
            }
            rvLp.mViewHolder = holder;
            if (rvLp != lp) {
                holder.itemView.setLayoutParams(rvLp);
            }
            holder.mPosition = position;
            holder.mLayoutPosition = position;
            if (holder.mNeedsBind) {
                holder.mNeedsBind = false;
                mAdapter.onBindViewHolder(holder, position);
                ViewGroup.LayoutParams bound = holder.itemView.getLayoutParams();
                if (bound != rvLp) {
                    // onBindViewHolder replaced the params: keep its sizes, keep the holder link.
                    LayoutParams replaced = bound instanceof LayoutParams && checkLayoutParams(bound)
                            ? (LayoutParams) bound : mLayout.generateLayoutParams(bound);
                    replaced.mViewHolder = holder;
                    if (replaced != bound) {
                        holder.itemView.setLayoutParams(replaced);
                    }
                }
            }
            return holder.itemView;
        }

        private ViewHolder take(List<ViewHolder> list, int position, int type) {
            for (int i = 0; i < list.size(); i++) {
                ViewHolder holder = list.get(i);
                if (holder.mItemViewType == type && (position == NO_POSITION || holder.mPosition == position)) {
                    list.remove(i);
                    return holder;
                }
            }
            return null;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mLayoutPosition = NO_POSITION;
        int mItemViewType = -1;
        boolean mNeedsBind = true;
        boolean mScrap;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }

        public final int getLayoutPosition() {
            return mLayoutPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // A null observer is added without error; androidx's adapter, backed by
            // android.database.Observable, throws IllegalArgumentException for null.
            if (mObservers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            // Removing an observer that is not registered does nothing here; androidx, through
            // android.database.Observable, throws IllegalStateException.
            mObservers.remove(observer);
        }

        private List<AdapterDataObserver> observers() {
            return new ArrayList<>(mObservers);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : observers()) {
                observer.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : observers()) {
                observer.onItemRangeChanged(positionStart, itemCount);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : observers()) {
                observer.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            for (AdapterDataObserver observer : observers()) {
                observer.onItemRangeRemoved(position, 1);
            }
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (AdapterDataObserver observer : observers()) {
                observer.onItemRangeMoved(fromPosition, toPosition, 1);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    /**
     * Places the adapter's items. The layout managers of this package lay every item out and
     * scroll by moving the children along one axis; the shared machinery for that lives here.
     */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
        private int mWidth;
        private int mHeight;
        private int mWidthMode;
        private int mHeightMode;
        /** How far the content is scrolled from its leading edge, in pixels. */
        int mScrollOffset;
        /** Length of all items along the scroll axis, paddings included. */
        int mContentLength;
        int mPendingPosition = NO_POSITION;

        public abstract LayoutParams generateDefaultLayoutParams();

        public LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
            return new LayoutParams(c, attrs);
        }

        public LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
            }
            return new LayoutParams(lp);
        }

        public boolean checkLayoutParams(LayoutParams lp) {
            return lp != null;
        }

        public void onLayoutChildren(Recycler recycler, State state) {
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public int scrollHorizontallyBy(int dx, Recycler recycler, State state) {
            return 0;
        }

        public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
            return 0;
        }

        public void scrollToPosition(int position) {
            mPendingPosition = position;
            requestLayout();
        }

        /** Scrolls smoothly just far enough for the item at position to be fully shown. */
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            View child = findViewByPosition(position);
            if (child == null) {
                return;
            }
            boolean vertical = isVerticalInternal();
            int start = vertical ? getPaddingTop() : getPaddingLeft();
            int end = vertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
            int childStart = decoratedStart(child);
            int childEnd = decoratedEnd(child);
            int distance = 0;
            if (childStart < start || childEnd - childStart > end - start) {
                distance = childStart - start;
            } else if (childEnd > end) {
                distance = childEnd - end;
            }
            recyclerView.smoothScrollBy(vertical ? 0 : distance, vertical ? distance : 0);
        }

        public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
            if (mRecyclerView == null) {
                return;
            }
            event.setScrollable(mRecyclerView.canScrollVertically(1) || mRecyclerView.canScrollVertically(-1)
                    || mRecyclerView.canScrollHorizontally(1) || mRecyclerView.canScrollHorizontally(-1));
            if (mRecyclerView.mAdapter != null) {
                event.setItemCount(mRecyclerView.mAdapter.getItemCount());
            }
        }

        public int getRowCountForAccessibility(Recycler recycler, State state) {
            if (mRecyclerView == null || mRecyclerView.mAdapter == null) {
                return 1;
            }
            return canScrollVertically() ? mRecyclerView.mAdapter.getItemCount() : 1;
        }

        int columnCountForAccessibility() {
            if (mRecyclerView == null || mRecyclerView.mAdapter == null) {
                return 1;
            }
            return canScrollHorizontally() ? mRecyclerView.mAdapter.getItemCount() : 1;
        }

        public void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.markDirty();
            }
        }

        public int getChildCount() {
            return mRecyclerView != null ? mRecyclerView.getChildCount() : 0;
        }

        public View getChildAt(int index) {
            return mRecyclerView != null ? mRecyclerView.getChildAt(index) : null;
        }

        public View findViewByPosition(int position) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                ViewHolder holder = holderOf(child);
                if (holder != null && holder.getLayoutPosition() == position) {
                    return child;
                }
            }
            return null;
        }

        public void addView(View child) {
            mRecyclerView.addItemView(child);
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        public int getPaddingLeft() {
            return mRecyclerView != null ? mRecyclerView.getPaddingLeft() : 0;
        }

        public int getPaddingTop() {
            return mRecyclerView != null ? mRecyclerView.getPaddingTop() : 0;
        }

        public int getPaddingRight() {
            return mRecyclerView != null ? mRecyclerView.getPaddingRight() : 0;
        }

        public int getPaddingBottom() {
            return mRecyclerView != null ? mRecyclerView.getPaddingBottom() : 0;
        }

        void setMeasureSpecs(int widthSpec, int heightSpec) {
            mWidthMode = MeasureSpec.getMode(widthSpec);
            mHeightMode = MeasureSpec.getMode(heightSpec);
            mWidth = mWidthMode == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(widthSpec);
            mHeight = mHeightMode == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(heightSpec);
        }

        static int chooseSize(int spec, int desired, int min) {
            int size = MeasureSpec.getSize(spec);
            switch (MeasureSpec.getMode(spec)) {
                case MeasureSpec.EXACTLY:
                    return size;
                case MeasureSpec.AT_MOST:
                    return Math.min(size, Math.max(desired, min));
                default:
                    return Math.max(desired, min);
            }
        }

        static int childMeasureSpec(int parentSize, int parentMode, int padding, int childDimension,
                boolean canScroll) {
            int size = Math.max(0, parentSize - padding);
            if (childDimension >= 0) {
                return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
            }
            if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT) {
                return parentMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                        : MeasureSpec.makeMeasureSpec(size, parentMode);
            }
            if (canScroll || parentMode == MeasureSpec.UNSPECIFIED) {
                return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }

        // ---- shared machinery: all items laid out, scrolled along one axis ----

        boolean isVerticalInternal() {
            return true;
        }

        boolean isReversedInternal() {
            return false;
        }

        int crossSpace() {
            return isVerticalInternal() ? getWidth() - getPaddingLeft() - getPaddingRight()
                    : getHeight() - getPaddingTop() - getPaddingBottom();
        }

        int crossPadding() {
            return isVerticalInternal() ? getPaddingLeft() : getPaddingTop();
        }

        int leadingPadding() {
            if (isVerticalInternal()) {
                return isReversedInternal() ? getPaddingBottom() : getPaddingTop();
            }
            return isReversedInternal() ? getPaddingRight() : getPaddingLeft();
        }

        int trailingPadding() {
            if (isVerticalInternal()) {
                return isReversedInternal() ? getPaddingTop() : getPaddingBottom();
            }
            return isReversedInternal() ? getPaddingLeft() : getPaddingRight();
        }

        private int viewportLength() {
            return isVerticalInternal() ? getHeight() : getWidth();
        }

        private int maxScrollOffset() {
            return Math.max(0, mContentLength - viewportLength());
        }

        int scrollOffsetForBars() {
            return isReversedInternal() ? maxScrollOffset() - mScrollOffset : mScrollOffset;
        }

        /** Measures child for a cell cellSize wide across the scroll axis; returns its decorated length along it. */
        int measureCell(View child, int cellSize) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect insets = mRecyclerView.decorInsets(child);
            int horizontal = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
            int vertical = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            int widthSpec;
            int heightSpec;
            if (isVerticalInternal()) {
                widthSpec = childMeasureSpec(cellSize, mWidthMode, horizontal, lp.width, false);
                heightSpec = childMeasureSpec(getHeight() - getPaddingTop() - getPaddingBottom(), mHeightMode,
                        vertical, lp.height, canScrollVertically());
            } else {
                widthSpec = childMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), mWidthMode,
                        horizontal, lp.width, canScrollHorizontally());
                heightSpec = childMeasureSpec(cellSize, mHeightMode, vertical, lp.height, false);
            }
            child.measure(widthSpec, heightSpec);
            return isVerticalInternal() ? child.getMeasuredHeight() + vertical : child.getMeasuredWidth() + horizontal;
        }

        /**
         * Places measured children: child i starts distance[i] from the content's leading edge and
         * crossStart[i] across. Applies a pending scrollToPosition.
         */
        void placeAll(View[] views, int[] distance, int[] crossStart, int[] length, int contentLength) {
            mContentLength = contentLength;
            if (mPendingPosition >= 0 && mPendingPosition < views.length) {
                // The target item is put at the leading edge, then clamped to the scroll range,
                // even when it is already visible; androidx's LinearLayoutManager scrolls only the
                // minimum needed to make it visible.
                mScrollOffset = distance[mPendingPosition] - leadingPadding();
            }
            mPendingPosition = NO_POSITION;
            mScrollOffset = Math.max(0, Math.min(mScrollOffset, maxScrollOffset()));
            boolean vertical = isVerticalInternal();
            for (int i = 0; i < views.length; i++) {
                View child = views[i];
                int main = isReversedInternal()
                        ? viewportLength() - distance[i] - length[i] + mScrollOffset
                        : distance[i] - mScrollOffset;
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                Rect insets = lp.mDecorInsets;
                int left = (vertical ? crossStart[i] : main) + insets.left + lp.leftMargin;
                int top = (vertical ? main : crossStart[i]) + insets.top + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }

        /** Scrolls by delta pixels in screen direction as far as the content allows; returns what was used. */
        int scrollMainAxis(int delta) {
            int sign = isReversedInternal() ? -1 : 1;
            int offset = Math.max(0, Math.min(mScrollOffset + sign * delta, maxScrollOffset()));
            int consumed = sign * (offset - mScrollOffset);
            mScrollOffset = offset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isVerticalInternal()) {
                    child.offsetTopAndBottom(-consumed);
                } else {
                    child.offsetLeftAndRight(-consumed);
                }
            }
            return consumed;
        }

        int decoratedStart(View child) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            return isVerticalInternal() ? child.getTop() - lp.mDecorInsets.top - lp.topMargin
                    : child.getLeft() - lp.mDecorInsets.left - lp.leftMargin;
        }

        int decoratedEnd(View child) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            return isVerticalInternal() ? child.getBottom() + lp.mDecorInsets.bottom + lp.bottomMargin
                    : child.getRight() + lp.mDecorInsets.right + lp.rightMargin;
        }

        /** Whether child shows inside the padded viewport, partly or (completely) fully. */
        boolean isVisible(View child, boolean completely) {
            boolean vertical = isVerticalInternal();
            int start = vertical ? getPaddingTop() : getPaddingLeft();
            int end = vertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
            int childStart = decoratedStart(child);
            int childEnd = decoratedEnd(child);
            return completely ? childStart >= start && childEnd <= end : childStart < end && childEnd > start;
        }
    }
}
