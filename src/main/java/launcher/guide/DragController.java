package launcher.guide;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bellara.xallauncher.DragLayer;
import com.bellara.xallauncher.DragView;
import com.bellara.xallauncher.Folder;
import com.bellara.xallauncher.Launcher;
import com.lanvavik.emo_launcher.R;

import java.util.ArrayList;

/**
 * Runs the drag of an item over the drag layer. It watches every touch of the drag layer (as one
 * of its touch handlers); once a drag is started, it takes the gesture, moves the drag view with
 * the touch, tells the drop target under the touch, and on release hands the item to that target.
 * A drop that no target takes puts the item back where it was.
 * While the touch holds still after the drag starts, the item's force-touch menu opens; moving
 * away cancels the menu and the drag goes on, and once the menu is open the drag ends and the menu
 * takes the touches.
 */
public class DragController implements TouchHandler<DragLayer> {
    private final Launcher launcher;
    private final ArrayList<DropTarget> dropTargets = new ArrayList<>();
    private final Rect targetRect = new Rect();
    private final PointF downPoint = new PointF();
    private DropTarget.DragInfo dragInfo;
    private DropTarget lastTarget;
    private final ForceTouchController forceTouch;
    private final long holdTime;
    private final Runnable holdConfirm = new Runnable() {
        @Override
        public void run() {
            forceTouch.onHoldConfirmed();
        }
    };

    public DragController(Launcher launcher) {
        this.launcher = launcher;
        forceTouch = new ForceTouchController(launcher, this);
        holdTime = launcher.getResources().getInteger(R.integer.force_touch_wait_fake_menu_out_time);
    }

    /**
     * The force-touch menu opened: the drag ends where it began and the menu takes the touches.
     */
    public void onMenuShown() {
        if (isDragging()) {
            endDrag(null);
        }
    }

    public boolean isDragging() {
        return dragInfo != null;
    }

    public void addDropTarget(DropTarget target) {
        if (!dropTargets.contains(target)) {
            dropTargets.add(target);
        }
    }

    public void removeDropTarget(DropTarget target) {
        dropTargets.remove(target);
    }

    /**
     * Starts dragging the view's item from where the current touch went down; the view is hidden
     * and a picture of it follows the touch.
     */
    public void startDrag(View view, DragSource source, Object item) {
        if (isDragging()) {
            return;
        }
        DragLayer dragLayer = launcher.getDragLayer();
        Rect viewRect = new Rect();
        dragLayer.getViewRectRelativeToSelf(view, viewRect);

        DropTarget.DragInfo d = new DropTarget.DragInfo();
        d.source = source;
        d.info = item;
        d.item = item;
        d.view = view;
        d.offsetX = viewRect.left;
        d.offsetY = viewRect.top;
        d.originX = (int) downPoint.x;
        d.originY = (int) downPoint.y;
        d.x = downPoint.x;
        d.y = downPoint.y;
        d.confirmed = true;
        d.bounds = new ViewBounds(view);
        d.dragView = new DragView(launcher, view);
        dragLayer.addView(d.dragView, new DragLayer.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        d.dragView.setTranslationX(viewRect.left);
        d.dragView.setTranslationY(viewRect.top);
        view.setVisibility(View.INVISIBLE);
        dragInfo = d;
        lastTarget = null;

        for (DropTarget target : new ArrayList<>(dropTargets)) {
            target.onDragStart();
        }
        forceTouch.onDragStart(d);
        dragLayer.postDelayed(holdConfirm, holdTime);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean onInterceptTouch(DragLayer dragLayer, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downPoint.set(event.getX(), event.getY());
        }
        if (!isDragging()) {
            return false;
        }
        handleDragEvent(event);
        return true;
    }

    @Override
    public boolean onTouchEvent(DragLayer dragLayer, MotionEvent event) {
        if (!isDragging()) {
            return false;
        }
        handleDragEvent(event);
        return true;
    }

    @Override
    public void reset() {
    }

    private void handleDragEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                forceTouch.onMove((int) event.getX(), (int) event.getY());
                moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                forceTouch.onRelease();
                moveTo(event.getX(), event.getY());
                drop();
                forceTouch.cancelMenu();
                break;
            case MotionEvent.ACTION_CANCEL:
                forceTouch.onRelease();
                endDrag(null);
                forceTouch.cancelMenu();
                break;
            default:
                break;
        }
    }

    private void moveTo(float x, float y) {
        DropTarget.DragInfo d = dragInfo;
        d.dragView.setTranslationX(d.offsetX + x - d.originX);
        d.dragView.setTranslationY(d.offsetY + y - d.originY);
        d.x = x;
        d.y = y;

        Folder openFolder = launcher.getOpenFolder();
        if (openFolder != null) {
            openFolder.onDragOver(d);
        }

        DropTarget target = findTarget(x, y);
        if (target != lastTarget) {
            if (lastTarget != null) {
                lastTarget.onDragExited(d);
            }
            if (target != null) {
                target.onDragEntered(d);
            }
            lastTarget = target;
        }
        if (target != null) {
            target.onDragMoved(d, downPoint);
        }
    }

    /**
     * The target under the point; the target added last wins where targets overlap. A target
     * that is a view off the screen (a closed drawer) takes no drops.
     */
    private DropTarget findTarget(float x, float y) {
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = dropTargets.get(i);
            if (!target.isDragAllowed()
                    || (target instanceof View && !((View) target).isShown())) {
                continue;
            }
            target.updateDragBounds(targetRect);
            if (targetRect.contains((int) x, (int) y)) {
                return target;
            }
        }
        return null;
    }

    private void drop() {
        DropTarget.DragInfo d = dragInfo;
        DropTarget target = findTarget(d.x, d.y);
        if (target != null && target.acceptsItemDrop(d)) {
            target.animateDragView(d);
            endDrag(target);
        } else {
            if (target != null) {
                target.onDragCancelled(d);
            }
            endDrag(null);
        }
    }

    /**
     * Ends the drag: the drag view fades out where it is when the target took the item, or flies
     * back to where the drag began.
     */
    private void endDrag(DropTarget acceptedBy) {
        final DropTarget.DragInfo d = dragInfo;
        dragInfo = null;
        lastTarget = null;
        launcher.getDragLayer().removeCallbacks(holdConfirm);
        final DragView dragView = d.dragView;
        Runnable cleanUp = new Runnable() {
            @Override
            public void run() {
                if (dragView.getParent() != null) {
                    ((ViewGroup) dragView.getParent()).removeView(dragView);
                }
                d.view.setVisibility(View.VISIBLE);
            }
        };
        if (acceptedBy != null) {
            d.view.setVisibility(View.VISIBLE);
            dragView.animate().alpha(0f).setDuration(150).withEndAction(cleanUp).start();
        } else {
            dragView.animate().translationX(d.offsetX).translationY(d.offsetY).setDuration(200)
                    .withEndAction(cleanUp).start();
        }
        launcher.exitSpringLoadedDragMode(true, null);
    }
}
