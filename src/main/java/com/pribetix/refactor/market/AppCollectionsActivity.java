/*
 * Shows app categories as tabs in a ViewPager under a title bar. onCreate parses SearchParams from
 * the saved state or intent and finishes when they are missing or invalid. It also reads the
 * from-market flag and offer extras and finds the views. The pager adapter is built later, on the
 * first onResume, and pendingSetup is the flag between the two. Back, the menu key and the title
 * icon open or close a sliding pane when one exists; otherwise back may open the market main page
 * and then finishes. onResume and onStop schedule a reset and a flush on the shared
 * PersistentCounter.
 */
package com.pribetix.refactor.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.pribetix.refactor.market.common.ui.AbstractAppMonitorActivity;
import com.pribetix.refactor.market.view.EnhancedSlidingPaneLayout;
import com.pribetix.refactor.market.view.ViewPagerCompact;
import com.pribetix.refactor.market.widget.PagerSlidingTabStrip;
import com.pribetix.refactor.market.widget.PlusTitleBar;

import java.lang.reflect.Field;
import java.util.ArrayList;

import launcher.guide.AppMeta;
import launcher.guide.AppResources;
import launcher.guide.ClickListener;
import launcher.guide.MarketLauncher;
import launcher.guide.NoOpPagerErrorHandler;
import launcher.guide.PersistentCounter;
import launcher.guide.PicksApp;
import launcher.guide.PicksPagerAdapter;
import launcher.guide.SearchParams;

public class AppCollectionsActivity extends AbstractAppMonitorActivity {
    /**
     * These three lists match by index. For example, index 1 pairs cat_name_game with the
     * category_game color and id 1000 + 132 = 1132. Index 0 (builtin) has 0 for both color and id.
     */
    private static final ArrayList<Integer> categoryNames = new ArrayList<Integer>() {{
        add(AppResources.Strings.cat_name_builtin);
        add(AppResources.Strings.cat_name_game);
        add(AppResources.Strings.cat_name_social);
        add(AppResources.Strings.cat_name_entertainment);
        add(AppResources.Strings.cat_name_shopping);
        add(AppResources.Strings.cat_name_photography);
        add(AppResources.Strings.cat_name_reading);
        add(AppResources.Strings.cat_name_utilities);
        add(AppResources.Strings.cat_name_lifestyle);
        add(AppResources.Strings.cat_name_media);
    }};
    private static final ArrayList<Integer> categoryColors = new ArrayList<Integer>() {{
        add(0);
        add(AppResources.Colors.app_plus__category_game);
        add(AppResources.Colors.app_plus__category_communication);
        add(AppResources.Colors.app_plus__category_entertainment);
        add(AppResources.Colors.app_plus__category_shopping);
        add(AppResources.Colors.app_plus__category_photography);
        add(AppResources.Colors.app_plus__category_reading);
        add(AppResources.Colors.app_plus__category_utilities);
        add(AppResources.Colors.app_plus__category_lifestyle);
        add(AppResources.Colors.app_plus__category_media);
    }};
    private static final ArrayList<Integer> categoryIds = new ArrayList<Integer>() {{
        add(0);
        add(1000 + 132);
        add(1000 + 133);
        add(1000 + 134);
        add(1000 + 135);
        add(1000 + 136);
        add(1000 + 137);
        add(1000 + 138);
        add(1000 + 139);
        add(1000 + 140);
    }};

    private ViewPagerCompact viewPager;
    private PagerSlidingTabStrip tabStrip;
    private PlusTitleBar titleBar;

    private EnhancedSlidingPaneLayout slidingPane;
    private boolean paneOpened;

    /**
     * Replaced in onCreate by the parsed value. That value may be null, in which case the activity
     * finishes.
     */
    private SearchParams requestEnv = new SearchParams(SearchParams.PageType.PLUS);
    private boolean fromMarket;

    private AppMeta offerInfo;
    private PicksPagerAdapter pagerAdapter;
    /**
     * Set at the end of onCreate and cleared by setupPager, so the adapter is built once per
     * instance, on the first onResume. After an early finish it stays false and setupPager never
     * touches the unset views.
     */
    private boolean pendingSetup;

