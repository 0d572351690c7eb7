/*
 * Detects vertical swipes on the drag layer that open or drive the all-apps slider, and turns them
 * into slider scroll, open and close calls. interceptAllAppsTouch records the down point. When a
 * move passes the touch slop, it sets swipeStarted and returns true, so the rest of the gesture
 * goes to handleAllAppsTouch. handleAllAppsTouch samples events into a reused VelocityTracker and
 * turns finger movement into a scroll offset for the slider. On release it exits all apps, settles
 * the slider or leaves the event unconsumed, based on velocity and slider state. Both paths do
 * nothing unless the apps view is the slider-backed container.
 */
package launcher.guide;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.project_xal.launcher.allapps.XalAllAppsContainerView;
import com.bellara.xallauncher.DragLayer;
import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.Workspace;
import com.bellara.xallauncher.allapps.AllAppsContainerView;

public class AllAppsTouchHandler implements TouchHandler {
    private final Launcher launcher;
    private final LauncherStateManager stateManager;
    private final int touchSlop;
    private final int maxFlingVelocity;

    /**
     * -1 marks that no down point has been recorded for the current gesture; reset restores the
     * marker.
     */
    private float downX = -1;
    private float downY = -1;
    /**
     * Y of the previous move handled while swiping; it stays -1 until the first move after the
     * swipe starts, which only primes it.
     */
    private float lastY = -1;
    private VelocityTracker velocityTracker;
    /**
     * Set only by interceptAllAppsTouch when a move qualifies; handleAllAppsTouch ignores events
     * until it is true, and reset clears it.
     */
    private boolean swipeStarted;

