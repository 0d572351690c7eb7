/*
 * Runs the app search screen: the title bar input, a hot-words page on a white window and a result
 * page on a dark window, plus an error/progress area inflated on first use. A SearchPresenter
 * built from the launch intent drives the screen through the SearchScreen callbacks. Each page
 * fragment is created once per state, cached, and then hidden or shown by switchFragment rather
 * than replaced. Calls that fill results first report the state to the presenter and flush pending
 * fragment transactions, so a newly added result fragment has its views before it is filled.
 */
package com.pribetix.refactor.market.modules.search;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pribetix.refactor.market.base.BaseActivity;
import com.pribetix.refactor.market.modules.info.HotWordInfo;
import com.pribetix.refactor.market.modules.info.AppInfo;
import com.pribetix.refactor.market.widget.CommonTitleBar;

import java.util.List;

import launcher.guide.AppResources;
import androidx.fragment.app.FragmentManager;
import launcher.guide.PicksEventLogger;
import launcher.guide.SearchContract;
import launcher.guide.SearchFragment;
import launcher.guide.SearchHotWordsFragment;
import launcher.guide.SearchPresenter;
import launcher.guide.ViewAttacher;
import androidx.fragment.app.FragmentTransaction;

public class AppPlusSearchActivity extends BaseActivity implements SearchContract.SearchScreen,CommonTitleBar.SearchActionListener, View.OnClickListener{
    // 结果窗口背景
    private Drawable darkBackground;
    private Drawable whiteBackground;

    // 搜索结果
    private CommonTitleBar titleBar;
    private Window window;
    private Fragment currentFragment;
    /**
     * One fragment per state key (STATE_RESULT or STATE_HOT_WORDS), kept for the activity's life.
     */
    private SparseArray<Fragment> fragmentCache;
    private SearchContract.Presenter presenter;
    private FragmentManager fragmentManager;

