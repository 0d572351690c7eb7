/*
 * Holds one process-wide ThemeHost in a static field. setHost replaces it, and getHost returns it,
 * or null until one is set, so callers must check the result. The interface gathers the account,
 * login, store, settings, sharing and launch operations that the host supplies.
 */
package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

public class ThemeHostRegistry {
    private static ThemeHost host;

    public static void setHost(ThemeHost implementation) {
        host = implementation;
    }

    public static ThemeHost getHost() {
        return host;
    }

    public interface ThemeHost {
        AccountInfo createCardView(Context context);
        void openActivity(Activity activity);
        boolean isInstalled(Context context);
        boolean isVip();
        boolean isLoggedIn();
        void openLogin(Context context);
        int getVersionCode();
        Bitmap loadIcon(Context context);
        void openStore(Context context);
        void openSettings(Context context);
        void shareTheme(Context context, String packageName, String title, String url);
    }
}
