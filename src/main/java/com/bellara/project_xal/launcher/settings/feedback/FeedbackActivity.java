/*
 * Shows the help and feedback page in a TercelWebView and wires page events, JavaScript calls and
 * the back key to the activity. onCreate, and onNewIntent for the reply case, pick a URL from
 * ConfigValues. The WebViewClient keeps currentUrl and loadFailed up to date to switch between the
 * web container and an error view, whose refresh button rebuilds the WebView and reloads
 * currentUrl. JsBridge sends most calls to messageHandler as messages, so the work runs on the
 * main thread. It hands out help parameters and deep links only while currentUrl has the same
 * scheme and authority as a configured help URL.
 */
package com.bellara.project_xal.launcher.settings.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.widget.NetworkLinkErrorView;
import com.bellara.project_xal.launcher.widget.SupaNetworkLinkErrorView;

import launcher.guide.BrowserUtils;
import launcher.guide.ConfigValues;
import launcher.guide.FeedbackUrlBuilder;
import launcher.guide.NewsRouter;

import org.tercel.libexportedwebview.webview.TercelWebView;
import org.tercel.libexportedwebview.widgets.BrowserProgressBar;

public class FeedbackActivity extends AppCompatActivity {

    private TercelWebView webView;
    private FrameLayout webContainer;
    private BrowserProgressBar progressBar;
    /**
     * Set by onReceivedError when the page itself fails, and cleared only by refresh. While it is
     * true, onPageFinished leaves the error view showing.
     */
    private boolean loadFailed;
    /**
     * Last URL passed to onPageStarted. It stays null if no load ever began, which makes refresh
     * do nothing and isHelpPage return false.
     */
    private String currentUrl;
    private SupaNetworkLinkErrorView errorView;
    private Context appContext;
    /**
     * True for 2000 ms after the first back press; a second press in that window finishes the
     * activity.
     */
    private boolean exitPending;
    /**
     * Cache for the FeedbackUrlBuilder result, filled on the first request from a help page.
     */
    private String helpParams;
    private FeedbackUrlBuilder paramsProvider;

    public static void start(Context context) {
        Intent i = new Intent(context, FeedbackActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. Any exception
        // from startActivity is dropped, so a failed launch is silent.
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(i);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        if (Build.VERSION.SDK_INT > 22) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        appContext = getApplicationContext();
        paramsProvider = new FeedbackUrlBuilder(appContext);

        initWebView();
        initErrorView();

        // The boolean extra "reply" picks which configured URL to open, and both keys fall back to
        // built-in defaults. If the configured value is empty, the error view is shown and no load
        // starts.
        boolean onlyReply = false;
        Intent intent = getIntent();
        if (intent != null) {
            onlyReply = intent.getBooleanExtra("reply", false);
        }
        String targetUrl;
        if (onlyReply) {
            targetUrl = ConfigValues.getString("FaAjZe8", "https://help.example/help/#/reply");
        } else {
            targetUrl = ConfigValues.getString("0HeXNvB", "https://help.example/help/#/");
        }

        if (TextUtils.isEmpty(targetUrl)) {
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
            }
        } else {
            webView.loadUrl(targetUrl);
        }
    }

    private void initWebView() {
        webContainer = findViewById(R.id.webview_layout);
        // Each call creates a new WebView and adds it to the container at full size, which is how
        // refresh replaces a released one. LOAD_NO_CACHE makes loads skip the cache.
        webView = new TercelWebView(this);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setDownloadListener(downloadListener);
        webContainer.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        addJsBridge();
        progressBar = findViewById(R.id.feedback_progress);
        webView.setProgressBar(progressBar);
    }

    private void initErrorView() {
        errorView = findViewById(R.id.network_link_error_view);
        errorView.setRefreshBtnClickListener(new NetworkLinkErrorView.RefreshListener() {
            @Override
            public void onRefreshClicked() {
                // Refresh needs a URL that has already started loading. It clears loadFailed
                // before reloading so that onPageStarted and onPageFinished can bring the content
                // back.
                if (!TextUtils.isEmpty(currentUrl)) {
                    loadFailed = false;
                    if (webView != null) {
                        webContainer.removeView(webView);
                        webView.release();
                    }
                    initWebView();
                    progressBar.setVisibility(View.VISIBLE);
                    webView.loadUrl(currentUrl);
                }
            }
        });
    }

    private void addJsBridge() {
        if (webView != null) {
            // Exposes JsBridge's @JavascriptInterface methods to page scripts under a fixed global
            // name. It has to run for each new WebView, which is why initWebView calls it.
            webView.addJavascriptInterface(new JsBridge(), "ApusHelpJS");
        }
    }