    public AllAppsTouchHandler(Context context) {
        launcher = (Launcher) context;
        stateManager = LauncherStateManager.getInstance(context);

        // Choose the minimum drag distance to trigger a swipe.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        velocityTracker = VelocityTracker.obtain();
        // Pixel cap passed to computeCurrentVelocity, so release speeds above 100 dp (after
        // ScreenUtils2.dpToPx) per second are clamped.
        maxFlingVelocity = ScreenUtils2.dpToPx(context, 100);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean onInterceptTouch(Object view, MotionEvent motionEvent) {
        // The handler is used through the raw TouchHandler type, so the target arrives as Object
        // and is cast; a target that is not a DragLayer throws ClassCastException.
        return interceptAllAppsTouch((DragLayer) view, motionEvent);
    }

    @Override
    public boolean onTouchEvent(Object view, MotionEvent motionEvent) {
        return handleAllAppsTouch((DragLayer) view, motionEvent);
    }

    @Override
    public void reset() {
        // Returns all coordinates to the -1 marker and drops swipeStarted, so the next DOWN starts
        // a fresh gesture.
        downX = -1;
        downY = -1;
        lastY = -1;
        swipeStarted = false;
    }

    public boolean interceptAllAppsTouch(final DragLayer view, MotionEvent motionEvent) {
        // Only the slider-backed container exposes getOperatorAnimHelper, so any other apps view
        // is never intercepted.
        final AllAppsContainerView allApps = launcher.getAppsView();
        if (!(allApps instanceof XalAllAppsContainerView)) {
            return false;
        }
        final AllAppsSlider operatorAnimHelper = ((XalAllAppsContainerView) allApps)
                .getOperatorAnimHelper();
        motionEvent.getAction();
        // When the launcher is not idle on the workspace or in all apps, the tracked state is
        // dropped so a later MOVE cannot act on a stale down point.
        if (!canStartSwipe()) {
            reset();
            return false;
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                reset();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float y = motionEvent.getY();
                float x = motionEvent.getX();
                float diffX = Math.abs(x - downX);
                float diffY = y - downY;
                float absDiffY = Math.abs(diffY);
                // Moves shorter than the slop along Y are never intercepted, however far X has
                // moved.
                if (absDiffY < touchSlop) {
                    return false;
                } else {
                    // A down point above the hotseat's top, or a slider state other than 0, goes
                    // through the all-apps checks. A touch starting at or below the hotseat top
                    // with the slider at state 0 takes any mostly vertical move.
                    if (downY < launcher.getHotseat().getTop() || operatorAnimHelper
                            .getState() != 0) {
                        // In APPS, a mostly vertical downward drag is taken only when the list is
                        // at its top. Example: down at y=500, move to y=560 with x shifted 10 and
                        // slop 24; diffY 60 > 24 and 10 < 60, so it intercepts.
                        if (launcher.getState() == Launcher.State.APPS && diffX < absDiffY
                                && diffY > touchSlop && ((XalAllAppsContainerView) allApps)
                                .isAtTop()) {
                            swipeStarted = true;
                            return true;
                        }
                        // In APPS with slider state 4, any move past the slop is taken, whatever
                        // its direction.
                        if (launcher.getState() == Launcher.State.APPS && operatorAnimHelper
                                .getState() == 4) {
                            swipeStarted = true;
                            return true;
                        }
                        break;
                    } else {
                        // Horizontal-dominant moves, e.g. diffX 40 against absDiffY 30, are not
                        // intercepted and stay with the child views.
                        if (diffX >= absDiffY) {
                            break;
                        }

                        swipeStarted = true;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * @return true if the event was consumed
     */
    public boolean handleAllAppsTouch(final DragLayer view, MotionEvent event) {
        final AllAppsContainerView allApps = launcher.getAppsView();
        if (!(allApps instanceof XalAllAppsContainerView)) {
            return false;
        }

        // Each event reaching this method is sampled before the swipeStarted check, so the release
        // velocity covers every event delivered here.
        velocityTracker.addMovement(event);
        final AllAppsSlider operatorAnimHelper = ((XalAllAppsContainerView) allApps)
                .getOperatorAnimHelper();
        if (swipeStarted) {
            // Called on every event while swiping; only the UP/CANCEL branch below sets it back to
            // false.
            operatorAnimHelper.setSwipeDisabled(true);
            // At slider state 0, the apps view is shown and showWorkspace is called before any
            // scroll offset is applied.
            if (operatorAnimHelper.getState() == 0) {
                operatorAnimHelper.showAllApps();
                ((LauncherActivity) launcher).showWorkspace();
            }

            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float y = event.getY();
                // The first move has no previous point to diff against, so it only records Y and
                // is left unconsumed.
                if (lastY == -1) {
                    lastY = y;
                    return false;
                }
                int curScrollY = launcher.getAppsView().getDrawerView().getScrollY();

                // Finger motion is inverted into a scroll delta. Moving from y=300 to y=340 gives
                // delta -40, so onScroll receives the drawer's scrollY minus 40.
                int delta = (int) -(y - lastY);
                // In state 4, moves under the slop are ignored and lastY is kept, so small moves
                // add up until they pass the slop.
                if (Math.abs(delta) < touchSlop && operatorAnimHelper
                        .getState() == 4) {
                    return false;
                }
                lastY = y;
                // States 2 and 3 map to transition target 3; every other state maps to 1.
                operatorAnimHelper.transitionTo(operatorAnimHelper
                        .getState() == 2
                        || operatorAnimHelper.getState() == 3 ?
                        3 : 1);
                operatorAnimHelper.onScroll(curScrollY + delta);
                return true;
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                operatorAnimHelper.setSwipeDisabled(false);
                // The 1000 unit gives pixels per second, clamped to maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float yv = velocityTracker.getYVelocity();
                // A downward release (positive Y velocity) faster than touchSlop pixels per second
                // closes all apps at once; the slop value doubles as the speed threshold.
                if (yv > touchSlop) {
                    launcher.exitAllApps(true);
                } else {
                    // Otherwise the slider decides. Not partially open in state 3 exits; state 4
                    // returns unconsumed; other states call handleTouch(8). Partially open calls
                    // handleTouch(0).
                    if (!operatorAnimHelper.isPartiallyOpen()) {
                        if (operatorAnimHelper.getState() == 3) {
                            launcher.exitAllApps(true);
                        } else {
                            if (operatorAnimHelper.getState() == 4) {
                                // The release is left unconsumed, but the tracked gesture is
                                // still cleared.
                                reset();
                                return false;
                            }
                            operatorAnimHelper.handleTouch(8);
                        }
                    } else {
                        operatorAnimHelper.handleTouch(0);
                    }
                }

                // Clears the gesture so the next DOWN is judged from scratch by
                // interceptAllAppsTouch.
                reset();
                return true;
            }
        }
        // Reached for events before the swipe starts and for actions other than MOVE, UP and
        // CANCEL; none of these are consumed.
        return false;
    }

    /**
     * True only in workspace NORMAL or in APPS, with state flag 2 unset, no drag in progress and
     * no workspace state switch running.
     */
    private boolean canStartSwipe() {
        /* Only start dragging if we get a valid start state */
        return (((stateManager.launcherState.get()
                == Launcher.State.WORKSPACE)
                && (stateManager.workspaceState.get()
                == Workspace.State.NORMAL))
                || stateManager.launcherState.get()
                == Launcher.State.APPS)
                && !stateManager.flags.isSet(2)
                && !launcher.getDragController().isDragging()
                && !launcher.getWorkspace().isSwitchingState();
    }
}
