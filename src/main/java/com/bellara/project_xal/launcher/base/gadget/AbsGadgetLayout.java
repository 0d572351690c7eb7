/*
 * A base frame layout for launcher gadgets that runs its own long-press detection. On each touch
 * down it arms a long-press check, and it cancels the check when the finger moves beyond the touch
 * slop, lifts, or the gesture is cancelled. A long press that has fired, or an event that the
 * secondary-press helper takes, makes onInterceptTouchEvent return true, so the layout takes the
 * rest of the gesture from its children. The helpers and the drag layer are created in
 * onAttachedToWindow and cleared in onDetachedFromWindow. The touch methods therefore need the
 * view to be attached. When detach happens because the activity's lifecycle is DESTROYED, the
 * subclass hook runs.
 */
package com.bellara.project_xal.launcher.base.gadget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.bellara.xallauncher.DragLayer;
import com.bellara.xallauncher.Launcher;

import launcher.guide.BitmapUtils;
import launcher.guide.LayoutListener;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import launcher.guide.LongPressHelper;
import launcher.guide.SecondaryPressHelper;
import launcher.guide.StateException;

import org.uma.graphics.view.EnhancedFrameLayout;

/**
 * Template class for all the launcher gadgets.
 */

public abstract class AbsGadgetLayout extends EnhancedFrameLayout
        implements DragLayer.TouchCompleteListener, LayoutListener {
    /**
     * Only exists while attached; it is null before the first attach and after detach.
     */
    private LongPressHelper touchHelper;
    private SecondaryPressHelper pressHelper;

    /**
     * A distance in pixels from ViewConfiguration, passed to pointInView as a tolerance around the
     * view's bounds.
     */
    private float touchSlop;

    private DragLayer dragLayer;


    public AbsGadgetLayout(Context context) {
        super(context);
    }

    public AbsGadgetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsGadgetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        Context context = getContext();
        // The drag layer can only be fetched from a Launcher context, so any other context throws
        // StateException and the gadget cannot attach.
        if (context instanceof Launcher) {
            dragLayer = ((Launcher) context).getDragLayer();
        } else {
            throw new StateException("Buggy!");
        }
        touchHelper = new LongPressHelper(this);
        pressHelper = new SecondaryPressHelper(this);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Any long-press state left from an earlier gesture is cancelled on a new down, before the
        // checks below run.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            touchHelper.cancelLongPress();
        }

        // Once the long press has fired, the remaining events are intercepted so that children do
        // not also react to the same gesture.
        if (touchHelper.hasPerformedLongPress()) {
            touchHelper.cancelLongPress();
            return true;
        }

        // A press taken by the secondary helper claims the gesture and drops any pending long
        // press.
        if (pressHelper.handleEvent(e)) {
            touchHelper.cancelLongPress();
            return true;
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The long-press check is armed only when no button press is already in progress.
                if (!pressHelper.isButtonPressed()) {
                    touchHelper.postCheckForLongPress();
                }
                // The gadget registers as the drag layer's touch-complete listener on every down,
                // so the end of the touch is reported to it.
                dragLayer.setTouchCompleteListener(this);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!BitmapUtils.pointInView(this, e.getX(), e.getY(), touchSlop)) {
                    touchHelper.cancelLongPress();
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchHelper.cancelLongPress();
                break;
        }
        // Events reach the children unless one of the branches above has claimed the gesture.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The same cancel rules apply to events that reach the layout itself rather than a child.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!BitmapUtils.pointInView(this, event.getX(), event.getY(), touchSlop)) {
                    touchHelper.cancelLongPress();
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchHelper.cancelLongPress();
                break;
        }
        return false;
    }

    @Override
    public void cancelTouchHandling() {
        // The listener can still be called after detach has nulled the helper.
        if (null != touchHelper) {
            // A long press that has already fired is left in place; only a pending one is dropped.
            if (!touchHelper.hasPerformedLongPress()) {
                touchHelper.cancelLongPress();
            }
        }
    }

    @Override
    public void cancelLongPress() {
        // A cancel requested by the framework also reaches the custom long-press helper.
        super.cancelLongPress();
        touchHelper.cancelLongPress();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Context context = getContext();
        // The lifecycle state is read before the fields are cleared.
        boolean lifecycleDestroyed = (context instanceof LifecycleOwner
                && ((LifecycleOwner) context).getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED);
        // Any pending check is cancelled before the helper is released, so it cannot fire on a
        // detached view.
        touchHelper.cancelLongPress();
        touchHelper = null;
        pressHelper = null;
        dragLayer = null;
        if (lifecycleDestroyed) {
            onLifecycleDestroyed();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Launcher activity has been destroyed.
     */
    public abstract void onLifecycleDestroyed();
}
