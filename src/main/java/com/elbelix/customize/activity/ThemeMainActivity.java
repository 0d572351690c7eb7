/*
 * Hosts the main theme screen: a pager of fragments from ThemePagerAdapter that cannot be swiped,
 * driven by a BottomIndicator, plus an image tag shown while a live wallpaper is active. The
 * launching intent's "to" and "subpage" extras are read first. They decide which tab opens and
 * which subpage the adapter is built with, so they must be parsed before the adapter exists. Login
 * state from the registered host affects both the adapter's content and the live-tag handling. The
 * activity stays subscribed to ThemeEventBus from onCreate to onDestroy so events can refresh the
 * indicator.
 */
package com.elbelix.customize.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.elbelix.customize.view.BottomIndicator;
import com.elbelix.customize.view.NoScrollViewPager;

import java.util.List;

import launcher.guide.IntentHelper;
import launcher.guide.LiveTagHelper;
import launcher.guide.ServiceWallpaperProvider;
import org.greenrobot.eventbus.Subscribe;
import launcher.guide.ThemeEvent;
import launcher.guide.ThemeEventBus;
import launcher.guide.ThemeHostRegistry;
import launcher.guide.ThemePagerAdapter;
import launcher.guide.ThemeResources2;

import org.greenrobot.eventbus.ThreadMode;

public class ThemeMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, BottomIndicator.IVideoTabClick {
    private BottomIndicator indicator;
    private NoScrollViewPager viewPager;
    private ImageView liveTagImage;

    private int currentPage = 0;
    private int initialTab = 0;
    private int subpage = 0;

    /**
     * The tab index travels as a string extra, which initExceptionView parses back to an int.
     * CLEAR_TOP clears any activities stacked above an existing instance in the task. A null
     * context starts nothing.
     */
    public static void start(Context context, String to, int sub) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("to", to);
            intent.putExtra("subpage", sub);
            intent.setClass(context, ThemeMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return ThemeResources2.layout.theme_main_activity;
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void setupViews() {
        showTitleBar();
        // Must run before the adapter is created, because it fills subpage and initialTab from the
        // intent extras used just below.
        initExceptionView();
        liveTagImage = (ImageView) findViewById(ThemeResources2.id.video_live_tag_img);
        viewPager = (NoScrollViewPager) findViewById(ThemeResources2.id.theme_ui_view_pager);
        indicator = (BottomIndicator) findViewById(ThemeResources2.id.theme_ui_bottom_indicator);

        indicator.setViewPager(viewPager);
        indicator.setIVideoTabClick(this);

        ThemeHostRegistry.ThemeHost host = ThemeHostRegistry.getHost();
        // Without a registered host the screen is treated as logged out, so the live tag and the
        // live wallpaper request below are skipped.
        boolean isLogged = false;
        if (host != null) {
            isLogged = host.isLoggedIn();
        }
        ThemePagerAdapter adapter = new ThemePagerAdapter(getSupportFragmentManager(), subpage, isLogged);

        viewPager.setAdapter(adapter);
        // The listener is attached before setCurrentItem so that a jump to a non-zero initialTab
        // goes through onPageSelected and keeps currentPage in step with the indicator.
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(initialTab);

        // Request live wallpaper if it's active.
        if (isLogged) {
            // The request is made only when the screen opens on tab index 2; on other tabs, only
            // the tag image is updated.
            if (LiveTagHelper.isLiveWallpaperActive(this) && initialTab == 2) {
                LiveTagHelper.requestLiveWallpaper(this);
            }
            bindViews();
        }
    }

    private void bindViews() {
        // The tag's visibility mirrors whether a live wallpaper is active at the moment of the
        // call; initActivity calls this again to resync it.
        if (LiveTagHelper.isLiveWallpaperActive(this)) {
            liveTagImage.setVisibility(View.VISIBLE);
        } else {
            liveTagImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        ServiceWallpaperProvider.getInstance().registerCallback(
                new ServiceWallpaperProvider.Callback() {

                    @Override
                    public void onLoaded(List list) {
                    }

                    @Override
                    public void onEmpty() {

                    }
                },
                this);
    }

    private void initExceptionView() {
        // With to = "2" and subpage = 1, initialTab becomes 2 and subpage 1. A missing or empty
        // "to" leaves initialTab at 0, while a non-numeric value makes Integer.parseInt throw
        // NumberFormatException. A missing "subpage" yields 0 from getInt.
        Bundle extras = getIntent().getExtras();
        IntentHelper.handle(this, getIntent());

        if (extras != null) {
            String to = extras.getString("to");
            subpage = extras.getInt("subpage");
            if (!TextUtils.isEmpty(to)) {
                initialTab = Integer.parseInt(to);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator needs the old page as well as the new one, so currentPage is overwritten
        // only after the call. For example, moving from tab 0 to 3 reports (0, 3) and then stores
        // 3.
        indicator.onPageChanged(currentPage, position);
        currentPage = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events stop reaching the activity once it is
        // destroyed.
        ThemeEventBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThemeEventBus.getInstance().unregister(this);
        // viewPager is still null if destruction happens before setupViews assigned it, hence the
        // check.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
    }

    // Event type 10001 refreshes the bottom indicator.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeEvent event) {
        // ThreadMode.MAIN delivers this on the main thread, so touching the indicator view here is
        // allowed.
        if (event.type == 10001) {
            indicator.refresh();
        }
    }

    @Override
    public void initActivity() {
        // Unlike setupViews, this requests the live wallpaper whenever one is active, regardless
        // of login state or the current tab, and then resyncs the tag image.
        if (LiveTagHelper.isLiveWallpaperActive(this)) {
            LiveTagHelper.requestLiveWallpaper(this);
        }
        bindViews();
    }
}
