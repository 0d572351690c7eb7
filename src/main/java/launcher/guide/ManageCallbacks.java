/*
 * Lets drag handling read the drag flag, apply moves and get a context.
 */
package launcher.guide;

import android.content.Context;

public interface ManageCallbacks {
    boolean isDragging();
    boolean onItemMove(int fromPos, int toPos);
    Context getContext();
}
