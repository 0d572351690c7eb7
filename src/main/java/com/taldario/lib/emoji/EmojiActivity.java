/*
 * Runs an emoji browser screen: a horizontal strip of category tabs above a ViewPager with one
 * page per category. Three sequences are kept aligned by each category's index: allTabs, pages and
 * the child views of tabLayout, optionally followed by a trailing manage tab. Built-in and
 * downloaded categories are laid out in onCreate; remote categories arrive later from
 * CategoryLoadTask through message 1 on the handler, and install callbacks or results from the
 * manage and setting screens insert or rebuild the downloaded block, renumber indexes and notify
 * the adapter. Every page change, whether swiped or tapped, ends in selectTab. Lifecycle events
 * are forwarded to EmojiLauncher.panelListener, and the last viewed tab id is saved for the next
 * launch.
 */
package com.taldario.lib.emoji;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taldario.lib.emoji.ui.activity.EmojiManageActivity;
import com.taldario.lib.emoji.ui.activity.EmojiSettingActivity;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.AutoHideController;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import launcher.guide.CategoryLoadTask;
import launcher.guide.DensityUtils;
import launcher.guide.EmojiBean;
import launcher.guide.EmojiCategory;
import launcher.guide.EmojiIconRecord;
import launcher.guide.EmojiLauncher;
import launcher.guide.EmojiLoadResult;
import launcher.guide.EmojiPage;
import launcher.guide.EmojiPageView;
import launcher.guide.EmojiPreferences;
import launcher.guide.EmojiStats;
import launcher.guide.EmojiStore;
import launcher.guide.EmojiUtils;
import launcher.guide.EventTracker;
import launcher.guide.HottestEmojiPage;
import launcher.guide.IdHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import launcher.guide.NormalEmojiPage;
import launcher.guide.R;
import launcher.guide.SafeHandler;

