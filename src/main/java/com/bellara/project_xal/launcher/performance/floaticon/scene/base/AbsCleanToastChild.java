/*
 * A base card view that acts as both a ResultCard and a CardListener. It keeps one listener, set
 * through setListener, and passes close and animation-done events on to it. It stores its bound
 * position as priority. Entry counts as finished at once unless a subclass has already set
 * animating. onDetached drops the listener and clears shown, while the other hooks return 0 and do
 * nothing so that subclasses can override them.
 */
package com.bellara.project_xal.launcher.performance.floaticon.scene.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import launcher.guide.CardListener;
import launcher.guide.ResultCard;

import org.uma.graphics.view.EnhancedFrameLayout;

public abstract class AbsCleanToastChild extends EnhancedFrameLayout implements CardListener, ResultCard {
    protected int priority;
    protected boolean animating;
    private CardListener callback = null;
    protected boolean shown = false;

    public AbsCleanToastChild(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int setListener(CardListener listener) {
        callback = listener;
        return 0;
    }

    @Override
    public int startEntryAnimation(long durationMillisecond) {
        // With no subclass animation running, entry completes at once: shown is set and
        // onAnimationDone reaches the listener in the same call. When animating is true,
        // completion is left to the code that set it, as BoostSceneCardBase does in its animation
        // end listener.
        if (!animating) {
            shown = true;
            onAnimationDone();
        }
        return 0;
    }

    @Override
    public int bindPosition(int position) {
        priority = position;
        return 0;
    }

    @Override
    public View getCellView() {
        return this;
    }

    @Override
    public void onCloseRequested() {
        if (callback != null) {
            callback.onCloseRequested();
        }
    }

    @Override
    public void onAnimationDone() {
        if (callback != null) {
            callback.onAnimationDone();
        }
    }

    @Override
    public int onBackPressed() {
        return 0;
    }

    @Override
    public int onDetached() {
        // Once the listener is dropped, close and animation-done events go nowhere until
        // setListener is called again.
        callback = null;
        shown = false;
        return 0;
    }

    @Override
    public int onShown() {
        return 0;
    }

    @Override
    public int onHomeClicked() {
        return 0;
    }

    @Override
    public int onFolderClicked() {
        return 0;
    }

    @Override
    public int onFolderActionClicked() {
        return 0;
    }
}
