package org.tercel.searchbrowser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import launcher.guide.SearchEngineManager;

import org.tercel.libexportedwebview.webview.TercelWebView;

/**
 * Stand-in for the Tercel search browser's search page (an AAR no registry serves): a web page in
 * a TercelWebView. It opens the "search_browser_url" extra, or else the chosen engine's web search
 * for the "search_browser_search_hotword" extra (as the global search builds it); without either
 * it closes. Only the members this project calls.
 */
public class SearchBrowserTabBarActivitySearch extends Activity {
    private TercelWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new TercelWebView(this);
        setContentView(webView);
        if (!load(getIntent())) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        load(intent);
    }

    private boolean load(Intent intent) {
        String url = intent.getStringExtra("search_browser_url");
        if (TextUtils.isEmpty(url)) {
            String hotword = intent.getStringExtra("search_browser_search_hotword");
            if (TextUtils.isEmpty(hotword)) {
                return false;
            }
            url = SearchEngineManager.getSearchUrl(this, hotword);
        }
        webView.loadUrl(url);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.release();
        super.onDestroy();
    }
}
