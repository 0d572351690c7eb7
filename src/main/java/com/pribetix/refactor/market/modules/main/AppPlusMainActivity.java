/*
 * Runs the market home screen: a title bar with a search icon and a pulsing red point, and a
 * ViewPager of category pages. It also serves as the search-bar view for a HomePresenter, which is
 * created with the field, attached in onCreate once the views exist, and detached in onDestroy. On
 * each resume the presenter is asked to reload hot words. Subjects, banners and apps that the
 * presenter sends are passed on to the HomeFragment captured in onAttachFragment, and are dropped
 * while no such fragment is attached.
 */
package com.pribetix.refactor.market.modules.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pribetix.refactor.market.base.BaseActivity;
import com.pribetix.refactor.market.modules.info.AppInfo;
import com.pribetix.refactor.market.modules.info.BannerInfo;
import com.pribetix.refactor.market.widget.PlusTitleBar;

import java.util.List;

import launcher.guide.AppResources;
import launcher.guide.CategoryPagerAdapter;
import launcher.guide.ClickListener;
import launcher.guide.HomeContract;
import launcher.guide.HomeFragment;
import launcher.guide.HomePresenter;
import launcher.guide.PicksEventLogger;
import launcher.guide.PlusProviderClient;
import launcher.guide.PulseDrawable;
import launcher.guide.ScreenUtils2;
import launcher.guide.SubjectInfo;

public class AppPlusMainActivity extends BaseActivity implements HomeContract.SearchBarView{

    /**
     * Set from the launch intent extra "flag_save_last_market"; stays false when the extra is
     * absent.
     */
    private boolean saveLastMarket;

    private boolean needsSaveOnStop;

    private PlusTitleBar titleBar;

    private View redPointView;

    private HomeFragment homeFragment;//首页fragment

    /**
     * Shared by the right icon and the title bar background; isSearch is true only when the
     * clicked view has the search icon's id, and only that case is logged.
     */
    private final View.OnClickListener titleClickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            boolean isSearch = v.getId() == AppResources.ResourceIds.universal__search_right_icon;
            presenter.onResult(0,isSearch);
            if(isSearch){
                PicksEventLogger.logPicksTrigger("home_page");
            }
        }
    };


    /**
     * Built during field initialisation, so it exists before onCreate; setPresenter can replace
     * it, and the click listener reads whichever instance is current.
     */
    private HomeContract.Presenter presenter = new HomePresenter(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.ResourceLayouts.app_plus__activity_main);
        // Also adjusts the window for devices with a navigation bar before the views below are
        // looked up.
        readLaunchFlags();
        titleBar = (PlusTitleBar)findViewById(AppResources.ResourceIds.app_plus__title_bar);
        titleBar.setRightIconOnClickListener(titleClickListener);
        titleBar.setBackgroundOnClickListener(titleClickListener);
        titleBar.setTitleGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        titleBar.setTitleIcon(AppResources.ResourceDrawables.app_plus__ic_market_spark, false);

        redPointView = findViewById(AppResources.ResourceIds.search_red_point);
        // The PulseDrawable set as background is what setSearchPointAnimating later finds through
        // getBackground.
        redPointView.setBackground(new PulseDrawable(Color.RED).setRadiusRatio(0.3f));

        ViewPager pager = (ViewPager)findViewById(AppResources.ResourceIds.app_plus__main_pager);
        PagerAdapter adapter = new CategoryPagerAdapter(this.getSupportFragmentManager());
        pager.setAdapter(adapter);

        // Attached only after the title bar and red point exist, since the presenter calls back
        // into setHint and setSearchEnabled.
        presenter.attach(this);

        PicksEventLogger.logPicksShow();
    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof HomeFragment) {
            homeFragment = (HomeFragment)fragment;
            homeFragment.setPresenter(presenter);
        }
    }

    private void readLaunchFlags() {
        applyImmersiveStatusBar();
        Intent intent = getIntent();
        if(intent!=null){
            saveLastMarket = intent.getBooleanExtra("flag_save_last_market",false);
        }
    }

    /**
     * Only devices reporting a navigation bar get the menu-key setting; others return unchanged.
     */
    private void applyImmersiveStatusBar(){
        if(!ScreenUtils2.hasNavigationBar(this)){
            return;
        }
        ScreenUtils2.setNeedsMenuKey(this, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so hot words and the search point state refresh each time the
        // screen returns.
        presenter.loadHotWords();
        presenter.onSearchClick();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (needsSaveOnStop) {
            // Cleared before the work so the entry is disabled at most once for each time the flag
            // is set.
            needsSaveOnStop = false;
            if (saveLastMarket) {
                PlusProviderClient.disableMarketEntry(getApplicationContext());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void setHint(CharSequence hint) {
        titleBar.setTitleHint(hint);
    }

    @Override
    public void setSearchEnabled(boolean enabled) {
        // Guards calls that arrive before onCreate has found the view.
        if(redPointView ==null){
            return;
        }
        // The point is made visible before its pulse starts, and the pulse stops before the point
        // is hidden.
        if (enabled) {
            redPointView.setVisibility(View.VISIBLE);
            setSearchPointAnimating(true);
        } else {
            setSearchPointAnimating(false);
            redPointView.setVisibility(View.GONE);
        }
    }

    /**
     * Only a PulseDrawable background is animated; a missing or other drawable is ignored.
     */
    private void setSearchPointAnimating(boolean animating) {
        final Drawable d = redPointView.getBackground();
        if (d == null) {
            return;
        }
        if (d instanceof PulseDrawable) {
            PulseDrawable pd = (PulseDrawable)d;
            if (animating) {
                pd.start(5);
            } else {
                pd.stop();
            }
        }
    }

    @Override
    public void showSubjects(List<SubjectInfo> subjects) {
        if(homeFragment!=null){
            homeFragment.showSubjects(subjects);
        }
    }

    @Override
    public void showBanners(List<BannerInfo> banners) {
        if(homeFragment!=null){
            homeFragment.showBanners(banners);
        }
    }

    @Override
    public void showApps(List<AppInfo> apps) {
        if(homeFragment!=null){
            homeFragment.showApps(apps);
        }
    }
}