    // Loading
    private ViewAttacher<SearchContract.Presenter> fragmentView;
    private ViewStub errorViewStub;
    private FrameLayout errorView;
    private View fragmentContainer;
    private LinearLayout retryLayout;
    private LinearLayout progressLayout;
    private TextView retryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.ResourceLayouts.app_plus__activity_search);

        Intent intent = getIntent();
        // The presenter needs the intent, so without one the screen closes before anything is
        // built.
        if (intent == null) {
            finish();
            return;
        }

        window = getWindow();
        fragmentCache = new SparseArray<>();
        fragmentManager = getSupportFragmentManager();
        fragmentCache = new SparseArray<>();
        darkBackground = new ColorDrawable(getResources().getColor(AppResources.ResourceColors.app_plus__window_bg_dark));
        whiteBackground = new ColorDrawable(Color.WHITE);

        fragmentContainer = findViewById(AppResources.ResourceIds.app_plus__fragment_container_layout);
        errorViewStub = (ViewStub)findViewById(AppResources.ResourceIds.apps_plus__error_view_stub);

        titleBar = (CommonTitleBar) findViewById(AppResources.ResourceIds.search_title_bar);
        titleBar.setOnSearchActionListener(this);

        // Created after the title bar is wired, because the presenter calls back into setKeyword
        // and setInputText.
        presenter = new SearchPresenter(this, intent);
        presenter.attach(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onLeftIconClick(View titleButton) {
        onBackPressed();
    }

    @Override
    public void onRightIconClick(View titleButton) {

    }

    @Override
    public boolean onSearch(EditText editText, String keyword, boolean isHit) {
        // When the hint is empty, the title text is kept equal to the typed keyword before
        // searching.
        if(TextUtils.isEmpty(titleBar.getTitleHint().toString())) {
            // 无passwork的情况，输入框内容必须和右上角的title保持一样
            if(keyword!=null&&!keyword.equals(titleBar.getTitle())) {
                titleBar.setTitle(keyword);
            }
        }
        presenter.search(keyword);
        // State 1 matches STATE_RESULT, so a search started from the result page logs
        // "search_result" and any other logs "input".
        PicksEventLogger.logPicksTrigger(presenter.getState() == 1
                ? "search_result" : "input");
        return true;
    }

    @Override
    public void onSearchTextChanged(EditText editText, Editable s) {

    }

    @Override
    public void onFocusChanged(boolean hasFocus) {

    }

    @Override
    public void setKeyword(String keyword) {
        // The keyword must be non-null; a case-insensitive match leaves the title untouched, so
        // "Maps" does not overwrite "maps".
        if (!keyword.equalsIgnoreCase(titleBar.getTitle())) {
            titleBar.setTitle(keyword);
        }
    }

    @Override
    public void setInputText(CharSequence text) {
        titleBar.setTitleHint(text);
    }
    private void setWindowBackground(Drawable background) {
        window.setBackgroundDrawable(background);
    }

    @Override
    public void showHotWords(List<HotWordInfo> hotWordInfos) {
        setWindowBackground(whiteBackground);
        switchFragment(obtainFragment(STATE_HOT_WORDS, hotWordInfos));
    }

    @Override
    public void showResultPanel() {
        setWindowBackground(darkBackground);
        switchFragment(obtainFragment(STATE_RESULT, null));
    }

    /**
     * Hides the current page, then shows the target if the manager already holds it or adds it and
     * hands it the presenter. commitAllowingStateLoss avoids an exception when switching after
     * state is saved, at the cost of losing that switch on restore.
     */
    private void switchFragment(Fragment f) {
        if (isDestroyed()) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }

        if (fragments.contains(f)) {
            transaction.show(f);
        } else {
            transaction.add(AppResources.ResourceIds.app_plus__fragment_container_layout, f);
            // Every fragment added here must implement ViewAttacher, or this cast throws.
            fragmentView = (ViewAttacher)f;
            setPresenter(presenter);
        }
        currentFragment = f;
        transaction.commitAllowingStateLoss();
    }

    /**
     * These values are the fragmentCache keys and are also passed to presenter.onResult.
     */
    private static final int STATE_RESULT = 1;
    private static final int STATE_HOT_WORDS = 2;

    /**
     * Returns the cached fragment for the type, otherwise builds and caches one; for example, the
     * first showHotWords stores a SearchHotWordsFragment at key 2. Any other type throws.
     */
    private Fragment obtainFragment(int type, Object data) {
        Fragment f = fragmentCache.get(type);
        if (f != null) return f;

        switch (type) {
            case STATE_HOT_WORDS:
                f = SearchHotWordsFragment.newInstance((List<HotWordInfo>)data);
                fragmentCache.put(type, f);
                break;
            case STATE_RESULT:
                f = SearchFragment.newInstance();
                fragmentCache.put(type, f);
                break;

            default:
                throw new IllegalArgumentException("Unknown type");
        }

        return f;
    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
        fragmentView.setPresenter(presenter);
    }

    @Override
    public void onBackPressed() {
        presenter.goBack();
    }

    @Override
    public void showResults(List<AppInfo> appInfos) {
        // The result panel is filled first and the retry area hidden afterwards; showRetryLayout
        // needs the error view already inflated through showProgress.
        getFragmentOfType(STATE_RESULT).showResults(appInfos);
        showRetryLayout(false);
    }

    /**
     * Returns the cached fragment cast to SearchFragment, so the cache must already hold one for
     * the type.
     */
    private SearchFragment getFragmentOfType(int type) {
        presenter.onResult(type, null);
        // A result fragment just added gets its views now, before it is filled.
        fragmentManager.executePendingTransactions();
        return (SearchFragment)fragmentCache.get(type);
    }

    @Override
    public void showEmptyPanel() {
        // Passes the retry button so the fragment can set its text; the button is null until the
        // error view is inflated.
        getFragmentOfType(STATE_RESULT).showNoResult(retryButton);
        showRetryLayout(true);
    }

    @Override
    public void showErrorPanel() {
        getFragmentOfType(STATE_RESULT).showError(retryButton);
        showRetryLayout(true);
    }

    @Override
    public void showHotWordsPanel() {
        titleBar.showKeyboard(this);
    }

    @Override
    public void showProgress() {
        // The first call inflates the stub, which also finds progressLayout.
        ensureErrorViewInflated();
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // Before any inflation there is no progress view to hide.
        if (progressLayout == null) return;
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingPanel() {
        titleBar.hideKeyboard(this);
    }

    /**
     * A ViewStub can be inflated only once, so the errorView check keeps this to a single inflate
     * and a single lookup of its children.
     */
    private void ensureErrorViewInflated() {
        if (errorView != null) return;
        errorView = (FrameLayout)errorViewStub.inflate();
        retryLayout = (LinearLayout) errorView.findViewById(AppResources.ResourceIds.app_plus__refresh_retry_layout);
        progressLayout = (LinearLayout)errorView.findViewById(AppResources.ResourceIds.app_plus_refresh_progress_layout);
        retryButton = (TextView)errorView.findViewById(AppResources.ResourceIds.app_plus__refresh__retry_button);
        // A tap anywhere on the retry area goes to onClick.
        retryLayout.setOnClickListener(this);
    }

    /**
     * Retry area and fragment container are kept mutually exclusive: one is VISIBLE while the
     * other is GONE.
     */
    private void showRetryLayout(boolean visible) {
        retryLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        fragmentContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Retry acts only while the result page is current; taps on other pages are ignored.
        if (currentFragment instanceof SearchFragment) {
            ((SearchFragment)currentFragment).retrySearch();
        }
    }
}
