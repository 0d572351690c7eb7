/*
 * Callback interface that is handed a Rect describing bounds that have changed.
 */
package launcher.guide;

import android.graphics.Rect;

public interface BoundsListener {
    void onBoundsChanged(Rect pendingRect);
}
