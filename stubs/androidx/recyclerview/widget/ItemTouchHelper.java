/* Stand-in for androidx.recyclerview's ItemTouchHelper (an AAR that Maven can't put on the class path): only the members this project calls. */
package androidx.recyclerview.widget;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Drags a view holder started with startDrag under the finger, asks the Callback to move it
 * whenever it crosses another item, and scrolls the list while it is held past an edge.
 * (Long-press dragging and swiping are not done here: the project's only Callback turns both off.)
 */
public class ItemTouchHelper extends RecyclerView.ItemDecoration {
    private static final int ACTION_STATE_IDLE = 0;
    private static final int ACTION_STATE_DRAG = 2;
    private static final int UP = 1;
    private static final int DOWN = 1 << 1;

    private final Callback mCallback;
    private RecyclerView mRecyclerView;
    private RecyclerView.ViewHolder mSelected;
    private int mDragFlags;
    private float mInitialTouchX;
    private float mInitialTouchY;
    private float mDx;
    private float mDy;
    private int mSelectedStartLeft;
    private int mSelectedStartTop;
    private long mDragScrollStartTime = Long.MIN_VALUE;

    private final RecyclerView.OnItemTouchListener mTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mInitialTouchX = e.getX();
                mInitialTouchY = e.getY();
                return false;
            }
            if (mSelected != null) {
                onTouchEvent(rv, e);
                return true;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (mSelected != null) {
                        // Offsets come from pointer index 0, whichever finger that is; androidx
                        // follows the pointer that started the drag by its id.
                        mDx = e.getX() - mInitialTouchX;
                        mDy = e.getY() - mInitialTouchY;
                        updateTranslation();
                        moveIfNecessary();
                        mRecyclerView.removeCallbacks(mScrollRunnable);
                        mScrollRunnable.run();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    endDrag();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            if (disallowIntercept) {
                endDrag();
            }
        }
    };

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSelected != null && scrollIfNecessary()) {
                updateTranslation();
                moveIfNecessary();
                mRecyclerView.removeCallbacks(this);
                mRecyclerView.postOnAnimation(this);
            }
        }
    };

    public ItemTouchHelper(Callback callback) {
        mCallback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            endDrag();
            mRecyclerView.mItemDecorations.remove(this);
            mRecyclerView.mItemTouchListeners.remove(mTouchListener);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addItemDecoration(this);
            recyclerView.addOnItemTouchListener(mTouchListener);
        }
    }

    /** Starts dragging viewHolder; the finger that is down on the list now moves it. */
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        if (mRecyclerView == null || viewHolder.itemView.getParent() != mRecyclerView) {
            return;
        }
        int flags = mCallback.getMovementFlags(mRecyclerView, viewHolder);
        int dragFlags = (flags >> (ACTION_STATE_DRAG * 8)) & 0xff;
        if (dragFlags == 0) {
            return;
        }
        endDrag();
        mSelected = viewHolder;
        mDragFlags = dragFlags;
        mDx = 0;
        mDy = 0;
        mSelectedStartLeft = viewHolder.itemView.getLeft();
        mSelectedStartTop = viewHolder.itemView.getTop();
        ViewParent parent = mRecyclerView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        mCallback.onSelectedChanged(viewHolder, ACTION_STATE_DRAG);
        mRecyclerView.invalidate();
    }

    private void endDrag() {
        if (mSelected == null) {
            return;
        }
        RecyclerView.ViewHolder previous = mSelected;
        mSelected = null;
        mRecyclerView.removeCallbacks(mScrollRunnable);
        mDragScrollStartTime = Long.MIN_VALUE;
        ViewParent parent = mRecyclerView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        // The view snaps back at once because clearView clears its translation straight away;
        // androidx first animates it back to its slot and calls clearView when that animation
        // ends.
        mCallback.onSelectedChanged(null, ACTION_STATE_IDLE);
        mCallback.clearView(mRecyclerView, previous);
        mRecyclerView.invalidate();
    }

    /** Keeps the dragged view under the finger, whatever layout did to its slot. */
    private void updateTranslation() {
        View view = mSelected.itemView;
        boolean vertical = (mDragFlags & (UP | DOWN)) != 0;
        boolean horizontal = (mDragFlags & ~(UP | DOWN)) != 0;
        view.setTranslationX(horizontal ? mSelectedStartLeft + mDx - view.getLeft() : 0);
        view.setTranslationY(vertical ? mSelectedStartTop + mDy - view.getTop() : 0);
    }

    /** Offers a move onto the item under the dragged view's centre, once the last move is laid out. */
    private void moveIfNecessary() {
        if (mRecyclerView.isLayoutRequested()) {
            return;
        }
        View view = mSelected.itemView;
        float x = view.getLeft() + view.getTranslationX() + view.getWidth() / 2f;
        float y = view.getTop() + view.getTranslationY() + view.getHeight() / 2f;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            if (child == view || x < child.getLeft() || x > child.getRight() || y < child.getTop() || y > child.getBottom()) {
                continue;
            }
            RecyclerView.ViewHolder target = RecyclerView.holderOf(child);
            if (target != null && target.getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Any item under the centre is offered, with no canDropOver, chooseDropTarget or
                // move threshold, and onMove's result is ignored; androidx checks those first and
                // calls onMoved when onMove returns true.
                mCallback.onMove(mRecyclerView, mSelected, target);
            }
            return;
        }
    }

    /** Scrolls the list when the dragged view is past its padded edges; true when it did. */
    private boolean scrollIfNecessary() {
        RecyclerView.LayoutManager layout = mRecyclerView.getLayoutManager();
        View view = mSelected.itemView;
        int x = 0;
        int y = 0;
        // The edge is checked whichever way the finger moves, so a view already past an edge keeps
        // scrolling the list even while dragged back; androidx scrolls toward an edge only while
        // the finger moves toward it.
        if (layout != null && layout.canScrollHorizontally()) {
            x = outOfBounds((int) (view.getLeft() + view.getTranslationX()), view.getWidth(),
                    mRecyclerView.getPaddingLeft(), mRecyclerView.getWidth() - mRecyclerView.getPaddingRight());
        }
        if (layout != null && layout.canScrollVertically()) {
            y = outOfBounds((int) (view.getTop() + view.getTranslationY()), view.getHeight(),
                    mRecyclerView.getPaddingTop(), mRecyclerView.getHeight() - mRecyclerView.getPaddingBottom());
        }
        if (x == 0 && y == 0) {
            mDragScrollStartTime = Long.MIN_VALUE;
            return false;
        }
        long now = SystemClock.uptimeMillis();
        if (mDragScrollStartTime == Long.MIN_VALUE) {
            mDragScrollStartTime = now;
        }
        long elapsed = now - mDragScrollStartTime;
        if (x != 0) {
            x = mCallback.interpolateOutOfBoundsScroll(mRecyclerView, view.getWidth(), x, mRecyclerView.getWidth(), elapsed);
        }
        if (y != 0) {
            y = mCallback.interpolateOutOfBoundsScroll(mRecyclerView, view.getHeight(), y, mRecyclerView.getHeight(), elapsed);
        }
        mRecyclerView.scrollBy(x, y);
        return true;
    }

    private static int outOfBounds(int start, int size, int min, int max) {
        if (start < min) {
            return start - min;
        }
        return start + size > max ? start + size - max : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mSelected != null) {
            updateTranslation();
        }
    }

    public abstract static class Callback {
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            // Idle state's byte lists every direction; then one byte each for swipe and drag.
            return (swipeFlags | dragFlags) | (swipeFlags << 8) | (dragFlags << (ACTION_STATE_DRAG * 8));
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public boolean isLongPressDragEnabled() {
            return true;
        }

        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        public float getSwipeVelocityThreshold(float defaultValue) {
            return defaultValue;
        }

        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setTranslationX(0);
            viewHolder.itemView.setTranslationY(0);
        }

        /**
         * How far to scroll this frame while a dragged view of viewSize pixels sticks
         * viewSizeOutOfBounds pixels past the edge: up to 20 dp, more the further out it is and the
         * longer it has been held there (full speed after two seconds), at least one pixel.
         */
        public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds,
                int totalSize, long msSinceStartScroll) {
            // androidx eases the distance ratio out and raises the time ratio to the fifth power;
            // this stub uses the distance ratio as is and squares the time ratio, so at density 2
            // (40 px cap) a view half past the edge and held one second scrolls 40 × 0.5 × 0.25 =
            // 5 px per frame.
            float maxScroll = 20 * recyclerView.getResources().getDisplayMetrics().density;
            float outRatio = Math.min(1f, Math.abs(viewSizeOutOfBounds) / (float) Math.max(1, viewSize));
            float timeRatio = Math.min(1f, msSinceStartScroll / 2000f);
            int value = (int) (Math.signum(viewSizeOutOfBounds) * maxScroll * outRatio * timeRatio * timeRatio);
            return value != 0 ? value : (viewSizeOutOfBounds > 0 ? 1 : -1);
        }
    }
}
