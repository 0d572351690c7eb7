/*
 * A FrameLayout that remembers a checked flag and exposes it as android:state_checked in its
 * drawable state. This lets state-list backgrounds on the layout react to selection.
 */
package launcher.guide;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class TagCheckableLayout extends FrameLayout implements Checkable {
    private boolean checked;
    private static final int[] CHECKED_STATE = new int[]{android.R.attr.state_checked};

    public TagCheckableLayout(Context context) {
        super(context);
    }

    public View getTagView() {
        // Returns the first child, which is null when the layout has no children.
        return getChildAt(0);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room to add state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // The drawable state is refreshed only when the value actually changes, which avoids
        // redundant redraws on repeated setChecked calls.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(! checked);
    }
}
