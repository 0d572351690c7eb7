package org.tercel.libexportedwebview.webview;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.tercel.libexportedwebview.widgets.BrowserProgressBar;

/**
 * Stand-in for the Tercel exported-webview library's TercelWebView (an AAR no registry serves):
 * a platform WebView with JavaScript on, that carries the page's progress bar and can release
 * itself. Only the members this project calls.
 */
public class TercelWebView extends WebView {
    private BrowserProgressBar progressBar;

    public TercelWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * The bar is shown again, from zero, whenever a new page starts loading.
     */
    public void setProgressBar(BrowserProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void loadUrl(String url) {
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
            progressBar.updateProgress(0);
        }
        super.loadUrl(url);
    }

    /**
     * Stops loading, detaches from the parent and destroys the view.
     */
    public void release() {
        stopLoading();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