    private boolean isHelpPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri page = Uri.parse(url);
        return sameOrigin(page, ConfigValues.getString("0HeXNvB", "https://help.example/help/#/"))
                || sameOrigin(page, ConfigValues.getString("FaAjZe8", "https://help.example/help/#/reply"));
    }

    private static boolean sameOrigin(Uri page, String helpUrl) {
        if (TextUtils.isEmpty(helpUrl) || page.getScheme() == null || TextUtils.isEmpty(page.getAuthority())) {
            return false;
        }
        Uri help = Uri.parse(helpUrl);
        return page.getScheme().equalsIgnoreCase(help.getScheme())
                && page.getAuthority().equalsIgnoreCase(help.getAuthority());
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            // Recorded at each page start, so the help-page checks in JsBridge follow wherever the
            // WebView has navigated.
            currentUrl = url;
            if (!loadFailed && !isFinishing() && webView != null) {
                // The container is hidden while a page loads and is shown again by onPageFinished
                // unless the load failed.
                webContainer.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
            }
            super.onPageStarted(view, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!isFinishing()) {
                if (!loadFailed && webContainer != null && errorView != null) {
                    webContainer.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The failing URL must equal the view's current URL, so errors reported for other
            // URLs, such as sub-resources, leave the page showing.
            if (view != null && TextUtils.equals(view.getUrl(), failingUrl)) {
                loadFailed = true;
                if (!isFinishing() && webView != null) {
                    errorView.setVisibility(View.VISIBLE);
                    webContainer.setVisibility(View.GONE);
                }
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                progressBar.updateProgress(newProgress);
            }
        }


        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            super.onShowCustomView(view, customViewCallback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
            return super.onCreateWindow(webView, isDialog, isUserGesture, message);
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
            return super.onJsAlert(webView, url, message, result);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return super.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return super.getVideoLoadingProgressView();
        }
    };

    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Nothing is downloaded here; the listener only shows the please_install_browser toast
            // when BrowserUtils.canHandle returns false for the URL.
            if (!BrowserUtils.canHandle(FeedbackActivity.this, url)) {
                NewsRouter.showToast(FeedbackActivity.this, R.string.please_install_browser);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // This method never navigates web history. A first press shows a toast and a second press
        // within 2000 ms finishes: presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s
        // just show the toast twice.
        if (!exitPending) {
            exitPending = true;
            NewsRouter.showToast(this, R.string.help_finish_toast_tip);
            // The Handler is created on the main thread, where onBackPressed runs, so the reset of
            // exitPending runs there too.
            final Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.release();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Exceptions are swallowed, so a deep-link intent from message 2 that no activity can
        // handle fails silently, and finish still runs if need_finish was set.
        try {
            super.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean onlyReply = false;
        if (intent != null) {
            onlyReply = intent.getBooleanExtra("reply", false);
        }
        // Only a reply intent changes the page; any other new intent keeps the current page.
        if (onlyReply) {
            String targetUrl = ConfigValues.getString("FaAjZe8", "https://help.example/help/#/reply");
            if (TextUtils.isEmpty(targetUrl)) {
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                }
            } else {
                webView.loadUrl(targetUrl);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!isFinishing()) {
                        // Message 0 comes from showToast, and obj is the text supplied by the
                        // page.
                        String tip = (String) msg.obj;
                        NewsRouter.showToast(getApplicationContext(), tip);
                    }
                    break;
                case 1:
                    if (!isFinishing()) {
                        // Message 1 comes from callBack: it steps back in web history when
                        // possible and otherwise closes the activity.
                        if (webView != null && webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    }
                    break;
            case 2:
                    if (!isFinishing()) {
                        String jsonData = (String) msg.obj;
                        Intent intent = new Intent();
                        Uri uri = Uri.parse(jsonData);
                        boolean needFinish = uri.getBooleanQueryParameter("need_finish", false);
                        intent.setData(uri);
                        startActivity(intent);
                        if (needFinish) {
                            finish();
                        }
                    }
                    break;
                // Message 3, sent by hasOpenedFeedbackDetailWeb, has no case and ends here without
                // doing anything.
                default:
                    break;
            }
        }
    };

    final class JsBridge {

        private JsBridge() {
        }

        @JavascriptInterface
        public void callBack() {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(1);
            }
        }

        @JavascriptInterface
        public void callFinish() {
            // Unlike the other bridge methods, this calls finish() directly instead of posting to
            // messageHandler.
            finish();
        }

        @JavascriptInterface
        public String getHelpParams() {
            // Any page outside the configured help origins gets an empty string. The parameters
            // are built once and cached, and an empty result is rebuilt on the next call.
            if (!isHelpPage(currentUrl)) {
                return "";
            }
            if (TextUtils.isEmpty(helpParams)) {
                helpParams = paramsProvider.buildFeedbackUrl();
            }
            return helpParams;
        }

        @JavascriptInterface
        public void showToast(String tips) {
            if (messageHandler != null) {
                messageHandler.obtainMessage(0, tips).sendToTarget();
            }
        }

        @JavascriptInterface
        public void openDeepLink(String link) {
            // The same help-origin check applies here: a link from any other page is dropped and
            // no message is posted.
            if (!isHelpPage(currentUrl)) {
                return;
            }
            if (messageHandler != null) {
                messageHandler.obtainMessage(2, link).sendToTarget();
            }
        }

        @JavascriptInterface
        public void hasOpenedFeedbackDetailWeb() {
            if (messageHandler != null) {
                messageHandler.obtainMessage(3).sendToTarget();
            }
        }
    }
}