public class EmojiActivity extends Activity implements View.OnClickListener, CategoryLoadTask.CategoryCallback,
        HottestEmojiPage.HottestListener {
    private HorizontalScrollView tabScrollView;
    private LinearLayout tabLayout;
    private ViewPager emojiViewPager;
    private ImageView moreSetImageView;
    private LinearLayout downloadLayout;

    /**
     * Categories in tab order; each element's index field must equal its position here, because
     * addTabView and addPage insert at that index.
     */
    private List<EmojiCategory> allTabs = new ArrayList<>();
    /**
     * The downloaded block of allTabs, in the same order, so its size gives the range to remove
     * when the block is rebuilt.
     */
    private List<EmojiCategory> downloadedTabs = new ArrayList<>();
    /**
     * One page per entry of allTabs at the same position, and also the data behind
     * EmojiPagerAdapter.getCount.
     */
    private List<EmojiPage> pages = new ArrayList<>();

    private Intent launchIntent;
    /**
     * Position of the selected tab and page; written only by selectTab and read to restore or save
     * the selection.
     */
    private int currentIndex = 0;
    private EmojiPagerAdapter pagerAdapter;

    private int screenWidth = 0;
    private Handler handler;
    private AutoHideController splashView;

    private String hotId;
    private int fromType;


    // cleared once category tabs are inserted; downloaded tabs start at index 2 while set, else at 3
    private boolean recentFirst = true;
    /**
     * Integer.MIN_VALUE means the launching intent had no tab_index extra; only the values 1 and 2
     * change the start page in the handler.
     */
    private int tabIndex = Integer.MIN_VALUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EmojiStats.SessionTracker.start(getApplicationContext(), "EmojiActivity_onCreate", "", false);

        EmojiPreferences.setBoolean(this, "lib_emoji_sp_key_protocol_agree", true);
        // Runs before setContentView, so emojiViewPager is still null here and the hot-id jump at
        // the end of handleIntent always returns early on create; that branch only acts for
        // intents delivered through onNewIntent.
        handleIntent(true);

        screenWidth = DensityUtils.getScreenWidth(this);
        setContentView(R.layout.lib_emoji_activity_emoji_layout);
        splashView = new AutoHideController(findViewById(R.id.splash_view_layout));
        this.handler = new EmojiMessageHandler(this);
        initViews();
        // loadTabs must run before setupPager, which builds tabs and pages from whatever allTabs
        // holds at that moment; categories from the async task are inserted later by the handler.
        loadTabs();
        setupPager();
        EmojiStats.SessionTracker.end("EmojiActivity_onCreate", "", "suc");

        // Each new launch, by onCreate or onNewIntent, clears the showing flag and reports
        // onEmojiSent to the registered listener.
        if (EmojiLauncher.panelListener != null) {
            isShowing = false;
            EmojiLauncher.panelListener.onEmojiSent();
        }
    }

    private void initViews() {
        tabScrollView = (HorizontalScrollView) findViewById(R.id.tab_scroll_view);
        tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
        emojiViewPager = (ViewPager) findViewById(R.id.emoji_viewpager);
        moreSetImageView = (ImageView) findViewById(R.id.more_set_imv);
        downloadLayout = (LinearLayout) findViewById(R.id.ll_emoji_download);
        downloadLayout.setOnClickListener(this);
        moreSetImageView.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(false);

        if (EmojiLauncher.panelListener != null) {
            isShowing = false;
            EmojiLauncher.panelListener.onEmojiSent();
        }
    }

    /**
     * Reads the launch extras into fields and picks a source tag for EmojiLauncher: type 0 sets it
     * on every intent, types 1 to 3 only when called from onCreate, and any other type leaves it
     * unchanged.
     */
    private void handleIntent(boolean isCreate) {
        Intent intent = getIntent();
        if (intent == null) return;

        launchIntent = intent;
        fromType = intent.getIntExtra("emoji_from_type", 0);
        hotId = intent.getStringExtra("emoji_hot_id");
        tabIndex = intent.getIntExtra("tab_index", Integer.MIN_VALUE);

        if (fromType == 0) {
            EmojiLauncher.setSourcePackage("apus_launcher_icon");
        } else if (fromType == 1 && isCreate) {
            EmojiLauncher.setSourcePackage("emoji_push_click");
        } else if (fromType == 2 && isCreate) {
            EmojiLauncher.setSourcePackage("emoji_float");
        } else if (fromType == 3 && isCreate) {
            EmojiLauncher.setSourcePackage("app_exit_emoji");
        }
        // With a hot id and at least two pages, the pager jumps to position 1 and scrolls to that
        // package; the page at index 1 must be a HottestEmojiPage or the cast throws.
        if (TextUtils.isEmpty(hotId)) return;
        if (emojiViewPager == null || pages == null || pages.size() < 2) {
            return;
        }
        HottestEmojiPage p = (HottestEmojiPage) pages.get(1);
        if (p == null) return;
        emojiViewPager.setCurrentItem(1, false);
        p.scrollToPackage(hotId);
    }

    private void loadTabs() {
        // The built-in tabs come first; downloaded categories from the store are appended after
        // them, so the downloaded block starts right after the built-ins until category tabs are
        // inserted.
        allTabs = EmojiUtils.getEmojiTabs();
        List<EmojiCategory> downloadedCategories = new EmojiStore().getEmojis();
        if (downloadedCategories != null && downloadedCategories.size() > 0) {
            downloadedTabs.clear();
            downloadedTabs.addAll(downloadedCategories);
            allTabs.addAll(downloadedTabs);
        }
        // Results come back through onCategoriesLoaded, which hands them to the handler.
        new CategoryLoadTask(this).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every page is refreshed on each resume, not only the visible one.
        if (pages != null && pages.size() > 0) {
            for (int i = 0; i < pages.size(); i++) {
                EmojiPage pager = pages.get(i);
                pager.refresh();
            }
        }
        // Re-centres the selected tab, since the strip may have moved or been relaid while another
        // screen was in front.
        scrollToSelectedTab();

        if (EmojiLauncher.panelListener != null) {
            EmojiLauncher.panelListener.onEmojiCancelled();
        }
    }

    /**
     * Posted to the handler rather than run inline, so the centring happens after onResume
     * returns. For a tab with left 306 px and width 153 px on a 1080 px screen the target is 306 +
     * 76 - 540 = -158.
     */
    private void scrollToSelectedTab() {
        if (currentIndex >= 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    View v = tabLayout.getChildAt(currentIndex);
                    int w = v.getMeasuredWidth();
                    int left = v.getLeft() + w / 2 - screenWidth / 2;
                    tabScrollView.smoothScrollTo(left, 0);
                }
            });
        }
    }

    /**
     * The manage tab is always added as the last child, so one child more than allTabs means it is
     * present and sits at index allTabs.size().
     */
    private boolean hasManageTab() {
        return tabLayout.getChildCount() == allTabs.size() + 1;
    }

    /**
     * Set only by beginShowing when the listener accepts the toggle, and cleared by endShowing and
     * by each new launch.
     */
    public boolean isShowing = false;

    /**
     * The listener is told only when a show was active and it accepts the toggle to false; the
     * flag is cleared either way.
     */
    public void endShowing() {
        if (isShowing && EmojiLauncher.panelListener != null && EmojiLauncher.panelListener.onPanelToggled(false)) {
            EmojiLauncher.panelListener.onPanelOpened();
        }
        isShowing = false;
    }

    /**
     * The flag becomes true only when onPanelToggled(true) returns true; otherwise nothing
     * changes.
     */
    public void beginShowing() {
        if (EmojiLauncher.panelListener != null && EmojiLauncher.panelListener.onPanelToggled(true)) {
            EmojiLauncher.panelListener.onPanelClosed();
            isShowing = true;
        }
    }

    /**
     * Chooses between the 52 dp download entry beside the strip and a manage tab at its end. Tabs
     * are 51 dp each, so with 7 tabs the content is 357 dp against 360 - 52 = 308 dp on a 360 dp
     * screen. That is scrollable, so a manage tab is added, the entry hidden and the strip's right
     * margin dropped.
     */
    private void updateDownloadEntry(boolean visible) {
        float contentWidth = allTabs.size() * DensityUtils.dp2px(51.0F);
        float screenWidth = DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(52.0F);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabScrollView.getLayoutParams();
        if (visible) {
            // tabs no longer fit beside the download entry: append a manage tab instead
            boolean scrollable = contentWidth >= screenWidth;
            if (scrollable) {
                if (hasManageTab()) {
                    return;
                }
                // Sized like the regular tabs so it lines up with them in the strip.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(51.0F), DensityUtils.dp2px(60.0F));
                lp.gravity = Gravity.CENTER_VERTICAL;
                View child = LayoutInflater.from(this).inflate(R.layout.lib_emoji_item_emoji_tab_layout, null);
                child.setOnClickListener(tabClickListener);
                FrameLayout tabItemLayout = (FrameLayout) child.findViewById(R.id.tab_item_layout);
                ImageView tabItemImageView = (ImageView) child.findViewById(R.id.tab_item_imv);
                tabItemLayout.setBackgroundColor(getResources().getColor(R.color.lib_emoji_white));
                tabItemImageView.setImageResource(R.drawable.lib_emoji_manage);
                tabLayout.addView(child, lp);
                // Replaces the tabClickListener set above, so tapping this tab opens the manage
                // screen instead of switching pages; there is no page at this index.
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EmojiStats.logEmojiDownloadManage(EmojiActivity.this, "emoji_tab");
                        startActivityForResult(new Intent(EmojiActivity.this, EmojiManageActivity.class), 1000);
                        overridePendingTransition(R.anim.window_translate_in_from_right, R.anim.news_ui__window_fade_out_anim);
                    }
                });

                downloadLayout.setVisibility(View.GONE);
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                // The strip now fits, so any manage tab is removed and the strip keeps a right
                // margin equal to the visible download entry.
                if (hasManageTab()) {
                    tabLayout.removeViewAt(allTabs.size());
                }

                downloadLayout.setVisibility(View.VISIBLE);
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(52.0F), 0);
            }
        } else {
            if (hasManageTab()) {
                tabLayout.removeViewAt(allTabs.size());
            }
            downloadLayout.setVisibility(View.GONE);
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    /**
     * Rebuilds every tab view and page from allTabs, numbering each category as it goes so
     * insertion indexes match list positions. It then installs a fresh adapter and selects
     * currentIndex.
     */
    public void setupPager() {
        pages.clear();
        tabLayout.removeAllViews();
        int index = 0;
        for (EmojiCategory emojiTab : allTabs) {
            emojiTab.index = index++;
            addTab(emojiTab, false);
        }

        pagerAdapter = new EmojiPagerAdapter();
        emojiViewPager.setAdapter(pagerAdapter);
        emojiViewPager.addOnPageChangeListener(pageChangeListener);
        // Selecting directly highlights the tab and shows its page even though the pager raises no
        // page-change event for its initial item.
        selectTab(currentIndex);

        // The download entry is offered only while the store reports at least one visible emoji.
        List<EmojiCategory> categories = new EmojiStore().getVisibleEmojis(false);
        if (categories == null || categories.size() <= 0) {
            updateDownloadEntry(false);
        } else {
            updateDownloadEntry(true);
        }
    }

    /**
     * Renumbers every category's index to its position in allTabs; must run after any insert or
     * removal and before addTab, which inserts at that index.
     */
    public void refreshTabPositions() {
        int index = 0;
        for (EmojiCategory emojiTab : allTabs) {
            emojiTab.index = index++;
        }
    }

    /**
     * Loads the category into its page, centres its tab, and walks every regular tab to highlight
     * the selected one. It calls onShow on the selected page and onPause on the others, and resets
     * each icon. pos must be valid for pages, allTabs and tabLayout.
     */
    public void selectTab(int pos) {
        currentIndex = pos;
        EmojiPage pagerAdapter = pages.get(pos);
        EmojiCategory category = allTabs.get(pos);
        pagerAdapter.loadCategory(category, false);

        // The manage tab has no category or page, so the loop must stop before it.
        int tabCount = tabLayout.getChildCount();
        if (hasManageTab()) {
            tabCount = tabLayout.getChildCount() - 1;
        }

        View v = tabLayout.getChildAt(pos);
        int w = v.getMeasuredWidth();
        int left = v.getLeft() + w / 2 - screenWidth / 2;
        tabScrollView.smoothScrollTo(left, 0);

        for (int i = 0; i < tabCount; i++) {
            View child = tabLayout.getChildAt(i);
            ImageView childIcon = (ImageView) child.findViewById(R.id.tab_item_imv);
            EmojiCategory tab = allTabs.get(i);
            if (i == pos) {
                child.setBackgroundColor(getResources().getColor(R.color.lib_emoji_emoji_tab_bg_select));
                pages.get(i).onShow();
            } else {
                pages.get(i).onPause();
                child.setBackgroundColor(getResources().getColor(R.color.lib_emoji_white));
            }

            // A positive parentId is used as a drawable resource; otherwise the icon is fetched
            // from smallIcon with a placeholder.
            int iconResId = tab.parentId;
            if (iconResId > 0) {
                childIcon.setImageResource(iconResId);
            } else {
                Glide.with(this).load(tab.smallIcon)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.mipmap.lib_emoji_empty_small)
                        .dontAnimate()
                        .into(childIcon);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every page is told it is hidden, including ones already paused by selectTab.
        if (pages != null && pages.size() > 0) {
            for (int i = 0; i < pages.size(); i++) {
                EmojiPage pager = pages.get(i);
                pager.onHide();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The first tab is never saved, so leaving on it keeps whatever id was saved earlier, and
        // getExitEmojiTab restores that tab next time.
        if (currentIndex > 0 && allTabs.size() > currentIndex) {
            EmojiPreferences.setString(EmojiActivity.this, "lib_emoji_sp_key_exit_emoji_id", allTabs.get(currentIndex).emojiId);
        }
        if (pages != null && pages.size() > 0) {
            for (int i = 0; i < pages.size(); i++) {
                EmojiPage pager = pages.get(i);
                pager.onDestroy();
            }
        }
        // Unregisters the listener added when the hottest page was created, and stops any pending
        // splash hide before the activity goes away.
        HottestEmojiPage.removeListener(this);
        splashView.cancelHide();
        super.onDestroy();

        if (EmojiLauncher.panelListener != null) {
            EmojiLauncher.panelListener.onEmojiSelected();
        }
    }

    @Override
    public void onPackageInstalled(String pkg) {
        // The callback can arrive after the activity is finishing or destroyed, when its views
        // must not be changed.
        if (isActivityGone()) return;

        EmojiStore emojiStore = new EmojiStore();
        EmojiCategory category = emojiStore.getEmoji(pkg);
        if (category == null || TextUtils.isEmpty(category.smallIcon)) return;

        category.packageId = "nomal_emoji";
        // Captured before the insert so the pager can follow the same category to its shifted
        // position.
        EmojiCategory currentCategory = allTabs.get(currentIndex);
        // Example: viewing tab 4 after category tabs exist, the new tab goes in at 3, renumbering
        // moves the viewed category to 5, and the pager is moved to 5.
        int pos = recentFirst ? 2 : 3;
        {
            allTabs.add(pos, category);
            refreshTabPositions();
            addTab(category, false);
            // Prepended because the new tab sits at the front of the downloaded block in allTabs.
            downloadedTabs.add(0, category);
            pagerAdapter.notifyDataSetChanged();

            if (currentCategory.index > -1) {
                emojiViewPager.setCurrentItem(currentCategory.index, false);
            }
        }

        // The extra tab can push the strip past the width that fits, which would swap the download
        // entry for a manage tab.
        updateDownloadEntry(true);
    }

    @Override
    public void onItemChanged(EmojiBean data) {

    }

    /**
     * The tab view and the page are added with the same append flag so both sequences stay
     * aligned.
     */
    private void addTab(EmojiCategory category, boolean append) {
        addTabView(category, append);
        addPage(category, append);
    }

    /**
     * Builds the page type chosen by packageId. Normal and recent pages load the category at once,
     * while hottest and category pages only receive it through onCategoryChanged. The hottest page
     * also registers this activity as its listener.
     */
    private void addPage(EmojiCategory category, boolean append) {
        EmojiPage pageAdapter = null;
        String pagerType = category.packageId;
        // category.packageId must be non-null, because switching on a null string throws. It must also
        // be one of these four values; any other adds a tab view with no page.
        switch (pagerType) {
            case "hottest_emoji": {
                pageAdapter = new HottestEmojiPage(this, hotId);
                pageAdapter.onCategoryChanged(category);
                HottestEmojiPage.addListener(this, "emojiActivity");
                break;
            }
            case "nomal_emoji": {
                pageAdapter = new NormalEmojiPage(this);
                pageAdapter.loadCategory(category, false);
                break;
            }
            case "recent_emoji": {
                pageAdapter = new NormalEmojiPage(this);
                pageAdapter.loadCategory(category, false);
                break;
            }
            case "category_emoji": {
                pageAdapter = new EmojiPageView(this);
                pageAdapter.onCategoryChanged(category);
                break;
            }
        }
        // Each page gets the launch intent once when created; later intents are not passed to
        // existing pages.
        if (pageAdapter != null) {
            pageAdapter.onCreateView(launchIntent);
            if (append) {
                pages.add(pageAdapter);
            } else {
                // Inserts at category.index, so the caller must have numbered the category first.
                pages.add(category.index, pageAdapter);
            }
        }
    }

    /**
     * Inflates one 60 dp high, 51 dp wide tab with a white background and its icon; Glide loads
     * use immediate priority so tab icons are not queued behind page images.
     */
    private void addTabView(EmojiCategory et, boolean append) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(51.0F), DensityUtils.dp2px(60.0F));
        lp.gravity = Gravity.CENTER_VERTICAL;
        View child = LayoutInflater.from(this).inflate(R.layout.lib_emoji_item_emoji_tab_layout, null);
        child.setOnClickListener(tabClickListener);
        FrameLayout tabItemLayout = (FrameLayout) child.findViewById(R.id.tab_item_layout);
        ImageView tabItemImageView = (ImageView) child.findViewById(R.id.tab_item_imv);
        tabItemLayout.setBackgroundColor(getResources().getColor(R.color.lib_emoji_white));
        int iconResId = et.parentId;
        if (iconResId > 0) {
            tabItemImageView.setImageResource(iconResId);
        } else {
            Glide.with(this).load(et.smallIcon)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.lib_emoji_empty_small)
                    .priority(Priority.IMMEDIATE)
                    .dontAnimate()
                    .into(tabItemImageView);
        }
        if (append) {
            tabLayout.addView(child, lp);
        } else {
            tabLayout.addView(child, et.index, lp);
        }
    }

    /**
     * Removes tab views and pages from end down to start so earlier indexes do not shift while
     * deleting. For start 3 and two downloaded tabs, end is 4 and children 4 then 3 go. When the
     * block is empty, end is start - 1 and nothing happens.
     */
    private void removeTabRange(int start, int end) {
        if (start <= end) {
            for (int i = end; i >= start; i--) {
                tabLayout.removeViewAt(i);
                pages.remove(i);
            }

            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.more_set_imv) {
            EmojiStats.logEmojiSettingClick(this);
            startActivityForResult(new Intent(this, EmojiSettingActivity.class), 1000);
            overridePendingTransition(R.anim.window_translate_in_from_right, R.anim.news_ui__window_fade_out_anim);
        } else if (v.getId() == R.id.ll_emoji_download) {
            EmojiStats.logEmojiDownloadManage(this, "emoji_tab");
            startActivityForResult(new Intent(this, EmojiManageActivity.class), 1000);
            overridePendingTransition(R.anim.window_translate_in_from_right, R.anim.news_ui__window_fade_out_anim);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 1001) {
            EmojiCategory currentCategory = allTabs.get(currentIndex);
            int position = currentIndex;
            // The downloaded block starts after the built-in tabs and, once category tabs exist,
            // after the first category tab as well.
            int start = recentFirst ? 2 : 3;
            int end = start + downloadedTabs.size() - 1;
            // allTabs is cleared of the old block before the views and pages are removed, so both
            // lose the same range.
            allTabs.removeAll(downloadedTabs);
            removeTabRange(start, end);
            List<EmojiCategory> downloadedCategories = new EmojiStore().getEmojis();

            // The fresh list from the store is reinserted as a contiguous block at start, one tab
            // at a time in store order.
            if (downloadedCategories != null) {
                downloadedTabs.clear();
                downloadedTabs.addAll(downloadedCategories);
                int pos = start;
                if (downloadedTabs.size() > 0) {
                    pos = recentFirst ? 2 : 3;
                    for (EmojiCategory et : downloadedTabs) {
                        // Matching by emojiId lets the selection follow a downloaded category that
                        // moved within the block.
                        if (et.emojiId.equals(currentCategory.emojiId)) {
                            currentCategory.index = pos;
                        }
                        et.index = pos;
                        allTabs.add(pos, et);
                        addTab(et, false);
                        pos += 1;
                    }
                }
            }
            // Renumbers everything after the rebuild, which also corrects the index of a selected
            // built-in or category tab.
            refreshTabPositions();
            pagerAdapter.notifyDataSetChanged();
            // If the previous tab no longer exists, the pager stays at the same index, clamped to
            // the new tab count minus one.
            int targetPosotion = allTabs.contains(currentCategory) && currentCategory.index > -1 ? currentCategory.index : Math.min(position, allTabs.size() - 1);
            emojiViewPager.setCurrentItem(targetPosotion, false);
            // selectTab is called directly as well, so the highlight, page visibility and icons
            // are refreshed even when the pager position stays the same.
            selectTab(targetPosotion);

            List<EmojiCategory> categories = new EmojiStore().getVisibleEmojis(false);
            if (categories == null || categories.size() <= 0) {
                updateDownloadEntry(false);
            } else {
                updateDownloadEntry(true);
            }
        }
    }

    /**
     * Swipes and setCurrentItem calls that change the page both end in selectTab.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Finds the tapped view's position among the strip's children and moves the pager there; the
     * manage tab replaces this listener, so it never reaches here.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int total = tabLayout.getChildCount();
            for (int i = 0; i < total; i++) {
                if (tabLayout.getChildAt(i) == v) {
                    emojiViewPager.setCurrentItem(i, false);
                }
            }
        }
    };

    @Override
    public void onCategoriesLoaded(EmojiLoadResult<EmojiCategory> pr) {
        // The task's result becomes message 1, so all tab changes happen in onHandleMessage on the
        // handler's thread.
        handler.obtainMessage(1, pr).sendToTarget();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Posts an IdHolder(1) event to EventTracker after the default back handling.
        EventTracker.getInstance().post(new IdHolder(1));
    }

    class EmojiMessageHandler extends SafeHandler<EmojiActivity> {

        private EmojiMessageHandler(EmojiActivity context) {
            super(context);
        }

        @Override
        protected void onHandleMessage(EmojiActivity innerRef, Message msg) {
            // Message 1 inserts the loaded category tabs, chooses the start page, updates the
            // download entry and hides the splash view.
            switch (msg.what) {
                case 1:
                    EmojiLoadResult r = (EmojiLoadResult) msg.obj;
                    if (r.code == 0) {
                        List<EmojiCategory> resultList = r.list;
                        if (resultList != null && resultList.size() > 0) {
                            // The first category goes in at 2; each later one is appended at the
                            // end after renumbering, so they land after the downloaded block.
                            int pos = 2;
                            for (EmojiCategory category : resultList) {
                                category.packageId = "category_emoji";
                                innerRef.allTabs.add(pos, category);
                                refreshTabPositions();
                                innerRef.addTab(category, false);
                                recentFirst = false;
                                pos = innerRef.allTabs.size();
                            }
                        }
                    }

                    // Runs even when loading failed, so the pager always reflects the current
                    // pages.
                    innerRef.pagerAdapter.notifyDataSetChanged();
                    int index;
                    EmojiCategory category = getExitEmojiTab();
                    if (category == null) {
                        // Without a saved tab, a launch of type 2 with icons used in the last
                        // three days opens tab 0. Otherwise it opens tab 2 when at least three
                        // tabs and pages exist, else tab 1; other launch types also require an
                        // empty hot id before choosing tab 2.
                        if (innerRef.fromType == 2) {
                            // 3 days in milliseconds
                            List<EmojiIconRecord> records = new EmojiStore().getRecentIcons(259200000L);
                            boolean hasRecent = records != null && records.size() > 0;
                            if (hasRecent) {
                                index = 0;
                            } else if (innerRef.allTabs.size() >= 3 && innerRef.pages.size() >= 3) {
                                index = 2;
                            } else {
                                index = 1;
                            }
                        } else if (innerRef.allTabs.size() >= 3 && innerRef.pages.size() >= 3 && TextUtils.isEmpty(hotId)) {
                            index = 2;
                        } else {
                            index = 1;
                        }
                    } else if (category.index != -1) {
                        index = category.index;
                    } else {
                        index = 1;
                    }
                    // An explicit tab_index overrides the choice above: 1 opens tab 2 when three
                    // or more exist, and 2 opens tab 1.
                    if (allTabs != null && allTabs.size() > 0) {
                        if (tabIndex == 1) {
                            if (allTabs.size() >= 3 && pages.size() >= 3) {
                                index = 2;
                            }
                        } else if (tabIndex == 2) {
                            index = 1;
                        }
                    }

                    // Moving the pager triggers selectTab through the page-change listener when
                    // the position changes; the tab is then centred on the next handler pass.
                    innerRef.emojiViewPager.setCurrentItem(index, false);
                    scrollToSelectedTab();

                    List<EmojiCategory> categories = new EmojiStore().getVisibleEmojis(false);
                    if (categories == null || categories.size() <= 0) {
                        updateDownloadEntry(false);
                    } else {
                        updateDownloadEntry(true);
                    }

                    // A successful load hides the splash view on its scheduled delay; a failed one
                    // hides it at once.
                    if (r.code == 0) {
                        innerRef.splashView.scheduleHide();
                    } else {
                        innerRef.splashView.hideView();
                    }
                    break;
            }
        }
    }

    /**
     * Returns the first tab whose emojiId equals the id saved in onDestroy, or null when nothing
     * was saved or no tab has that id.
     */
    public EmojiCategory getExitEmojiTab() {
        String lastTabId = EmojiPreferences.getString(this, "lib_emoji_sp_key_exit_emoji_id", "");

        if (TextUtils.isEmpty(lastTabId)) return null;

        for (EmojiCategory et : allTabs) {
            if (lastTabId.equals(et.emojiId)) {
                return et;
            }
        }

        return null;
    }

    /**
     * Serves the prebuilt page views from pages instead of creating views, so each page keeps its
     * state across adapter rebuilds.
     */
    class EmojiPagerAdapter extends PagerAdapter {

        private EmojiPagerAdapter() {
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            EmojiPage page = pages.get(position);
            View v = page.getView();

            // A view can have only one parent, and a page view may still be attached from an
            // earlier instantiation, so it is detached before being added again.
            ViewParent parent = v.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(v);
            }

            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Reporting every item as gone makes notifyDataSetChanged rebuild all items, which is how
         * inserted or removed tabs reach the pager.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * isDestroyed exists only from API 17, so older versions can only check isFinishing.
     */
    private boolean isActivityGone() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isFinishing() || isDestroyed();
        } else {
            return isFinishing();
        }
    }

    /**
     * Adds nothing beyond the default finish.
     */
    @Override
    public void finish() {
        super.finish();

    }
}
