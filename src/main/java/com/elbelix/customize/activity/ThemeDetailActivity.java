/*
 * Detail screen for one theme, opened through start with a ThemeBean, a from value and an id.
 * BaseActivity's onCreate inflates the detail layout and calls setupViews, which creates the
 * ThemeDetailPresenterImpl and the preview list. It then calls initData, which reads the extras
 * and asks the presenter to handle the intent and refresh. bindTheme fills the preview strip, the
 * title with size and the author. updateApplyButton picks using, apply or download by checking
 * whether the package is installed and equals the current account, and taps on the apply button
 * and recommended items go back to the presenter.
 */
package com.elbelix.customize.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elbelix.customize.requests.bean.ThemeBean;
import com.elbelix.customize.view.RLoopRecyclerView;
import com.elbelix.customize.view.ThemeUICommonListView;

import java.text.DecimalFormat;
import java.util.List;

import launcher.guide.ActivityStack;
import launcher.guide.DeviceUtil;
import launcher.guide.ThemeDetailContract;
import launcher.guide.ThemeDetail;
import launcher.guide.ThemeDetailPresenterImpl;
import launcher.guide.ThemeFacade;
import launcher.guide.ThemeItemViewHolder;
import launcher.guide.ThemePreviewAdapter;
import launcher.guide.ThemeResources2;

/**
 * Detail screen for one theme. The presenter feeds it through showTheme, showDetail and
 * initActivity (the load failed).
 */
