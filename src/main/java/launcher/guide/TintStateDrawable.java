/*
 * State list drawable that shows the same drawable in every state and tints it by multiplying with
 * a color chosen from the pressed and selected states. Pressed wins over selected, and the
 * three-argument constructor reuses the pressed color for the selected state.
 */
package launcher.guide;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class TintStateDrawable extends StateListDrawable {
    private int normalColor;
    private int pressedColor;
    private int selectedColor;

    public TintStateDrawable(Drawable drawable, int normalColor, int pressedColor) {
        this(drawable, normalColor, pressedColor, pressedColor);
    }

    public TintStateDrawable(Drawable drawable, int normalColor, int pressedColor, int selectedColor) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.selectedColor = selectedColor;
        // All three entries map to the same drawable, so only the color filter differs between
        // states.
        addState(new int[]{android.R.attr.state_selected}, drawable);
        addState(new int[]{android.R.attr.state_pressed}, drawable);
        // The empty state set matches any state, so it goes last as the fallback.
        addState(new int[]{}, drawable);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean pressed = false, selected = false;
        for (int attr : state) {
            if (attr == android.R.attr.state_pressed) {
                pressed = true;
            } else if (attr == android.R.attr.state_selected) {
                selected = true;
            }
        }
        // Pressed takes priority when both flags are present.
        if (pressed) {
            super.setColorFilter(pressedColor, PorterDuff.Mode.MULTIPLY);
        } else if (selected) {
            super.setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
        } else {
            // Applied whenever neither flag is present, so the normal color always replaces an
            // earlier tint.
            super.setColorFilter(normalColor, PorterDuff.Mode.MULTIPLY);
        }
        return super.onStateChange(state);
    }

    @Override
    public boolean isStateful() {
        // Always stateful, so state changes reach onStateChange.
        return true;
    }
}
