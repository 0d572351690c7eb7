/* Stand-in for com.scwang.smartrefresh's SmartRefreshLayout (an AAR that Maven can't put on the class path): only the members this project calls, and the listener setters. Its content follows the finger: pulled down at its top past the trigger distance it starts a refresh, pulled up at its bottom (load-more enabled) it starts a load-more; the content then stays offset with a spinner in the gap until finishRefresh()/finishLoadMore(). */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    private final ProgressBar spinner;
    private final int touchSlop;
    private final float triggerDistance;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private int state = IDLE;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * getResources().getDisplayMetrics().density;
        int size = (int) (triggerDistance * 2 / 3);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(GONE);
        addView(spinner, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL));
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** As in the library, a load-more listener turns load-more on unless setEnableLoadMore was called. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            settle(IDLE, 0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == LOADING) {
            settle(IDLE, 0);
        }
        return this;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != spinner) {
            bringChildToFront(spinner);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return state == PULL_DOWN || state == PULL_UP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private void track(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                if (state == IDLE && content != null && isEnabled() && Math.abs(dy) > touchSlop) {
                    if (dy > 0 && !content.canScrollVertically(-1)) {
                        state = PULL_DOWN;
                    } else if (dy < 0 && enableLoadMore && !content.canScrollVertically(1)) {
                        state = PULL_UP;
                    }
                }
                if (state == PULL_DOWN) {
                    offset(Math.max(0, Math.min(dy / 2, triggerDistance * 2)));
                } else if (state == PULL_UP) {
                    offset(Math.min(0, Math.max(dy / 2, -triggerDistance * 2)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy / 2) >= triggerDistance;
                if (state == PULL_DOWN) {
                    if (release && refreshListener != null) {
                        settle(REFRESHING, triggerDistance);
                        refreshListener.onRefresh(this);
                    } else {
                        settle(IDLE, 0);
                    }
                } else if (state == PULL_UP) {
                    if (release && loadMoreListener != null) {
                        settle(LOADING, -triggerDistance);
                        loadMoreListener.onLoadMore(this);
                    } else {
                        settle(IDLE, 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /** Moves the content by the given offset, with the spinner centred in the gap it leaves. */
    private void offset(float y) {
        View content = content();
        if (content != null) {
            content.setTranslationY(y);
        }
        spinner.setVisibility(y == 0 ? GONE : VISIBLE);
        float gapCentre = y > 0 ? y / 2 : getHeight() + y / 2;
        spinner.setTranslationY(gapCentre - spinner.getLayoutParams().height / 2f);
    }

    private void settle(int newState, float y) {
        state = newState;
        offset(y);
    }
}
