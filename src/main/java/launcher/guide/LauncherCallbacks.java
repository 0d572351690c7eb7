/*
 * Relays launcher overlay callbacks to a SmartScreenModel and ignores each model callback when the
 * model passed in is null; the overlay always reports itself as enabled.
 */
package launcher.guide;

import android.graphics.Rect;
import android.view.View;

import com.bellara.xallauncher.Launcher;

public class LauncherCallbacks implements Launcher.OverlayCallbacks {

    private SmartScreenModel model;

    public LauncherCallbacks(SmartScreenModel model) {
        this.model = model;
    }

    @Override
    public void onDrawerToggle(boolean open) {
        if (null != this.model) {
            // An open drawer maps to state 0 and a closed one to 1, so onDrawerToggle(true) calls
            // setDrawerState(0).
            this.model.setDrawerState(open == true ? 0 : 1);
        }
    }

    @Override
    public void onWorkspaceToggle(boolean open) {
        if (null != this.model) {
            // Uses the same mapping as the drawer: open gives 0 and closed gives 1.
            this.model.setWorkspaceState(open == true ? 0 : 1);
        }
    }

    @Override
    public void onScrollProgress(float loading) {
        if (null != this.model) {
            this.model.setScrollProgress(loading);
        }
    }

    @Override
    public void onInsetsChanged(View view, Rect rect) {
        if (null != this.model) {
            // Only the insets rectangle reaches the model; the view argument is not passed on.
            this.model.setInsets(rect);
        }
    }

    @Override
    public boolean isOverlayEnabled() {
        return true;
    }
}
