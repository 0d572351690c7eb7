package launcher.guide;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key handling for the icons of an open folder: the arrow keys move the focus to the neighbouring
 * icon; other keys are left to the view.
 */
public class FolderKeyHandler {

    /**
     * On key-down of an arrow key, moves the focus to the next view in that direction. True when
     * the focus moved.
     */
    public static boolean handleFolderKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int direction = toDirection(keyCode);
        if (direction == 0) {
            return false;
        }
        View next = v.focusSearch(direction);
        return next != null && next != v && next.requestFocus(direction);
    }

    /**
     * Consumes the key-up of the arrow keys whose key-down moved the focus.
     */
    public static boolean handleFolderKeyUp(View v, int keyCode, KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_UP && toDirection(keyCode) != 0;
    }

    private static int toDirection(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            default:
                return 0;
        }
    }
}
