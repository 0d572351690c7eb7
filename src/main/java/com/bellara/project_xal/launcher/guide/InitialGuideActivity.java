/*
 * Hosts the first-run guide screen in full-screen mode and hands nearly all of the flow to a
 * GuideController built in onCreate. The resume, stop, destroy, back-press, permission-result and
 * state-saving callbacks are forwarded to that controller, and any GuideFragment that attaches is
 * given the same controller. recreateForLocale reapplies the saved locale and refreshes the
 * current fragment in place instead of recreating the activity. showLoadingState hides the
 * fragment area and shows the container's loading view, which is why bindViews must run right
 * after setContentView.
 */
package com.bellara.project_xal.launcher.guide;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.InnerLocaleChangeAppCompatActivity;

import java.util.Locale;

import launcher.guide.AppInfoCache;
import launcher.guide.AppLocaleManager;
import launcher.guide.DeviceInfo;
import launcher.guide.GuideController;
import launcher.guide.GuideFragment;
import launcher.guide.LicenseManager;
import launcher.guide.LocaleUtils;

public class InitialGuideActivity extends InnerLocaleChangeAppCompatActivity {
    /**
     * Created during activity construction, so it posts to the main thread; it is used only for
     * the delayed system UI reset in onWindowFocusChanged.
     */
    private Handler handler = new Handler();
    private GuideController guidePresenter;
    private GuideFragment fragment;
    private InitialGuideContainer container;
    private View fragmentContainerView;

    public static boolean isGuideShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDecorView installs the window decor if needed, so these flags can be set before any
        // content view exists.
        applyImmersiveMode();
        setContentView(R.layout.guide_activity);
        bindViews();

        // The saved bundle is passed in so the controller can restore its position; the controller
        // must exist before the license check below calls into it.
        guidePresenter = new GuideController(this, savedInstanceState);
        guidePresenter.setIntent(getIntent());

        // When LicenseManager says the guide should not be shown, the guide is finished at once;
        // otherwise the first page is shown.
        if (! LicenseManager.getInstance(this).shouldShowGuide()) {
            guidePresenter.completeGuide();
        } else {
            guidePresenter.showNextPage();
        }
    }

    /**
     * Sets the activity in immersive sticky mode.
     */
    protected void applyImmersiveMode() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sticky immersive mode hides both system bars and lets a swipe from the edge show
            // them only for a moment.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void bindViews() {
        container = findViewById(R.id.root_view);
        fragmentContainerView = container.findViewById(R.id.fragment_container_view);
    }

    /**
     * Each forward below checks guidePresenter for null, because the field is only assigned
     * partway through onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (guidePresenter != null) {
            guidePresenter.saveState(outState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (guidePresenter != null) {
            guidePresenter.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (guidePresenter != null) {
            guidePresenter.recheck();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (guidePresenter != null) {
            guidePresenter.release();
        }
    }

    @Override
    public void onBackPressed() {
        // The controller gets the first chance to consume Back; only when it returns false does
        // the default handling finish the activity.
        if (guidePresenter == null || !guidePresenter.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (guidePresenter != null) {
            guidePresenter.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Links every attached GuideFragment to the activity's controller and keeps a reference, so
     * recreateForLocale can refresh that fragment.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof GuideFragment) {
            this.fragment = (GuideFragment) fragment;
            this.fragment.setController(guidePresenter);
        }
    }

    /**
     * Does nothing if no GuideFragment has attached yet. The saved locale is applied to both the
     * application context and the activity, so resources looked up through either one follow the
     * new language.
     */
    @Override
    public void recreateForLocale() {
        if (fragment != null) {
            // 更新语言
            LocaleUtils.applySavedLocale(this.getApplicationContext());
            LocaleUtils.applySavedLocale(this);
            Locale locale = LocaleUtils.getSavedLocale(this);
            AppInfoCache appInfoCache = AppInfoCache.getInstance();
            // When AppInfoCache has no instance, the AppLocaleManager update is skipped as well,
            // because both calls sit in the same block.
            if (appInfoCache != null) {
                appInfoCache.setLocale(locale);
                AppLocaleManager.getInstance(this.getApplicationContext()).setLocale(locale);
            }

            // 各Fragment进行界面更新
            fragment.onSelected();

            // 更新等待界面的优化模块描述
            if (container != null) {
                // The loading view's text is looked up again so that it is shown in the new
                // locale.
                container.setOptimizingDescription();
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the fragment area takes no space while the loading view is
     * shown.
     */
    public void showLoadingState() {
        if (fragmentContainerView != null) {
            fragmentContainerView.setVisibility(View.GONE);
        }
        if (container != null) {
            container.showLoading();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus, this applies non-sticky IMMERSIVE together with the
        // layout flags, so content is laid out as if the bars were hidden.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final View decorView = getWindow().getDecorView();
            // On devices the DeviceInfo check selects, the same flags are applied 300 ms later
            // through the handler instead of at once; decorView is final so the Runnable can
            // capture it.
            if (DeviceInfo.isSamsung()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
                    }
                }, 300);

            } else {
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        }
    }
}
