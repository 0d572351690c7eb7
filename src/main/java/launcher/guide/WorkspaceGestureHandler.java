/*
 * Watches touches on the drag layer while the workspace is idle and turns a long vertical swipe or
 * a double tap into launcher events. interceptWorkspaceTouch feeds each eligible event to a
 * GestureDetector, whose DoubleTapListener forwards double taps to the ActionHandler. It also
 * tracks the down point and sends an up or down swipe event once the movement passes
 * swipeThreshold. handleWorkspaceTouch consumes nothing, so swipes are reported only through the
 * ActionHandler.
 */
package launcher.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.bellara.xallauncher.DragLayer;
import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.Workspace;

@SuppressLint("LongLogTag")
public class WorkspaceGestureHandler implements TouchHandler {
    private final Launcher launcher;
    private final LauncherStateManager stateManager;
    private final float swipeThreshold;
    private final ActionHandler actionHandler;
    private final GestureDetector gestureDetector;
    float downX = -1;
    /**
     * -1 marks no recorded down point; a move while downY is below zero is ignored.
     */
    float downY = -1;

    public WorkspaceGestureHandler(Context context, ActionHandler actionHandler) {
        launcher = (Launcher) context;
        stateManager = LauncherStateManager.getInstance(context);
        int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.actionHandler = actionHandler;
        // The smaller of eight touch slops and 64 dp; e.g. a slop of 16 against 192 px gives 128.
        swipeThreshold = Math.min(touchSlop * 8, ScreenUtils2.dpToPx(context, 64));

        DoubleTapListener doubleTapListener = new DoubleTapListener();
        doubleTapListener.setListener(actionHandler);
        gestureDetector = new GestureDetector(context, doubleTapListener);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean onInterceptTouch(Object view, MotionEvent motionEvent) {
        return interceptWorkspaceTouch((DragLayer) view, motionEvent);
    }

    @Override
    public boolean onTouchEvent(Object view, MotionEvent motionEvent) {
        return handleWorkspaceTouch((DragLayer) view, motionEvent);
    }

    @Override
    public void reset() {
        downX = -1;
        downY = -1;
    }

    public boolean interceptWorkspaceTouch(DragLayer dragLayer, MotionEvent motionEvent) {
        if (!canStartSwipe()) {
            reset();
            return false;
        }
        // The detector sees every eligible event before the switch, including the move that is
        // then intercepted.
        gestureDetector.onTouchEvent(motionEvent);
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                reset();
                break;

            case MotionEvent.ACTION_MOVE:
                if (downY < 0) {
                    break;
                }
                float y = motionEvent.getY();
                float x = motionEvent.getX();
                float diffX = Math.abs(x - downX);
                float diffY = y - downY;
                float absDiffY = Math.abs(diffY);

                // Example: down at (100, 800), move to (120, 600) gives diffX 20 and diffY -200.
                // Since 200 > 128, the first code is sent; a downward move sends the second.
                if (diffX < absDiffY && absDiffY > swipeThreshold) {
                    // Cleared before dispatching, so later moves of the same gesture cannot fire a
                    // second event.
                    reset();
                    actionHandler.handleEvent(new LauncherEvent(
                            diffY < 0 ? 1010002 : 1010003));
                    return true;
                }
                break;

            default:
        }
        return false;
    }

    public boolean handleWorkspaceTouch(DragLayer dragLayer, MotionEvent motionEvent) {
        return false;
    }

    /**
     * Stricter than the all-apps check: only workspace NORMAL qualifies, never APPS.
     */
    private boolean canStartSwipe() {
        /* Only start dragging if we get a valid start state */
        return ((stateManager.launcherState.get() == Launcher.State.WORKSPACE)
                && (stateManager.workspaceState.get() == Workspace.State.NORMAL)) && !stateManager.flags.isSet(2)
                && !launcher.getDragController().isDragging()
                && !launcher.getWorkspace().isSwitchingState();
    }

    /**
     * Forwards double taps to the ActionHandler set by the outer constructor; the listener may be
     * null if setListener is never called.
     */
    static final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        private ActionHandler listener;

        private DoubleTapListener() {
        }

        public void setListener(ActionHandler listener) {
            this.listener = listener;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (listener != null) {
                listener.handleAction(1010013);
            }
            // Reported whether or not a listener is set.
            StatsReporter.report(16910709);
            // Returns the base class result, so the tap itself is not marked as consumed here.
            return super.onDoubleTap(e);
        }
    }
}
