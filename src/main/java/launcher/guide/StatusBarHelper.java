/*
 * Opens and closes the status bar panels by reflectively calling hidden StatusBarManager methods
 * on the "statusbar" system service object. The method name depends on the API level. Any failure,
 * including a missing method or a SecurityException wrapped by invoke, makes the method return
 * false rather than throw.
 */
package launcher.guide;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class StatusBarHelper {
    public static boolean collapseStatusBar(Context context) {
        try {
            Object service = SystemServices.getService(context, "statusbar");
            Class<?> statusbarmanager = Class.forName("android.app.StatusBarManager");
            Method collapse = null;
            // From API 17 the method is named collapsePanels; earlier releases use collapse.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                collapse = statusbarmanager.getMethod("collapsePanels");
            } else {
                collapse = statusbarmanager.getMethod("collapse");
            }
            collapse.setAccessible(true);
            collapse.invoke(service);
        } catch (Exception e) {
            return false;
        }
        // true means only that the reflective call returned without throwing.
        return true;
    }

    public static boolean expandStatusBar(Context context) {
        Method expand = null;
        try {
            Object service = SystemServices.getService(context, "statusbar");
            Class<?> statusbarmanager = Class.forName("android.app.StatusBarManager");

            // From API 17 the notification shade is opened with expandNotificationsPanel; earlier
            // releases use expand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                expand = statusbarmanager.getMethod("expandNotificationsPanel");
            } else {
                expand = statusbarmanager.getMethod("expand");
            }
            expand.setAccessible(true);
            expand.invoke(service);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
