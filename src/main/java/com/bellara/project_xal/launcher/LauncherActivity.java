/*
 * Home-screen activity that adds search, guide overlays, wallpaper helpers, usage statistics and a
 * special delete-target icon on top of the base launcher. onCreate first decides launchBlocked;
 * when it is set, the activity hands off, finishes and returns, and the callbacks that test the
 * flag then return early or defer straight to the base class. Otherwise onCreate wires gesture
 * handlers, lifecycle observers, a page-change listener, a search listener and a StatisticsLogger
 * registration, and onDestroy removes most of them. Page selection, onStart and onStop record
 * timestamps that logPageDuration and onStop turn into durations in whole seconds.
 * onEventMainThread, onBroadcastReceived and handleItemClick send specific event codes, broadcast
 * actions and item types to the delete-target, cleaning, theme and wallpaper handling.
 */
package com.bellara.project_xal.launcher;

import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.viewpager.widget.ViewPager;

import com.bellara.project_xal.launcher.applock.AppLockGuideListener;
import com.bellara.project_xal.launcher.base.cell.ChessView;
import com.bellara.project_xal.launcher.emoji.EmojiGuideListener;
import com.bellara.project_xal.launcher.guide.function.LauncherGuideController;
import com.bellara.project_xal.launcher.search.GlobalSearchContainerView;
import com.bellara.project_xal.launcher.search.widget.LauncherSearchBar;
import com.bellara.project_xal.launcher.service.LauncherService;
import com.bellara.project_xal.launcher.settings.feedback.FeedbackActivity;
import com.bellara.project_xal.launcher.wallpaper.preset.EmulateLiveWallpaperViewManager;
import com.bellara.project_xal.launcher.widget.XalWidgetsContainerView;
import com.bellara.xallauncher.DeleteDropTarget;
import com.bellara.xallauncher.Folder;
import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.LauncherRootView;
import com.elbelix.customize.helper.EmulateVideoWallpaperManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import launcher.guide.LauncherEvent;
import launcher.guide.DialogUtils;
import launcher.guide.HomeKeyWatcher;
import launcher.guide.ResumeTracker;
import launcher.guide.LauncherHostCallbacks;
import launcher.guide.ExtensionFragment;
import launcher.guide.CleanChessView;
import launcher.guide.ChessViewFactory;
import launcher.guide.AllAppsTouchHandler;
import launcher.guide.WorkspaceGestureHandler;
import launcher.guide.LayoutListener;
import launcher.guide.ChessViewContextManager;
import launcher.guide.SearchController;
import launcher.guide.InteractionTracker;
import launcher.guide.AdConfig;
import launcher.guide.OvershootTensionInterpolator;
import launcher.guide.StatisticsLogger;
import launcher.guide.BadgeController;
import launcher.guide.LicenseManager;
import launcher.guide.LauncherEventDispatcher;
import launcher.guide.LocaleUtils;
import launcher.guide.GuideManager;
import launcher.guide.GuideDisplayPolicy;
import launcher.guide.DeepLinkRoute;
import launcher.guide.BoostManager;
import launcher.guide.SearchProductManager;
import launcher.guide.ShortcutRegistry;
import launcher.guide.LauncherSettingsPrefs;
import launcher.guide.RateDialogHelper;
import launcher.guide.VoiceSearchUtils;
import launcher.guide.ReportEventBuilder;
import launcher.guide.StatsReporter;
import launcher.guide.GuideViewManager;
import launcher.guide.DeleteTargetGuide;
import launcher.guide.GuideHelper;
import launcher.guide.PromptDialog;
import launcher.guide.DragHintHelper;
import launcher.guide.WeakHandler;
import launcher.guide.PackageLauncher;
import launcher.guide.DeviceUtils;
import launcher.guide.LauncherItem;
import launcher.guide.AppItemInfo;
import launcher.guide.BatteryClockInfo;
import launcher.guide.LauncherSettingsHolder;
import launcher.guide.AnimatorHelper;
import launcher.guide.LauncherHolder;
import launcher.guide.ComponentBadgeItem;
import launcher.guide.ScreenObserver;
import launcher.guide.BatteryMonitor;
import launcher.guide.NotificationStore;
import launcher.guide.UpdateHelper;
import launcher.guide.WallpaperStats;
import launcher.guide.ThemeManager;
import launcher.guide.FeatureGate;
import launcher.guide.ForegroundTracker;
import launcher.guide.AppInfoCache;
import org.greenrobot.eventbus.Subscribe;
import launcher.guide.PrefUtils;
import launcher.guide.AppLocaleManager;
import launcher.guide.LauncherUser;
import launcher.guide.SearchEntryRegistry;
import launcher.guide.SearchEntry;
import launcher.guide.AppContextHolder;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Launcher subclass that also listens for home-key presses through HomeKeyWatcher and receives
 * GuideViewManager callbacks such as feedback clicks.
 */
