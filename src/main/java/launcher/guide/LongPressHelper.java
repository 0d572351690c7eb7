/*
 * Tracks one pending long-press check for a view. The owner calls postCheckForLongPress when a
 * press starts and cancelLongPress when it ends or is cancelled. It reads hasPerformedLongPress to
 * tell whether the press already fired as a long click.
 */
package launcher.guide;

import android.view.View;
import android.view.ViewConfiguration;

/**
 * Performs a long click on the view when a press is held for the system long-press timeout.
 */
public class LongPressHelper {
    private final View view;
    private boolean hasPerformedLongPress;
    private Runnable pendingCheckForLongPress;

    public LongPressHelper(View view) {
        this.view = view;
    }

    public void postCheckForLongPress() {
        hasPerformedLongPress = false;
        // The runnable is built once and reused until cancelLongPress drops it; removeCallbacks
        // there removes every posted copy.
        if (pendingCheckForLongPress == null) {
            pendingCheckForLongPress = new Runnable() {
                @Override
                public void run() {
                    // The check is skipped if the view was detached, its window lost focus, or the
                    // long click already fired.
                    if (view.getParent() != null && view.hasWindowFocus() && !hasPerformedLongPress) {
                        // Pressed state is cleared and the flag set only when some listener
                        // handled the long click.
                        if (view.performLongClick()) {
                            view.setPressed(false);
                            hasPerformedLongPress = true;
                        }
                    }
                }
            };
        }
        view.postDelayed(pendingCheckForLongPress, ViewConfiguration.getLongPressTimeout());
    }

    public void cancelLongPress() {
        hasPerformedLongPress = false;
        if (pendingCheckForLongPress != null) {
            view.removeCallbacks(pendingCheckForLongPress);
            pendingCheckForLongPress = null;
        }
    }

    public boolean hasPerformedLongPress() {
        return hasPerformedLongPress;
    }
}