public class ThemeDetailActivity extends BaseActivity implements View.OnClickListener, ThemeItemViewHolder.ThemeClickListener
        , ThemeDetailContract.ThemeDetailView {

    private TextView titleView;
    private TextView authorView;
    private RLoopRecyclerView previewRecycler;

    /**
     * 判断应用商店是否打开app
     */
    private boolean launchedExternal;
    private ThemeBean themeBean;
    private Button applyButton;
    private TextView divider;
    private RelativeLayout recommendLayout;
    private ThemeDetailContract.ThemeDetailPresenter presenter;

    private ThemePreviewAdapter previewAdapter;
    private int fromType;

    private ThemeUICommonListView hotRecyclerView;

    private String applyAction = "";

    /**
     * Nothing starts when context is null. The bean travels as a Parcelable keyed by the ThemeBean
     * class name, and from and id travel as ints.
     */
    public static void start(Context context, ThemeBean themeBean, int from, int id) {
        if (context != null) {
            Intent intent = new Intent();
            Bundle bun = new Bundle();
            bun.putParcelable(ThemeBean.class.getName(), themeBean);
            bun.putInt("from", from);
            bun.putInt("id", id);
            intent.putExtras(bun);
            intent.setClass(context, ThemeDetailActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return ThemeResources2.layout.theme_ui_activity_theme_detail;
    }

    @Override
    protected void setupViews() {
        ActivityStack.getInstance().addActivity(this);
        setTitleText("");
        // initViews creates the presenter, so it must run before initData, which uses it.
        initViews();
        initPreviewList();
    }

    @Override
    protected void initData() {
        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            themeBean = bun.getParcelable(ThemeBean.class.getName());
            fromType = bun.getInt("from");
            // Only a from value of 4 keeps the third title-bar menu, the one whose listener opens
            // the app store.
            if (fromType != 4) {
                hideThirdMenu();
            }
            if (fromType == 6) {
                // showException must come before showLoading, because the loading view lives
                // inside exceptionContainer.
                showException();
                showLoading();
            }
        }
        // Runs even when the intent carried no extras.
        presenter.handleIntent(getIntent());
        presenter.onRefresh();
    }

    @Override
    protected void reload() {
        // Shows the exception container, hides the error view in it and shows the loading view, so
        // only the loading view is visible while the presenter reloads.
        showException();
        hideExceptionView();
        showLoading();
        presenter.handleIntent(getIntent());
        presenter.onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateApplyButton();
        if (fromType == 4) {
            // On a from-4 screen, coming back from the app store opened by the third menu without
            // the theme installed closes this screen.
            if (!isThemeInstalled() && launchedExternal) {
                finish();
            }
        }
    }

    private void initViews() {
        divider = (TextView) findViewById(ThemeResources2.id.tv_line);
        recommendLayout = (RelativeLayout) findViewById(ThemeResources2.id.recommend_layout);
        titleView = (TextView) findViewById(ThemeResources2.id.theme_title);
        authorView = (TextView) findViewById(ThemeResources2.id.theme_author);
        hotRecyclerView = (ThemeUICommonListView) findViewById(ThemeResources2.id.theme_hot_recycler_view);
        hotRecyclerView.setHasFixedSize(true);
        hotRecyclerView.setNestedScrollingEnabled(false);
        applyButton = (Button) findViewById(ThemeResources2.id.apply_theme);
        applyButton.setOnClickListener(this);
        titleBar.setFirstMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().goBack();
            }
        });
        titleBar.setThirdMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchedExternal = true;
                DeviceUtil.openAppStore(ThemeDetailActivity.this, themeBean.getPname());
            }
        });
        hotRecyclerView.setThemeItemListener(this);
        hotRecyclerView.setNestedScrollingEnabled(false);
        presenter = new ThemeDetailPresenterImpl(this, this);
    }

    private void initPreviewList() {
        previewRecycler = (RLoopRecyclerView) findViewById(ThemeResources2.id.recyclerview_horizontal);
        previewRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        previewAdapter = new ThemePreviewAdapter(this);
        previewAdapter.setOnItemClickListener(new ThemePreviewAdapter.OnPreviewClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // A tap on preview pos opens ThemePreviewImageActivity with the bound bean and
                // that position.
                ThemePreviewImageActivity.start(ThemeDetailActivity.this, themeBean, pos);
            }
        });
    }

    private void bindTheme(ThemeBean themeBean) {
        // The preview adapter is attached only in this method, so the preview strip stays empty
        // until a bean is bound.
        if (themeBean == null) return;
        this.themeBean = themeBean;
        updateApplyButton();
        showContent();
        // HD images from the bean are used when present; otherwise the locally queried theme with
        // the same package supplies its drawables.
        if (themeBean.getHdImg() != null && themeBean.getHdImg().length > 0) {
            previewAdapter.setData(themeBean.getHdImg(), false);
            previewRecycler.setAdapter(previewAdapter);
        } else {
            String pkg = this.themeBean.getPname();
            List<ThemeBean> themebeans = ThemeFacade.queryThemes(pkg, true);
            if (themebeans != null && themebeans.size() > 0) {
                for (int i = 0; i < themebeans.size(); i++) {
                    ThemeBean item = themebeans.get(i);
                    if (item.getPname().equals(pkg)) {
                        if (item.getDrawables() != null && item.getDrawables().length > 0) {
                            previewAdapter.setData(item.getDrawables(), true);
                            previewRecycler.setAdapter(previewAdapter);
                        }
                        // The loop stops at the first package match, even when that entry has no
                        // drawables.
                        break;
                    }
                }
            }
        }
        // Bytes become megabytes. For example, 1,572,864 bytes give 1.5 and show as "Title
        // (1.5M)". A size of 0 shows the bare title, while 10,000 bytes give 0.0095 and show
        // "(0.0M)".
        float size = (float) themeBean.getSize() / 1024 / 1024;
        DecimalFormat df = new DecimalFormat("0.0");
        if (size > 0) {
            titleView.setText(themeBean.getTitle() + " (" + df.format(size) + "M)");
        } else {
            titleView.setText(themeBean.getTitle());
        }
        authorView.setText(themeBean.getAuthor());
        setTitleText(themeBean.getTitle());
    }

    private boolean isThemeInstalled() {
        if (themeBean == null) {
            return false;
        }
        boolean installed = DeviceUtil.isAppInstalled(this, themeBean.getPname());
        return installed;
    }

    private void updateApplyButton() {
        if (themeBean == null || applyButton == null) {
            return;
        }
        // Enabled first so that a button disabled by an earlier "using" state can be enabled
        // again.
        applyButton.setEnabled(true);
        String pkg = themeBean.getPname();
        // Installed and equal to ThemeFacade.getAccount shows using and disables the button.
        // Installed otherwise shows apply, and not installed shows download. applyAction is left
        // unchanged in the using case.
        if (DeviceUtil.isAppInstalled(this, pkg)) {
            String account = ThemeFacade.getAccount();
            if (!TextUtils.isEmpty(account)) {
                if (account.equals(pkg)) {
                    applyButton.setText(ThemeResources2.string.theme_ui_using);
                    applyButton.setEnabled(false);
                } else {
                    applyButton.setText(ThemeResources2.string.theme_ui_apply);
                    applyAction = "apply";
                }
            } else {
                applyButton.setText(ThemeResources2.string.theme_ui_apply);
                applyAction = "apply";
            }
        } else {
            applyButton.setText(ThemeResources2.string.theme_ui_detail_download);
            applyAction = "download";
        }
    }

    @Override
    public void onClick(View v) {
        if (v == applyButton) {
            if (themeBean == null) return;
            presenter.onThemeClick(themeBean);
            // Sends position 0 and the action chosen by updateApplyButton; applyAction is still ""
            // if updateApplyButton has not set it yet.
            presenter.onThemeAction(themeBean, 0, applyAction);
        }
    }

    @Override
    public void showTheme(ThemeBean themeBean) {
        // A bean with no package name is ignored and the screen keeps what it shows.
        if (themeBean == null || TextUtils.isEmpty(themeBean.getPname())) {
            return;
        }
        bindTheme(themeBean);
    }

    @Override
    public void showDetail(ThemeDetail info) {
        // The divider and recommendation header are revealed only when there is at least one
        // recommended item.
        if (info.getThemeDetailRecommend() != null && info.getThemeDetailRecommend().size() > 0) {
            divider.setVisibility(View.VISIBLE);
            recommendLayout.setVisibility(View.VISIBLE);
        }
        hotRecyclerView.setItems(info.getThemeDetailRecommend(), 0);
    }

    @Override
    public void initActivity() {
        // Falls back to the bean from the intent. Without one, the error view shows the current
        // network status in place of the loading view.
        if (themeBean == null || TextUtils.isEmpty(themeBean.getPname())) {
            showException();
            hideLoading();
            showNetworkError();
        } else {
            bindTheme(themeBean);
        }
    }

    @Override
    public void onEventReceived(ThemeDetailContract.ThemeDetailPresenter presenter) {

    }

    @Override
    public void onThemeClick(View v, ThemeBean themeBean, int pos) {
        // Opens a new detail screen for the recommended theme with from 5 and id 0, then reports
        // the tap with its list position and an empty action.
        start(this, themeBean, 5, 0);
        presenter.onThemeAction(themeBean, pos, "");
    }
}
