package launcher.guide;

import android.os.Build;
import android.view.WindowManager;

/**
 * The window type for the lock's overlay windows: from Android O only TYPE_APPLICATION_OVERLAY is
 * allowed; before it a full-screen overlay is a TYPE_SYSTEM_ERROR window, which shows over the
 * status bar, and any other a TYPE_PHONE window.
 */
public final class WindowTypeHelper {
    public static final WindowTypeHelper INSTANCE = new WindowTypeHelper();

    private WindowTypeHelper() {
    }

    public final int getWindowType(boolean fullScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return fullScreen ? WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
                : WindowManager.LayoutParams.TYPE_PHONE;
    }
}
