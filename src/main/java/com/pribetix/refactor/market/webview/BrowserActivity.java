/*
 * Shows a web page in an embedded web view, loading either a caller-supplied http or https address
 * or a market index page built from a configured host and the app locale. A web view client swaps
 * between three views (progress, page and error) as loads start, finish or fail. The shared
 * loadFailed flag keeps an earlier failure on screen, because the start and finish callbacks skip
 * their updates once it is set. Link taps pass through handleUrl, which can close the screen or
 * hand store links to another app. Lifecycle callbacks forward pause, resume and release to a
 * helper, and the back key walks web history before leaving.
 */
package com.pribetix.refactor.market.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pribetix.refactor.market.base.BaseActivity;
import com.pribetix.refactor.market.view.ProgressCircleView;
import com.pribetix.refactor.market.widget.Titlebar;

import java.util.Locale;

import launcher.guide.AppResources;
import launcher.guide.BrowserFallback;
import launcher.guide.CloudConfig;
import launcher.guide.LocaleResolver;
import launcher.guide.WebViewHelper;

import org.uma.graphics.view.SafeWebView;

public class BrowserActivity extends BaseActivity {
    /**
     * The %s is filled with the cloud-config host at load time, but the locale suffix is fixed
     * once, when the class is initialised, because the field is static final.
     */
    private static final String marketUrlFormat = "http://%s/market_index.php?lang=" +
            LocaleResolver.getAppLocale();
    private SafeWebView webView;
    private TextView errorView;
    private ProgressCircleView progressView;
    /**
     * Set by onReceivedError and never cleared here, so after one failed load any later start or
     * finish callback leaves the error view showing.
     */
    private boolean loadFailed;
    private Titlebar titleBar;
    /**
     * Value of the "extra_from" extra, 0 when absent; onStop compares it against 100.
     */
    private int fromSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layouts.activity_browser);

        webView = (SafeWebView) findViewById(AppResources.Ids.webview);
        WebViewHelper.setUp(webView, this);
        errorView = (TextView) findViewById(AppResources.Ids.network_error);
        progressView = (ProgressCircleView) findViewById(AppResources.Ids.progress);
        FrameLayout parentLayout = (FrameLayout) findViewById(AppResources.Ids.parent_layout);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Skips the view swap after a failure, while finishing, or if the web view field
                // is null; the super call still runs in every case.
                if (!loadFailed && !isFinishing() && BrowserActivity.this.webView != null) {
                    progressView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!loadFailed && !isFinishing() && BrowserActivity.this.webView != null) {
                    webView.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                // Set before the visibility guard, so the failure sticks even when the activity is
                // already finishing.
                loadFailed = true;
                if (!isFinishing() && BrowserActivity.this.webView != null) {
                    errorView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the web view from loading the URL itself; otherwise the
                // default client behaviour decides.
                return handleUrl(url) || super.shouldOverrideUrlLoading(view, url);
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            fromSource = intent.getIntExtra("extra_from", 0);
            String webUrl = intent.getStringExtra("weburl");
            if (!TextUtils.isEmpty(webUrl) && isWebUrl(webUrl)) {
                webView.loadUrl(webUrl);
            } else {
                CloudConfig cloudConfig = CloudConfig.getInstance(this);
                // Locale.US keeps the formatting independent of the device locale.
                webView.loadUrl(String.format(Locale.US,
                        marketUrlFormat, cloudConfig.getHost()));
            }
            // The title bar is looked up and shown only for a non-empty title, so titleBar stays
            // null otherwise.
            String title = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                titleBar = (Titlebar) findViewById(AppResources.Ids.titlebar);
                titleBar.setVisibility(View.VISIBLE);
                titleBar.setTitle(title);
                findViewById(AppResources.Ids.back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                // Called after the bar is visible, titled and its back button wired.
                onTitlebarReady(titleBar);
            }
            // the title bar only exists when a title was passed
            if (titleBar != null && intent.getBooleanExtra("translucent_title", false)) {
                // Clearing the parent padding lets the page draw under the bar, which gets a
                // quarter-alpha black background with a white title and back icon.
                parentLayout.setPadding(0, 0, 0, 0);
                titleBar.setTitleBackgroundDrawable(new ColorDrawable(0x40000000));
                titleBar.setTitleColor(0xFFFFFFFF);
                titleBar.setBackIconColorFilter(0xFFFFFFFF);
            }
        } else {
            webView.loadUrl(marketUrlFormat);
        }
    }

    /**
     * Empty hook that subclasses can override to restyle the bar.
     */
    protected void onTitlebarReady(Titlebar titlebar) {
    }

    private static boolean isWebUrl(String url) {
        // A relative URL has a null scheme, and equalsIgnoreCase(null) is false, so it is
        // rejected.
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Returns true when the URL was consumed here; an empty URL returns false so the web view
     * loads it normally.
     */
    protected boolean handleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        if ("apus".equals(uri.getScheme())) {
            if ("close".equals(uri.getAuthority())) {
                finish();
            }
            return true;
        }

        // The prefix match is case-sensitive. The link is sent to the com.android.vending package;
        // if startActivity throws, the fallback opens it with a "no browser" message. The activity
        // finishes either way.
        if (url.startsWith("market://") || url.startsWith("https://play.google.com")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setPackage("com.android.vending");
                startActivity(intent);
            } catch (Exception exc) {
                BrowserFallback.openUri(getApplicationContext(), Uri.parse(url),
                        getString(AppResources.Strings.no_browser_installed));
            }
            finish();
            return true;
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history first, and leaves the activity only when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The web view is released before the activity's own teardown.
        WebViewHelper.release(webView);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        WebViewHelper.onPause(webView);
    }

    @Override
    public void onResume() {
        WebViewHelper.onResume(webView);
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // When extra_from was 100, the activity finishes as soon as it stops being visible, so
        // returning to the task does not show it again.
        if (fromSource == 100) {
            finish();
        }
    }
}
