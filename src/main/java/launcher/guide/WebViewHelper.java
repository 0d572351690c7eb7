package launcher.guide;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Sets up the market's web pages and ties a WebView to its screen's life: paused with it and
 * destroyed with it.
 */
public final class WebViewHelper {

    private WebViewHelper() {
    }

    /**
     * Pages run JavaScript and keep DOM storage; they may not read local files.
     */
    public static void setUp(WebView webView, Activity activity) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public static void onPause(WebView webView) {
        if (webView != null) {
            webView.onPause();
        }
    }

    public static void onResume(WebView webView) {
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Stops the page, takes the view out of its parent and destroys it.
     */
    public static void release(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}
