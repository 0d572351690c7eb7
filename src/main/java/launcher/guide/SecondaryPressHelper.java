package launcher.guide;

import android.view.MotionEvent;
import android.view.View;

/**
 * A press with the stylus's secondary button held acts as a long click on the view.
 */
public class SecondaryPressHelper {
    private final View view;
    private boolean buttonPressed;

    public SecondaryPressHelper(View view) {
        this.view = view;
    }

    /**
     * True when the event started a long click through the secondary button.
     */
    public boolean handleEvent(MotionEvent event) {
        boolean pressed = event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS
                && (event.getButtonState() & MotionEvent.BUTTON_SECONDARY)
                == MotionEvent.BUTTON_SECONDARY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                buttonPressed = pressed;
                if (buttonPressed) {
                    return view.performLongClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!buttonPressed && pressed) {
                    buttonPressed = true;
                    return view.performLongClick();
                } else if (buttonPressed && !pressed) {
                    buttonPressed = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                buttonPressed = false;
                break;
        }
        return false;
    }

    public boolean isButtonPressed() {
        return buttonPressed;
    }
}
