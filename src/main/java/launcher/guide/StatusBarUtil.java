package launcher.guide;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Status bar colour, and dark status bar icons on a light bar through MIUI's, Flyme's or the
 * platform's (API 23) way.
 */
public class StatusBarUtil {

    public static void setColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    /**
     * Systems that have no way to show dark status bar icons: not MIUI or Flyme, below API 23.
     */
    public static boolean isOtherOs() {
        return !RomUtils.isMiui && !RomUtils.isFlyme && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * Dark status bar icons on a white bar. type 1 is MIUI's window extra flag, 2 Flyme's window
     * attribute, 3 the platform's light status bar flag; on API 23 and later the platform flag is
     * set in every case, as newer MIUI and Flyme read it too.
     */
    public static void applyStyle(Activity activity, int type) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0xFFFFFFFF);
        if (type == 1) {
            setMiuiDarkIcons(window);
        } else if (type == 2) {
            setFlymeDarkIcons(window);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private static void setMiuiDarkIcons(Window window) {
        try {
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int flag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, flag, flag);
        } catch (Exception e) {
            // Not MIUI's window: the platform flag is all there is.
        }
    }

    private static void setFlymeDarkIcons(Window window) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            meizuFlags.setInt(lp, meizuFlags.getInt(lp) | darkFlag.getInt(null));
            window.setAttributes(lp);
        } catch (Exception e) {
            // Not Flyme's window: the platform flag is all there is.
        }
    }
}
