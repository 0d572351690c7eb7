/*
 * Base screen for the theme activities. It sets a shared layout with a title bar, a content
 * container and an exception container, then inflates the subclass layout into the content
 * container. onCreate runs a fixed order: bind views, subclass setupViews, subclass initData,
 * status bar styling, then registration with ActivityStack, so the subclass hooks can already use
 * titleBar and the containers. The exception container holds both the error view and the loading
 * view, so content, error and loading are shown by switching that container and the two children
 * inside it.
 */
package com.elbelix.customize.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.elbelix.customize.view.BaseExceptionView;
import com.elbelix.customize.view.BaseLoadingIndicatoriew;
import com.elbelix.customize.view.TitleBar;

import launcher.guide.ActivityStack;
import launcher.guide.DeviceUtil;
import launcher.guide.DialogUtils;
import launcher.guide.LoadingDialog;
import launcher.guide.RomUtils;
import launcher.guide.StatusBarUtil;
import launcher.guide.ThemeResources2;

public abstract class BaseActivity extends FragmentActivity {

    protected TitleBar titleBar;
    protected FrameLayout contentContainer;
    protected FrameLayout exceptionContainer;
    protected LoadingDialog progressDialog;
    protected BaseLoadingIndicatoriew loadingView;
    protected BaseExceptionView exceptionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    private void initActivity() {
        // The base layout must be set first, because every findViewById in bindViews looks into
        // it.
        setContentView(ThemeResources2.layout.base_activity);
        bindViews();
        setupViews();
        initData();
        initStatusBar();
        ActivityStack.getInstance().addActivity(this);
    }

    private void bindViews() {
        exceptionContainer = (FrameLayout) findViewById(ThemeResources2.id.exception_layout);
        contentContainer = (FrameLayout) findViewById(ThemeResources2.id.content_ui_common_contentview);
        titleBar = (TitleBar) findViewById(ThemeResources2.id.titlebar);
        // The error and loading views are added to exceptionContainer before the subclass layout
        // is inflated, and both start hidden.
        initExceptionView();
        initLoadingView();
        // A subclass that keeps the default 0 gets no layout of its own; a non-zero id is inflated
        // as a child of contentContainer.
        if (getLayoutId() != 0)
            getLayoutInflater().inflate(getLayoutId(), contentContainer);
    }

    protected void showTitleBar() {
        titleBar.show();
    }

    protected void hideTitleBar() {
        titleBar.hide();
    }

    protected void hideThirdMenu() {
        titleBar.setThirdMenuVisible(false);
    }

    protected void setTitleText(String title) {
        titleBar.setTitle(title);
    }

    protected int getLayoutId() {
        return 0;
    }

    /**
     * Built as a field initializer, so it already exists when initExceptionView registers it
     * during onCreate; a tap on the error view ends in the subclass reload.
     */
    protected BaseExceptionView.ReloadListener reloadListener = new BaseExceptionView.ReloadListener() {
        @Override
        public void onReload() {
            reload();
        }
    };

    protected abstract void reload();

    private void initExceptionView() {
        exceptionView = new BaseExceptionView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        exceptionContainer.addView(exceptionView, params);
        exceptionView.setTapReload(reloadListener);
        hideExceptionView();
    }

    protected void showContent() {
        if (contentContainer.getVisibility() == View.GONE)
            contentContainer.setVisibility(View.VISIBLE);
        // Hiding exceptionContainer also hides the loading view and the error view inside it,
        // whatever their own visibility.
        exceptionContainer.setVisibility(View.GONE);
    }

    protected void showException() {
        if (contentContainer.getVisibility() == View.VISIBLE)
            contentContainer.setVisibility(View.GONE);
        // Only the container is revealed; the error view or loading view inside it still needs
        // showNetworkError or showLoading to appear.
        exceptionContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 显示网络出错的布局
     */
    protected void showNetworkError() {
        // Only the error view itself is made visible, so the caller also needs showException or
        // the view stays inside a hidden container.
        exceptionView.setNetworkStatus(DeviceUtil.getNetworkStatus(this));
        exceptionView.setVisibility(View.VISIBLE);
    }

    protected void hideExceptionView() {
        if (exceptionView.getVisibility() == View.VISIBLE)
            exceptionView.setVisibility(View.GONE);
    }

    private void initLoadingView() {
        loadingView = new BaseLoadingIndicatoriew(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        exceptionContainer.addView(loadingView, params);
        hideLoading();
    }

    protected void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    protected void showProgressDialog(boolean cancelable) {
        // Any earlier dialog is dismissed first, so progressDialog holds at most one dialog at a
        // time.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new LoadingDialog(this, cancelable);
        DialogUtils.show(progressDialog);
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            // progressDialog keeps its reference after dismissal; the next showProgressDialog
            // replaces it.
            DialogUtils.dismiss(progressDialog);
        }
    }

    private void initStatusBar() {
        // Branches are checked in order, so WallpaperDetailActivity gets a black status bar even
        // on MIUI or Flyme; the last branch covers any ROM that none of the checks match.
        if (this instanceof WallpaperDetailActivity) {
            StatusBarUtil.setColor(this, ThemeResources2.color.black);
        } else if (RomUtils.isMiui) {
            StatusBarUtil.applyStyle(this, 1);
        } else if (RomUtils.isFlyme) {
            StatusBarUtil.applyStyle(this, 2);
        } else if (StatusBarUtil.isOtherOs()) {
            StatusBarUtil.setColor(this, ThemeResources2.color.colorPrimary);
        } else {
            StatusBarUtil.applyStyle(this, 3);
        }
    }

    protected abstract void setupViews();

    protected abstract void initData();

}
