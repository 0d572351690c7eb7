package com.bellara.xallauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The bar at the top of the home screen. It shows the search bar, or the drop target bar while an
 * item is dragged, or nothing while a folder is open.
 */
public class SearchDropTargetBar extends FrameLayout {

    public enum State {
        INVISIBLE,
        SEARCH_BAR,
        DROP_TARGET
    }

    private View searchBar;
    private View dropTargetBar;
    private State state = State.SEARCH_BAR;

    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The first child is the drop target bar; the search bar is set with setQsbSearchBar.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            dropTargetBar = getChildAt(0);
            dropTargetBar.setAlpha(0f);
            dropTargetBar.setVisibility(INVISIBLE);
        }
    }

    public void setQsbSearchBar(View searchBar) {
        this.searchBar = searchBar;
        applyState(0);
    }

    public State getState() {
        return state;
    }

    /**
     * Fades to the state over duration ms (at once for 0).
     */
    public void animateToState(State newState, int duration) {
        state = newState;
        applyState(duration);
    }

    private void applyState(int duration) {
        fade(searchBar, state == State.SEARCH_BAR, duration);
        fade(dropTargetBar, state == State.DROP_TARGET, duration);
    }

    private static void fade(final View view, final boolean show, int duration) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (show) {
            view.setVisibility(VISIBLE);
        }
        if (duration <= 0) {
            view.setAlpha(show ? 1f : 0f);
            view.setVisibility(show ? VISIBLE : INVISIBLE);
            return;
        }
        view.animate().alpha(show ? 1f : 0f).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(show ? VISIBLE : INVISIBLE);
            }
        }).start();
    }
}
