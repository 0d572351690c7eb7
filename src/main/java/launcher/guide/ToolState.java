package launcher.guide;

import android.graphics.drawable.Drawable;

/**
 * How one switch of the tools notification looks when on and when off. A null field is unset and
 * gets the built-in default.
 */
public class ToolState {
    public Drawable onIcon;
    public Drawable offIcon;
    public Integer onColor;
    public Integer offColor;
}
