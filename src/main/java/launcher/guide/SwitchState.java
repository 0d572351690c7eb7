/*
 * A value object for one switch state that holds its numeric value, display title, icon and flags.
 * The resource-id constructors resolve the title to a string through the application context at
 * construction, so the title does not change with later locale changes.
 */
package launcher.guide;

import android.graphics.drawable.Drawable;

public class SwitchState {
    public int state;
    public CharSequence title;
    public Drawable icon;
    public int flags;

    public SwitchState(int state, int rid, Drawable icon) {
        this(state, rid, icon, 0);
    }

    public SwitchState(int state, int rid, Drawable icon, int flags) {
        this(state, AppContextHolder.getContext().getString(rid), icon, flags);
    }

    public SwitchState(int state, CharSequence title, Drawable icon, int flags) {
        this.state = state;
        this.title = title;
        this.icon = icon;
        this.flags = flags;
    }

    @Override
    public String toString() {
        return "SwitchState{" +
                "state=" + state +
                ", title='" + title + '\'' +
                ", icon=" + icon +
                '}';
    }
}
