package launcher.guide;

import android.graphics.Rect;

/**
 * State of the smart screen overlay as the launcher reports it: drawer and workspace states (0
 * open, 1 closed), how far the overlay is scrolled in and the window insets.
 */
public class SmartScreenModel {
    private int drawerState = 1;
    private int workspaceState;
    private float scrollProgress;
    private final Rect insets = new Rect();

    public void setDrawerState(int state) {
        drawerState = state;
    }

    public void setWorkspaceState(int state) {
        workspaceState = state;
    }

    public void setScrollProgress(float progress) {
        scrollProgress = progress;
    }

    /**
     * A null rect clears the insets.
     */
    public void setInsets(Rect rect) {
        if (rect == null) {
            insets.setEmpty();
        } else {
            insets.set(rect);
        }
    }
}