    /**
     * -1 means no page has been selected yet. setupPager resets it before sending the first
     * selection.
     */
    private int currentPosition = -1;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (slidingPane != null) {
                // Sliding of the pane is allowed only while the first tab (position 0) is shown.
                slidingPane.setSlidingEnabled(position == 0);
            }
            if (currentPosition != position) {
                currentPosition = position;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private final Handler handler = new Handler();

    /**
     * Toggles the sliding pane when one exists. Without a pane, the title icon acts as back.
     */
    private final View.OnClickListener titleClickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            if (slidingPane != null) {
                if (slidingPane.isOpen()) {
                    slidingPane.closePane();
                } else {
                    slidingPane.openPane();
                }
            } else {
                onBackPressed();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.ResourceLayouts.app_plus__activity_collections_modern);
        enableMenuKey();
        requestEnv = SearchParams.parseParamsByScene(savedInstanceState, getIntent(), SearchParams.PageType.PLUS);
        // Returns right after finish so the rest of onCreate never runs with a null or invalid
        // request.
        if (requestEnv == null) {
            finish();
            return;
        }
        if (!requestEnv.isValid()) {
            finish();
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            fromMarket = intent.getBooleanExtra("param_from_market", false);
            offerInfo = (AppMeta) intent.getSerializableExtra("param_offer_info");
        }
        tabStrip = (PagerSlidingTabStrip) findViewById(AppResources.ResourceIds.app_plus__fragment_tab_strip);
        viewPager = (ViewPagerCompact) findViewById(AppResources.ResourceIds.app_plus__fragment_pager);
        viewPager.setWorkaroundListener(new NoOpPagerErrorHandler());
        titleBar = (PlusTitleBar) findViewById(AppResources.ResourceIds.app_plus__title_bar);
        titleBar.setLeftIcon(getResources().getDrawable(AppResources.Drawables.back));
        titleBar.setLeftIconOnClickListener(titleClickListener);
        reserved();
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
            }
        });
        pendingSetup = true;
    }

    /**
     * Looks up FLAG_NEEDS_MENU_KEY by reflection instead of referencing it directly. If the field
     * is missing or unreadable, the exception is swallowed and the window flags stay unchanged.
     */
    private void enableMenuKey() {
        try {
            Class<?> windowClz = WindowManager.LayoutParams.class;
            Field flagNeedsMenuKey = windowClz.getField("FLAG_NEEDS_MENU_KEY");
            getWindow().addFlags(flagNeedsMenuKey.getInt(null));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        // With no pane, or a closed pane, back opens the main page (unless launched from the
        // market) and finishes. With the pane open and paneOpened false, back closes the pane and
        // stays. With the pane open and paneOpened true, it falls through and finishes.
        if (slidingPane != null) {
            if (!slidingPane.isOpen() || !paneOpened) {
                if (!slidingPane.isOpen()) {
                    if (!fromMarket) {
                        // Skipped when the page was launched with "param_from_market" true, so
                        // only then does back simply finish.
                        MarketLauncher.openMainPage(this, 5);
                    }
                    finish();
                } else {
                    paneOpened = false;
                    if (slidingPane != null) {
                        slidingPane.closePane();
                    }
                }
                return;
            }
        }
        if (!fromMarket) {
            MarketLauncher.openMainPage(this, 5);
        }
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key toggles the pane and consumes the event. Without a pane it goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && slidingPane != null) {
            if (slidingPane.isOpen()) {
                paneOpened = false;
                slidingPane.closePane();
            } else {
                slidingPane.openPane();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the request fields under "param_*" keys. onCreate passes this saved state to
        // parseParamsByScene when the activity is recreated.
        outState.putString("param_fid", requestEnv.feedId);
        outState.putInt("param_cid", requestEnv.categoryId);
        outState.putString("param_scid", requestEnv.subCategoryId);
        outState.putString("param_cli_Id", requestEnv.clientId);
        outState.putString("param_vc", requestEnv.vc);
        outState.putString("param_rm", requestEnv.remark);
        outState.putString("param_ser_hot", requestEnv.getQuery());
    }

    @Override
    public void onResume() {
        // The pager is built before super.onResume, and only on the first resume. Later resumes
        // only schedule the counter reset.
        setupPager();
        super.onResume();
        final PersistentCounter persistentCounter = PicksApp.getInstance().getRepository();
        if (persistentCounter != null) {
            persistentCounter.scheduleReset();
        }
    }

    void setupPager() {
        if (pendingSetup) {
            currentPosition = -1;
            pagerAdapter = new PicksPagerAdapter(this, getSupportFragmentManager(), requestEnv, true);
            pagerAdapter.setListener(offerInfo);
            viewPager.setAdapter(pagerAdapter);
            // A limit equal to the page count keeps every tab's page retained instead of dropping
            // pages far from the current one.
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            tabStrip.setOnPageChangeListener(pageChangeListener);
            // Called by hand because the adapter was set before the listener, so no selection
            // event arrives for the initial page 0. This sets the pane's sliding state and moves
            // currentPosition from -1 to 0.
            pageChangeListener.onPageSelected(0);
            tabStrip.setViewPager(viewPager);
            pendingSetup = false;
            updateTitle(requestEnv.categoryId);
        }
    }

    private void updateTitle(int index) {
        // The modulo wraps the id into the 10 names. For example, categoryId 12 gives 12 % 10 = 2,
        // which is cat_name_social. A negative id gives a negative index, which ArrayList.get
        // rejects with IndexOutOfBoundsException.
        setTitle(getString(categoryNames.get(index % categoryNames.size())));
    }

    @Override
    public void setTitle(CharSequence text) {
        super.setTitle(text);
        if (titleBar != null) {
            titleBar.setTitle(text);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        final PersistentCounter persistentCounter = PicksApp.getInstance().getRepository();
        if (persistentCounter != null) {
            // Onstop asks the shared counter to flush, paired with the reset scheduled in
            // onResume.
            persistentCounter.scheduleFlush();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every queued message and runnable on this handler so none runs after destroy.
        handler.removeCallbacksAndMessages(null);
        // A null request means onCreate finished early, and the view fields were never assigned.
        if (requestEnv == null) {
            return;
        }
        pendingSetup = false;
        pagerAdapter = null;
        if (tabStrip != null) {
            tabStrip.setOnPageChangeListener(null);
            tabStrip = null;
        }
        viewPager = null;
        titleBar = null;
    }

    private void reserved() {

    }
}