@SuppressLint("LongLogTag")
public class LauncherActivity extends Launcher implements HomeKeyWatcher.Listener, GuideViewManager.Callback {
    /**
     * Index of the last selected workspace page; -1 means none yet, so onPageSelected skips
     * duration logging on the first selection.
     */
    private int currentPage = -1;
    /**
     * Set when the delete-target icon is clicked; event 1010020 reads it to show one rating dialog
     * and then clears it.
     */
    public boolean deleteTargetActive = false;
    /**
     * Last prompt shown by handleItemClick; onDestroy dismisses it if it is still showing.
     */
    private Dialog dialog;
    /**
     * Installed as host callbacks before super.onCreate; onEventMainThread also forwards each
     * event to it after its own switch, unless a case returns first.
     */
    private LauncherHostCallbacks eventDispatcher;
    private InteractionTracker interactionTracker;
    /**
     * Set by onFolderOpened and cleared by ActivityHandler message 15401137.
     */
    private boolean folderOpened;
    /**
     * Wall-clock milliseconds at which the current page became visible; 0 means unset, and
     * logPageDuration then logs nothing.
     */
    private long pageSwitchTime;
    private Folder openFolder;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }


        @Override
        public void onPageSelected(int position) {
            // Only a real page change logs the previous page's dwell time and refreshes the search
            // hint. Re-selecting the same page only re-evaluates guide visibility and restarts the
            // timer.
            if (position != currentPage) {
                // logPageDuration runs before currentPage is updated, so it reports the page being
                // left.
                if (currentPage >= 0 && pageSwitchTime > 0) {
                    logPageDuration();
                }
                currentPage = position;
                refreshSearchBar();
            }

            // The guide overlay is re-shown only on the default page, and only while the workspace
            // is unlocked and visible. On other pages it stays hidden, as onPageScrolled left it.
            if (workspace.getCurrentPage() == workspace.getDefaultPageIndex()) {
                GuideViewManager.getInstance().setGuideVisible(!isWorkspaceLocked() && isWorkspaceVisible());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("page_l", position);
            StatsReporter.logEvent(50479989, bundle);

            // The timer restarts on every selection, so the next logged duration counts from this
            // moment.
            pageSwitchTime = System.currentTimeMillis();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Any scroll motion hides the guide; onPageSelected decides whether it comes back.
            GuideViewManager.getInstance().setGuideVisible(false);
        }
    };
    /**
     * Holds the uptime in milliseconds from onStart; onStop overwrites it with the elapsed session
     * length in seconds.
     */
    private long sessionStartTime = 0;
    private AppLockGuideListener appLockGuideListener;
    private SearchController searchController;
    private HomeKeyWatcher lifecycleHelper;
    private LauncherSearchBar searchBar;
    private int previousPage;
    private GlobalSearchContainerView globalSearchView;
    private EmulateLiveWallpaperViewManager liveWallpaperManager;
    private EmulateVideoWallpaperManager videoWallpaperManager;
    private LauncherGuideController guideController;
    private ExtensionFragment extFragment;
    private ChessViewContextManager layoutHelper;
    /**
     * Delete-target icons added by addDeleteTargetIcon that wait for their entrance animation in
     * onResume.
     */
    private ArrayList<View> pendingViews = new ArrayList<>();
    private SearchEntry.Listener searchListener;
    /**
     * Created in onCreate only when launch is not blocked; later code checks it for null before
     * posting.
     */
    private Handler handler;
    private EmojiGuideListener emojiGuideListener;

    /**
     * Does nothing until setupSearchBar has found the bar.
     */
    private void refreshSearchBar() {
        if (searchBar != null) {
            searchBar.refreshHint(this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        eventDispatcher = new LauncherHostCallbacks(this);
        setHostCallbacks(eventDispatcher);
        // launchBlocked is decided before super.onCreate, so it is already set while the base
        // setup runs.
        launchBlocked = LicenseManager.getInstance(this).shouldShowGuide();

        super.onCreate(savedInstanceState);
        // A blocked launch is handed off and closed before any setup.
        if (launchBlocked) {
            // Returning here skips all helper creation, so handler, interactionTracker,
            // liveWallpaperManager and the other helpers stay null; the launchBlocked checks in
            // the other callbacks rely on this.
            LicenseManager.startGuide(this);
            finish();
            return;
        }
        StatsReporter.logCount(33739125);
        handler = new ActivityHandler(this);
        lifecycleHelper = new HomeKeyWatcher(this);
        lifecycleHelper.setListener(this);
        lifecycleHelper.start();

        // bindDragController schedules on handler, so this call must come after handler is
        // created.
        setupHelpers();
        // On a fresh start a fragment with tag "ext" is added. On recreation the fragment manager
        // restores it, so it is looked up by that tag and re-attached to the root view instead of
        // being added a second time.
        if (savedInstanceState == null) {
            extFragment = new ExtensionFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(extFragment, "ext")
                    .commit();
        } else {
            extFragment = (ExtensionFragment) getSupportFragmentManager().findFragmentByTag("ext");
            extFragment.setRootView(getRootView());
        }
        // onDestroy unregisters this after a non-blocked launch.
        StatisticsLogger.get(1010000).register(this);
        workspace.addPageChangeListener(pageChangeListener);
        guideController = new LauncherGuideController(this, handler);
        LauncherEventDispatcher.getInstance().onCreate();
        interactionTracker = new InteractionTracker(this);
        // searchBar is null if setupSearchBar has not run yet, and it then observes no lifecycle.
        if (searchBar != null) {
            getLifecycle().addObserver(searchBar);
        }
        initSearchListener();
        // Both wallpaper managers draw into rootView and follow the activity lifecycle; onResume
        // also refreshes the video one.
        liveWallpaperManager = new EmulateLiveWallpaperViewManager(rootView);
        getLifecycle().addObserver(liveWallpaperManager);
        videoWallpaperManager = new EmulateVideoWallpaperManager(rootView);
        getLifecycle().addObserver(videoWallpaperManager);
        appLockGuideListener = new AppLockGuideListener(this);
        getLifecycle().addObserver(appLockGuideListener);
        emojiGuideListener = new EmojiGuideListener(this);
        getLifecycle().addObserver(emojiGuideListener);

        // Stopped again in onDestroy.
        ScreenObserver.get(this).start();
    }

    /**
     * Uses the manager built in onCreate, so it needs a launch that was not blocked.
     */
    public void refreshLiveWallpaper() {
        liveWallpaperManager.refresh();
    }

    /**
     * Both callbacks reload the all-apps list with alphabetical ordering off. A search request
     * also tries to switch to global search, which showGlobalSearch allows only from certain
     * states.
     */
    private void initSearchListener() {
        searchListener = new SearchEntry.Listener() {
            @Override
            public void onSearchClosed(boolean animated) {
                LauncherActivity.this.refreshAllApps(false);
            }

            @Override
            public void onSearchRequested(Context context) {
                LauncherActivity.this.refreshAllApps(false);
                LauncherActivity.this.showGlobalSearch(Launcher.State.GLOBAL_SEARCH, false, false, null);
            }
        };

        SearchEntryRegistry.getInstance().addListener(searchListener);
    }

    /**
     * The null check covers the case where initSearchListener never ran.
     */
    private void removeSearchListener() {
        if (searchListener != null) {
            SearchEntryRegistry.getInstance().removeListener(searchListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (launchBlocked) return;
        Bundle bundle = new Bundle();
        // Turns the start uptime into elapsed whole seconds. For example, a start at 120000 ms and
        // a stop at 185500 ms give 65500 / 1000 = 65.
        sessionStartTime = SystemClock.uptimeMillis() - sessionStartTime;
        sessionStartTime /= 1000;
        bundle.putLong("time_l", sessionStartTime);
        StatsReporter.logEvent(33718389, bundle);

        // Only the workspace runs a page timer, so the open page's duration is logged only in that
        // state.
        Launcher.State state = getState();
        if (state == Launcher.State.WORKSPACE) {
            logPageDuration();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (launchBlocked) return;
        // Session length uses uptimeMillis, which does not follow wall-clock changes. Page timing
        // uses currentTimeMillis instead.
        sessionStartTime = SystemClock.uptimeMillis();
        StatsReporter.logCount(33719157);
        ForegroundTracker.onEnterForeground();
        RateDialogHelper.checkRateDialogOnStart(this);
        UpdateHelper.check();
        Launcher.State state = getState();
        // Restarts the page timer when the workspace comes back, so time spent away is not added
        // to the current page.
        if (state == Launcher.State.WORKSPACE) {
            pageSwitchTime = System.currentTimeMillis();
            logLauncherShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (launchBlocked) return;
        StatsReporter.logCount(33739381);

        // Counts the resume by state. In APPS a timer starts here, and onPause stops the same
        // timer id.
        Launcher.State state = getState();
        if (state == Launcher.State.WORKSPACE) {
            StatsReporter.logCount(33740149);
        } else if (state == Launcher.State.APPS) {
            StatsReporter.logCount(33750389);
            StatsReporter.startTimer(50480501);
        } else if (Launcher.State.GLOBAL_SEARCH == state) {
            getGlobalSearchView().refreshSearchFragment();
        }
        if (videoWallpaperManager != null) {
            videoWallpaperManager.refresh();
        }
        // Pending guide state is cleared before the rating check below runs.
        GuideDisplayPolicy.clearPending();

        LauncherEventDispatcher.getInstance().onResume();

        maybeShowRatingPrompt();

        AdConfig.update(this);

        // Badge -37 is set to the number of stored notifications, and is skipped when the model
        // has no badge controller.
        BadgeController bubble = LauncherHolder.getInstance().getModel().getBadgeController();
        if (bubble != null)
            bubble.updateBadge(-37, NotificationStore.getNotifications().size());

        ResumeTracker.track(this, false);

        // Plays the entrance animation for delete-target icons added while the activity was away.
        animatePendingIcons();
    }

    /**
     * Shows rating dialog type 1 when the current guide count exceeds the last shown count by at
     * most 10, this app is not the default launcher and nothing was shown this session. For
     * example, counts 15 and 8 differ by 7, which qualifies. The session flag is reset to false
     * every time, so it suppresses at most one check.
     */
    public void maybeShowRatingPrompt() {
        if (GuideHelper.getCurrentCount() - GuideHelper.getLastShownCount() <= 10
                && !DeviceUtils.isDefaultLauncher(AppContextHolder.getContext())
                && !GuideDisplayPolicy.shownInSession) {
            RateDialogHelper.showRateDialog(this, 1);
            GuideHelper.markShown();
        }
        GuideDisplayPolicy.shownInSession = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (launchBlocked) return;
        LauncherEventDispatcher.getInstance().onPause();
        // Stops the timer that onResume started for APPS.
        if (getState() == Launcher.State.APPS) {
            StatsReporter.stopTimer(50480501);
        }
    }

    /**
     * Registers the all-apps and workspace gesture handlers with the base gesture dispatcher, then
     * binds the drag hints.
     */
    private void setupHelpers() {
        gestureDispatcher.addHandler(new AllAppsTouchHandler(this));
        gestureDispatcher.addHandler(new WorkspaceGestureHandler(this, LauncherHolder.getInstance().getGestureConfig()));
        bindDragController();
    }

    /**
     * Attaches the shared drag-hint helper to the workspace and schedules the workspace hint on
     * handler. It runs again after layout-refresh events and when the workspace is shown on a
     * different page.
     */
    private void bindDragController() {
        DragHintHelper helper = LauncherHolder.getInstance().getDragHintHelper();
        helper.attach(workspace);
        helper.schedule(handler, DragHintHelper.WORKSPACE_TARGET);
    }

    @Override
    public void onDestroy() {
        // The page listener is removed before super.onDestroy. This is skipped when launch was
        // blocked, since the listener was never added then.
        if (!launchBlocked) {
            workspace.removePageChangeListener(pageChangeListener);
        }
        super.onDestroy();
        if (launchBlocked) return;
        StatisticsLogger.get(1010000).unregister(this);
        // Dismisses a prompt that is still visible so it does not outlive the activity window.
        if (dialog != null && dialog.isShowing()) {
            DialogUtils.dismiss(dialog);
        }

        removeSearchListener();
        interactionTracker.release();
        if (lifecycleHelper != null) {
            lifecycleHelper.stop();
        }
        if (guideController != null) {
            guideController.destroy();
        }

        BatteryMonitor.getInstance().clearListeners();
        ScreenObserver.get(this).stop();
        getLifecycle().removeObserver(appLockGuideListener);
        getLifecycle().removeObserver(emojiGuideListener);
    }

    public void showWorkspace() {
        // Passes the fixed flags true, true, false to the base overload.
        showWorkspace(true, true, false);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The context manager prepares its contexts right after inflation, so bindView in
        // placeItemView finds them.
        layoutHelper = ChessViewContextManager.getInstance();
        layoutHelper.prepareContexts();
    }

    @Override
    public View createItemView(ViewGroup workspace, ComponentBadgeItem item) {
        // -1 tells placeItemView to use item.container as the cell id.
        return createItemView(workspace, item, -1);
    }

    public View createItemView(ViewGroup workspace, ComponentBadgeItem item, long destCellId) {
        // The factory builds the view, binds it to a cell context, then binds item data and icons.
        // The first item of type -12 becomes the default focus view unless the existing focus view
        // is still shown.
        ChessView mfView = ChessViewFactory.createView(this, item);
        placeItemView(mfView, workspace, item, destCellId);
        mfView.bind(item, iconCache);

        if ((defaultFocusView == null || !defaultFocusView.isShown()) && item.itemType == -12) {
            defaultFocusView = mfView;
        }

        mfView.setOnClickListener(this);
        mfView.setOnFocusChangeListener(focusHandler);
        return mfView;
    }

    /**
     * A destCellId of -1 falls back to item.container. For example, -1 with container 5 binds to
     * 5, while 8 binds to 8. It returns the same view it was given.
     */
    private ChessView placeItemView(ChessView mfView, ViewGroup workspace, LauncherItem item, long destCellId) {
        mfView.setOnClickListener(this);
        layoutHelper.bindView(mfView, destCellId == -1 ? item.container : destCellId);
        return mfView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After a rotation the sizes are recomputed for the new orientation and grid metrics
        // re-attached. The content root is re-laid out, and the current root insets are applied
        // again to the search bar and hotseat with a fresh Rect.
        super.onConfigurationChanged(newConfig);
        LauncherSettingsHolder helper = LauncherHolder.getInstance().getSettings();
        getLayoutHelper().refreshSizes(newConfig.orientation);
        helper.getGridMetrics().attachLauncher(this);
        if (contentRoot != null) {
            contentRoot.requestLayout();
        }
        rootView.applyInsets(searchBar, rootView.getInsets(), new Rect());
        rootView.applyInsets(getHotseat(), rootView.getInsets(), new Rect());
    }

    public ChessViewContextManager getLayoutHelper() {
        return layoutHelper;
    }

    public GlobalSearchContainerView getGlobalSearchView() {
        return globalSearchView;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // The search controller is created only after the base views exist.
        searchController = new SearchController(this);
        ensureGlobalSearchView();
    }

    private void ensureGlobalSearchView() {
        // Looks the view up once and reuses it afterwards.
        if (globalSearchView == null) {
            globalSearchView = (GlobalSearchContainerView) findViewById(com.lanvavik.emo_launcher.R.id.global_search_view);
        }
    }

    @Override
    public View setupSearchBar() {
        // Only the first call finds and configures the bar; later calls return the cached one.
        // When grid metrics hide the bar it becomes GONE but is still handed to the drop-target
        // bar.
        if (searchBar == null) {
            ensureGlobalSearchView();
            searchBar = (LauncherSearchBar) findViewById(com.lanvavik.emo_launcher.R.id.launcher_search_bar);
            searchBar.setupWorkspaceSearchBar(this);

            if (!LauncherHolder.getInstance().getSettings().getGridMetrics().showSearchBar) {
                searchBar.setVisibility(View.GONE);
            }

            dropTargetBar.setQsbSearchBar(searchBar);
        }
        return searchBar;
    }

    @Override
    public void addWidget(final BatteryClockInfo widget) {
        // When waitUntilResume returns true it has deferred the runnable, which calls addWidget
        // again later. Otherwise the widget is inflated against the current page and placed at its
        // stored container, screen, cell and span.
        if (waitUntilResume(new Runnable() {
            @Override
            public void run() {
                LauncherActivity.this.addWidget(widget);
            }
        })) {
            return;
        }

        int currentScreen = workspace.getCurrentPage();
        ViewGroup layout = (ViewGroup) workspace.getChildAt(currentScreen);
        View view = createWidgetView(layout, widget);

        addInScreen(view, widget.container, widget.screenId, widget.cellX, widget.cellY, widget.spanX, widget.spanY);
    }

    @Override
    public View createWidgetView(ViewGroup workspace, BatteryClockInfo item) {
        final int layoutId = item.getLayoutResId();
        // Inflated without attaching. A missing view or a root that does not implement
        // LayoutListener throws a RuntimeException.
        final View provider = inflater.inflate(layoutId, workspace, false);
        if (provider == null)
            throw new RuntimeException("can not find view of item.layout =  " + layoutId);

        if (!(provider instanceof LayoutListener))
            throw new RuntimeException("item.layoutName must be ChessListener item.layout=" + layoutId);

        // The tag carries the item so click handling can read it back from the view.
        provider.setTag(item);
        provider.setOnClickListener(this);

        return provider;
    }

    @Override
    public View createItemView(ComponentBadgeItem item) {
        // Uses the item's own container as the destination cell.
        return createItemView(item, item.container);
    }

    @Override
    public View createItemView(ComponentBadgeItem item, long destCellId) {
        // The current page is used as the parent for inflation.
        int currentScreen = workspace.getCurrentPage();

        ViewGroup layout = (ViewGroup) workspace.getChildAt(currentScreen);
        View view = createItemView(layout, item, destCellId);
        return view;
    }

    @Override
    public void addWidget(BatteryClockInfo widget, long container, long screenId, int pagePosition, int cellId) {
        // Unlike the single-argument addWidget, this one does not wait for resume.
        addItemToScreen((LauncherItem) widget, container, screenId, pagePosition, cellId);
    }

    public boolean showGlobalSearch(Launcher.State toState, boolean animated, boolean focusSearch, Bundle appSearchData) {
        // Allowed only from WORKSPACE, APPS_SPRING_LOADED, WIDGETS_SPRING_LOADED or FOLDER, and
        // only toward GLOBAL_SEARCH. For example, from APPS it returns false and nothing changes.
        if (getState() != Launcher.State.WORKSPACE
                && getState() != Launcher.State.APPS_SPRING_LOADED
                && getState() != Launcher.State.WIDGETS_SPRING_LOADED
                && getState() != Launcher.State.FOLDER) {
            return false;
        }

        if (toState != Launcher.State.GLOBAL_SEARCH)
            return false;

        // After the transition, setState also notifies the event dispatcher through the override
        // below. Overlays are dismissed, system UI refreshed, and the window change is announced
        // for accessibility services.
        stateTransitioner.toGlobalSearch(animated, focusSearch, appSearchData);

        setState(toState);
        pendingRestore = false;
        dismissOverlays();
        refreshSystemUi();
        getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);

        return true;
    }

    @Override
    public void bindAppsAdded(ArrayList<AppItemInfo> apps) {
        super.bindAppsAdded(apps);
    }

    @Override
    public void bindItemsAdded(ArrayList<Long> workspaceScreens, ArrayList<LauncherItem> added, ArrayList<LauncherItem> modified, ArrayList<AppItemInfo> modifedWidgets) {
        super.bindItemsAdded(workspaceScreens, added, modified, modifedWidgets);
    }

    @Override
    public void bindAppsUpdated(ArrayList<AppItemInfo> apps) {
        super.bindAppsUpdated(apps);
    }

    @Override
    public void bindAppsRemoved(ArrayList<String> packageNames, ArrayList<AppItemInfo> appInfos, LauncherUser user, int op) {
        super.bindAppsRemoved(packageNames, appInfos, user, op);
    }

    @Override
    public void relaunch() {
        // Recreating rebuilds the activity, so onCreate runs again and re-checks launchBlocked.
        recreate();
    }

    @Override
    public boolean handleItemClick(final View v) {
        // Every click is reported to the dispatcher, including clicks the base class handles.
        LauncherEventDispatcher.getInstance().onViewAttached(v);
        Object tag = v.getTag();
        if (tag instanceof AppItemInfo) {
            final AppItemInfo info = (AppItemInfo) tag;
            // An app without an entrance loses its new mark and gets a prompt whose positive
            // button launches its package. The click counts as handled whether or not the user
            // confirms.
            if (info.hasNoEntrance()) {
                if (info.isNew()) {
                    info.markSeen();
                }
                dialog = new PromptDialog(this).withTitle(com.lanvavik.emo_launcher.R.string.power_consume_app_click_dialog_title)
                        .withMessage(getString(com.lanvavik.emo_launcher.R.string.no_entrance_app_click_dialog_content, info.getTitle()))
                        // ok button
                        .withPositiveButton(com.lanvavik.emo_launcher.R.string.no_entrance_app_click_dialog_button,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PackageLauncher.launchPackage(LauncherActivity.this, info.packageName);
                                    }
                                });
                dialog.show();
                return true;
            }
        }

        // Only item types -41 and -35 are handled here; all other clicks go to the base class.
        if (tag instanceof ComponentBadgeItem) {
            int itemType = ((ComponentBadgeItem) tag).itemType;
            // Type -41 is the delete-target icon. Flagging it lets event 1010020 show the rating
            // dialog once.
            if (itemType == -41) {
                deleteTargetActive = true;
                showDeleteTarget(v);
                return true;
            }
            if (itemType == -35) {
                ((CleanChessView) v).startClean();
                return true;
            }
        }
        return super.handleItemClick(v);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A blocked launch passes the intent straight to the base class. Otherwise an open search
        // is hidden first.
        if (launchBlocked) {
            super.onNewIntent(intent);
            return;
        }
        if (searchController != null && searchController.isShowing()) {
            searchController.hide();
        }
        super.onNewIntent(intent);
    }

    @Override
    public void refreshAllApps(boolean alphabeticalAppsList) {
        // Also refreshes the search hint and the widgets panel. The cast needs widgetsView to be
        // an XalWidgetsContainerView.
        super.refreshAllApps(alphabeticalAppsList);
        if (searchBar != null) {
            searchBar.refreshHint(this);
        }
        ((XalWidgetsContainerView) widgetsView).refresh();
    }

    public View getSearchBar() {
        return searchBar;
    }

    public SearchController getSearchController() {
        return searchController;
    }

    @Override
    public void onBackPressed() {
        // The boost manager hears every back press. An open search consumes it; otherwise the base
        // class handles it.
        BoostManager.getInstance().onBackPressed();
        if (searchController != null && searchController.isShowing()) {
            searchController.hide();
        } else {
            super.onBackPressed();
        }
    }

    public LauncherRootView getRootView() {
        return rootView;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    // region EventBus

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LauncherEvent event) {
        // Runs on the main thread. The event is forwarded to eventDispatcher after the switch,
        // except for the cases that return early.
        switch (event.type) {

            // Re-lays out the workspace and widgets, rebinds the drag hints and releases the
            // wallpaper's pending view.
            case 1010004:
                if (workspace != null) {
                    workspace.refreshLayout();
                }
                refreshWidgets();
                bindDragController();

                liveWallpaperManager.releasePendingView();
                break;

            case 1010016:
                // recreate() does not stop execution, so the pref removal, context clearing and
                // full model reload below still run on this instance. The return keeps this event
                // from the dispatcher.
                LauncherSettingsPrefs.getInstance().remove("sp_icon_size");
                recreate();
                ChessViewContextManager.getInstance().clearContexts();
                LauncherHolder.getInstance().getModel().reload(true, true);
                return;

            case 1010019:

                if (workspace != null) {
                    handleDeleteDrop();
                }
                break;

            // Deletes the delete-target icon itself. A rating dialog follows only if the icon had
            // been clicked, and the flag is then cleared so it shows once.
            case 1010020:
                ChessView target = findChessViewById(-41);
                if (target != null) {
                    DeleteDropTarget.deleteItem(this, target.getViewModel(), target);
                    if (deleteTargetActive) {
                        RateDialogHelper.showRateDialog((Context) this, 1);
                        deleteTargetActive = false;
                    }
                }
                break;

            case 1010021:
                // With the feature gate off the event is dropped and not forwarded. Otherwise the
                // guide overlay is attached to the decor view only when no delete-target icon
                // exists and no guide is showing.
                if (!FeatureGate.isEnabled()) {
                    return;
                }
                if (findChessViewById(-41) == null) {
                    if (!GuideViewManager.getInstance().isShowing()) {
                        GuideViewManager.getInstance().attach(this, (ViewGroup) getWindow().getDecorView());
                        GuideViewManager.getInstance().setCallback(this);
                    }
                }
                break;
        }

        if (eventDispatcher != null) {
            eventDispatcher.handleEvent(event);
        }
    }

    // endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extension fragment receives every result. Codes 5 and 6 differ only in the
        // product-name default ("" versus "desktop") and the source tag.
        extFragment.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5:
                // 智能屏语音搜索返回
                if (resultCode == RESULT_OK) {

                    handleVoiceSearch(
                            resultCode,
                            data,
                            SearchProductManager.getProductProvider().getProductName(AppContextHolder.getAppContext(), ""),
                            "ter_smart_screen");
                }
                break;
            case 6:
                // 普通桌面语音搜索返回
                if (resultCode == RESULT_OK) {
                    handleVoiceSearch(resultCode, data, SearchProductManager.getProductProvider().getProductName(AppContextHolder.getAppContext(), "desktop"), "ter_desktop");
                }
                break;
            default:
                break;
        }
    }

    private void handleDeleteDrop() {
        if (workspace == null) {
            return;
        }
        // Shows the delete-target guide for the current page only when the icon is present.
        final ChessView target = findChessViewById(-41);
        if (target != null) {
            DeleteTargetGuide.show(this, target, workspace.getCurrentPage());
        }
    }

    /**
     * Returns null when there is no workspace; otherwise the workspace searches by item type.
     */
    private ChessView findChessViewById(int id) {
        if (workspace == null) {
            return null;
        }
        return workspace.findChessViewByType(id);
    }

    private void handleVoiceSearch(int resultCode, Intent data, String requestId, String searchFrom) {

        // An empty or missing recognized text ends the search here.
        String hotword = VoiceSearchUtils.getResultText(resultCode, data);
        if (TextUtils.isEmpty(hotword)) {
            return;
        }

        Map<String, String> params = new HashMap<>(1);
        params.put("search_browser_search_hotword", hotword);
        params.put("search_browser_search_from_source", searchFrom);

        // Opens the web-search route with the hotword and source, then logs it with requestId, the
        // product name given by onActivityResult.
        DeepLinkRoute.SEARCH_WEB.navigate(this, searchFrom, params, null);

        StatsReporter.logSearchEvent("ter_voice", requestId, searchFrom);
    }

    public int getSearchBarPadding() {
        // 0 before the search bar exists.
        return searchBar != null ? searchBar.getSearchBarVerticalPadding() : 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onFolderOpened(Folder folder) {
        super.onFolderOpened(folder);
        // Records the open folder, then attaches the drag hint to the root at the folder anchor
        // and schedules the folder hint.
        openFolder = folder;
        folderOpened = true;

        DragHintHelper helper = LauncherHolder.getInstance().getDragHintHelper();
        helper.attachRoot(getRootView(), DragHintHelper.FOLDER_TARGET.anchorId);
        helper.schedule(handler, DragHintHelper.FOLDER_TARGET);
    }

    @Override
    public void onWorkspaceShown(View v) {
        super.onWorkspaceShown(v);
        // Drag hints are rebound only when the page differs from the last time the workspace was
        // shown; previousPage starts at 0.
        if (previousPage != currentPage) {
            bindDragController();
            previousPage = currentPage;
        }
    }

    /**
     * Logs whole seconds on currentPage since pageSwitchTime. For example, 12400 ms logs 12. It
     * logs nothing while the timer is unset.
     */
    void logPageDuration() {

        if (pageSwitchTime == 0) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("page_l", currentPage);
        bundle.putLong("time_l", (System.currentTimeMillis() - pageSwitchTime) / 1000);
        StatsReporter.logEvent(50479477, bundle);
    }

    void logLauncherShow() {

        // This local currentPage shadows the field and reads the workspace directly.
        int currentPage = workspace.getCurrentPage();
        int defaultPageIndex = workspace.getDefaultPageIndex();
        String screenText;

        // Spread mode is checked first, so it takes precedence even on the default page.
        if (workspace.isSpreadMode()) {
            screenText = "spreed_screen";
        } else if (currentPage == defaultPageIndex) {
            screenText = "homescreen";
        } else {
            screenText = "other_screen";
        }

        Bundle bundle = new Bundle();
        bundle.putString("name_s", "launcher_show");
        bundle.putString("flag_s", screenText);

        StatsReporter.logEvent(67240565, bundle);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // interactionTracker exists only after a launch that was not blocked.
        if (launchBlocked) {
            return;
        }
        interactionTracker.onUserInteraction();
    }

    @Override
    public void onLauncherReady() {
        super.onLauncherReady();
    }

    @Override
    public void onHomePressed() {
        GuideManager.getInstance().onHomeKeyPressed();
        BoostManager.getInstance().onHomePressed();

        String name;
        // Maps the state to a label; APPS_SPRING_LOADED, GLOBAL_SEARCH and any other state log as
        // "other".
        switch (getState()) {
            case APPS:
                name = "allapps";
                break;

            case WORKSPACE:
                name = "workspace";
                break;

            case FOLDER:
                name = "folder";
                break;

            default:
                name = "other";
                break;
        }

        StatsReporter.logState(name, DeviceUtils.isDefaultLauncher(this));
    }

    @Override
    public void onHomeLongPressed() {
        GuideManager.getInstance().onRecentAppsPressed();
    }

    @Override
    public void onLocaleChanged() {
        // The saved locale is applied to the app locale manager and the app-info cache, and the
        // model reloads before the base handler runs.
        Locale locale = LocaleUtils.getSavedLocale(getApplicationContext());
        AppLocaleManager.getInstance(getApplicationContext()).setLocale(locale);
        AppInfoCache.getInstance().onLocaleChanged(locale);

        LauncherHolder.getInstance().getModel().reload(true, true);
        super.onLocaleChanged();
    }

    @Override
    public void onFinishBindingItems() {
        // Binding that finishes after the activity began finishing is ignored.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        super.onFinishBindingItems();
        if (handler != null) {
            // Posting runs onEnter after the current message finishes; it is called directly when
            // no handler exists.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LauncherEventDispatcher.getInstance().onEnter();
                }
            });
        } else {
            LauncherEventDispatcher.getInstance().onEnter();
        }
        Intent intent = new Intent("com.lanvavik.emo_launcher.ACTION_TOOLS_NOTIFICATION")
                .setClass(this, LauncherService.class)
                .putExtra("extra_tools_notify_operation", 13);
        // A failure to start the service is only logged, so binding completes either way.
        try {
            startService(intent);
        } catch (Exception e) {
            Log.i("app.LauncherActivity", "LauncherService: start service" + e.getMessage());
        }
    }

    @Override
    public void onWorkspaceReloaded() {
        super.onWorkspaceReloaded();
        // After a profile change the cell contexts are cleared and the bounds reset from the root
        // insets. The scroll reset is posted so it runs after the reload returns.
        if (LauncherHolder.getInstance().isProfileChanged() && layoutHelper != null) {
            layoutHelper.clearContexts();
            layoutHelper.setBounds(getRootView().getInsets(), true);
        }
        if (handler != null) {
            handler.post(() -> resetPage());
        }
    }

    private void resetPage() {
        if (workspace != null) {
            workspace.resetScroll();
        }
    }

    @Override
    public void onBroadcastReceived(Intent intent) {
        String action = intent.getAction();
        // Intents with a null or empty action are ignored.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            // Screen-off stops guide monitoring and tells the dispatcher the launcher is idle.
            case Intent.ACTION_SCREEN_OFF: {
                GuideManager.getInstance().stopMonitoring();
                LauncherEventDispatcher.getInstance().onIdle();
            }
            break;

            case Intent.ACTION_USER_PRESENT: {
                // On unlock the rating check runs unless the workspace is in spread mode.
                if (!getWorkspace().isSpreadMode()) {
                    RateDialogHelper.checkRateDialogOnStart(this);
                }
            }
            break;
            // Shows rating dialog type 3 outside spread mode. The stored theme id defaults to
            // "default", and an empty current id also becomes "default", so with nothing stored
            // and no package name the logged change is "default" to "default". The new id is then
            // stored and any video wallpaper is cancelled.
            case "apply_theme_successful": {
                if (!getWorkspace().isSpreadMode()) {
                    RateDialogHelper.showRateDialog(this, 3);
                }

                String oldThemeId = PrefUtils.getString(
                        this,
                        "theme_store_sp",
                        "sp_key_setting_theme_id",
                        "default");

                String newThemeId = ThemeManager.getInstance().getCurrentDesc().getThemePackageName();
                if (TextUtils.isEmpty(newThemeId))
                    newThemeId = "default";

                WallpaperStats.logThemeChange(oldThemeId, newThemeId);

                PrefUtils.putString(this, "theme_store_sp",
                        "sp_key_setting_theme_id",
                        newThemeId
                );

                sendVideoWallpaperCancel();
            }
            break;
            // Posts event 1010010 with the package, using -1 when that package is the current
            // system live wallpaper and 0 otherwise, then reports the apply and cancels any video
            // wallpaper.
            case "com.lanvavik.livewallpaper.broadcast.action": {
                String pkgName = intent.getStringExtra("packageName");

                StatisticsLogger.get(1010000).post(
                        new LauncherEvent(
                                1010010,
                                pkgName,
                                isWallpaperPackage(pkgName) ? -1 : 0
                        )
                );

                ReportEventBuilder.create("apply_succeed")
                        .setTarget(intent.getStringExtra("packageName"))
                        .send();
                sendVideoWallpaperCancel();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns false when no live wallpaper is set, since WallpaperManager then returns null info.
     * TextUtils.equals also tolerates a null package name.
     */
    private boolean isWallpaperPackage(String pkgName) {
        WallpaperInfo wallpaperInfo = WallpaperManager
                .getInstance(getApplicationContext()).getWallpaperInfo();
        if (wallpaperInfo == null)
            return false;
        return TextUtils.equals(wallpaperInfo.getPackageName(), pkgName);
    }

    @Override
    public void addBroadcastActions(IntentFilter filter) {
        // Adds the two custom actions handled in onBroadcastReceived to the given filter.
        filter.addAction("apply_theme_successful");
        filter.addAction("com.lanvavik.livewallpaper.broadcast.action");
    }

    @Override
    public void onFeedbackClick(View v) {
        FeedbackActivity.start(this);
    }

    @Override
    public void onStartBinding() {
        super.onStartBinding();
        LauncherEventDispatcher.getInstance().onStartGuide();
    }

    @Override
    public void setState(Launcher.State state) {
        super.setState(state);
        // Every state change, including the one made by showGlobalSearch, is reported after the
        // base class applies it.
        LauncherEventDispatcher.getInstance().onLauncherStateChanged(state);
    }

    @Override
    public void onContainerClosed(View container) {
        super.onContainerClosed(container);
        BoostManager.getInstance().onContainerClosed();
    }


    /**
     * Sends a broadcast with this fixed action and no extras.
     */
    private void sendVideoWallpaperCancel() {
        Intent intent = new Intent();
        intent.setAction("action_intent_cancel_video_wallpaper_enent");
        sendBroadcast(intent);
    }

    private boolean animatePendingIcons() {
        // Returns false when nothing is pending. Only the first pending view is examined.
        if (workspace == null || pendingViews == null || pendingViews.size() == 0) {
            return false;
        }

        int destPage = -1;
        final View newIcon = pendingViews.get(0);
        LauncherItem bi = (LauncherItem) newIcon.getTag();
        if (bi != null) {
            // The destination page comes from the tag's screenId. If no page is found, destPage
            // stays -1, nothing animates, the list is kept and true is still returned.
            int page = workspace.getPageIndexForScreenId(bi.screenId);
            if (page > -1) {
                destPage = page;
            }
        }

        AnimatorSet animationCombo = AnimatorHelper.createAnimatorSet();
        if (destPage >= 0) {
            final int duration = iconAnimDuration;
            final int count = 1;
            // With count 1 the total is twice iconAnimDuration; for example, 300 gives 600 ms,
            // used as the animator's start delay.
            final int total = iconAnimDuration + duration * count;

            // Icon scale and fade in animation
            ValueAnimator anAlpha = createIconAnimator(newIcon, total);
            // The icon starts invisible and at zero scale, so the animator grows it to full size.
            newIcon.setAlpha(0f);
            newIcon.setScaleX(0f);
            newIcon.setScaleY(0f);
            animationCombo.playTogether(anAlpha);
            animationCombo.start();
            pendingViews.clear();

            // When the icon lands on another page, the workspace snaps there after duration ms,
            // with a snap delay of total minus duration, which equals iconAnimDuration.
            if (destPage != getCurrentWorkspacePage()) {
                final int delay = total - duration;
                final int pageToShow = destPage;

                workspace.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (workspace != null) {
                            snapToPage(pageToShow, delay);
                        }
                    }
                }, duration);
            }
        }
        return true;
    }

    private ValueAnimator createIconAnimator(View newIcon, long delay) {
        // Animates alpha and both scales from their current values to 1 over iconAnimDuration,
        // after the given delay, with an overshoot interpolator.
        ValueAnimator anAlpha = AnimatorHelper.ofPropertyValuesHolder(newIcon, new PropertyValuesHolder[]{
                PropertyValuesHolder.ofFloat("alpha", 1f),
                PropertyValuesHolder.ofFloat("scaleX", 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f)});
        anAlpha.setDuration(iconAnimDuration);
        anAlpha.setStartDelay(delay);
        anAlpha.setInterpolator(new OvershootTensionInterpolator());
        return anAlpha;
    }

    @Override
    public void addDeleteTargetIcon() {
        // Builds a type -41 shortcut and a view on the current page, then adds it animated as a
        // 1x1 item at the shortcut's cell. It is queued at most once for the onResume entrance
        // animation.
        LauncherItem toAdd = ShortcutRegistry.createShortcut(this, -41);
        View newIcon = createItemView((ViewGroup) workspace.getChildAt(workspace.getCurrentPage()),
                (ComponentBadgeItem) toAdd);
        addInScreenAnimated(newIcon, toAdd.container, toAdd.screenId, toAdd.cellX, toAdd.cellY, 1, 1);
        if (!pendingViews.contains(newIcon)) {
            pendingViews.add(newIcon);
        }
    }

    /**
     * WeakHandler subclass whose onMessage receives the activity with each message. Message
     * 15401137 clears folderOpened.
     */
    static class ActivityHandler extends WeakHandler<LauncherActivity> {

        ActivityHandler(LauncherActivity activity) {
            super(activity);
        }

        @Override
        protected void onMessage(LauncherActivity activity, Message msg) {
            switch (msg.what) {
                case 15401137:
                    if (activity.folderOpened) {
                        activity.folderOpened = false;
                    }
                    break;
            }
        }
    }
}
