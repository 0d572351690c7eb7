package launcher.guide;

import android.graphics.Rect;

/**
 * Defines a types which wants to be notified with changes in the insets.
 */
public interface InsetsAware {
    public void setInsets(Rect insets);
}
