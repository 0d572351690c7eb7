/*
 * Deletes all WebView cookies through one shared CookieCleaner instance, then flushes the cookie
 * store.
 */
package launcher.guide;

import android.webkit.CookieManager;

/**
 * Clears the cookies the app's web pages stored.
 */
public class CookieCleaner {
    private static final CookieCleaner instance = new CookieCleaner();

    public static CookieCleaner getInstance() {
        return instance;
    }

    public void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // With a null callback, no notice is given when the removal finishes.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
