package launcher.guide;

import android.view.MotionEvent;

/**
 * Handles the touch events of a target view.
 */
public interface TouchHandler<TView> {

    /**
     * Decides whether the gesture on the target should be taken over.
     *
     * @return true if the event should be consumed
     */
    boolean onInterceptTouch(TView target, MotionEvent event);

    /**
     * Handles a touch event once the gesture has been taken over.
     *
     * @return true if the event was consumed
     */
    boolean onTouchEvent(TView target, MotionEvent event);

    /**
     * Clears the tracked gesture state.
     */
    void reset();

    /**
     * @return whether this handler is enabled
     */
    boolean isEnabled();
}
