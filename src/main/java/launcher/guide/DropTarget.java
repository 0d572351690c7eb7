package launcher.guide;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.bellara.xallauncher.DragView;

/**
 * A view that dragged items can be dropped on. DragController asks the targets in turn, by their
 * bounds, which one is under the touch; on release, a target that accepts the drop takes the item
 * and animates the drag view into place.
 */
public interface DropTarget {

    /**
     * Whether the target takes part in drags at the moment.
     */
    boolean isDragAllowed();

    /**
     * Takes the dragged item if the target can hold it.
     *
     * @return true when the item was taken
     */
    boolean acceptsItemDrop(DragInfo dragInfo);

    /**
     * Animates the drag view to where the dropped item now sits.
     */
    void animateDragView(DragInfo dragInfo);

    /**
     * Puts the target's bounds, in drag layer coordinates, into bounds.
     */
    void updateDragBounds(Rect bounds);

    void onDragStart();

    void onDragMoved(DragInfo dragInfo, PointF downPoint);

    void onDragCancelled(DragInfo dragInfo);

    void onDragEntered(DragInfo dragInfo);

    void onDragExited(DragInfo dragInfo);

    /**
     * One drag: where it came from, what is dragged and where the touch is, in drag layer
     * coordinates.
     */
    class DragInfo {
        public DragSource source;
        /**
         * The dragged item, as the source gave it.
         */
        public Object info;
        /**
         * The dragged item; the same object as info.
         */
        public Object item;
        /**
         * The view the drag started from.
         */
        public View view;
        public DragView dragView;
        /**
         * Where the drag view started (its top left corner).
         */
        public int offsetX;
        public int offsetY;
        /**
         * Where the touch started.
         */
        public int originX;
        public int originY;
        public float x;
        public float y;
        /**
         * Set once the drag is taken as a drag rather than a long press.
         */
        public boolean confirmed;
        /**
         * Where the icon sits in the view the drag started from.
         */
        public ViewBounds bounds;

        public void getTouchLocation(float[] out) {
            out[0] = x;
            out[1] = y;
        }
    }
}
