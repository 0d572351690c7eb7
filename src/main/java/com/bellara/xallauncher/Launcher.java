package com.bellara.xallauncher;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.bellara.project_xal.launcher.allapps.XalAllAppsContainerView;
import com.bellara.project_xal.launcher.base.cell.ChessView;
import com.bellara.project_xal.launcher.base.overlay.home.DefaultPageIndicatorView;
import com.bellara.xallauncher.allapps.AllAppsContainerView;
import com.bellara.xallauncher.folder.FolderView;
import com.lanvavik.emo_launcher.R;
import com.pixelcan.inkpageindicator.InkPageIndicator;

import java.util.ArrayList;
import java.util.Locale;

import launcher.guide.AppInfoCache;
import launcher.guide.AppItemInfo;
import launcher.guide.BatteryClockInfo;
import launcher.guide.ChessViewContextManager;
import launcher.guide.ComponentBadgeItem;
import launcher.guide.DragController;
import launcher.guide.DragSource;
import launcher.guide.FolderInfo;
import launcher.guide.GridConfig;
import launcher.guide.GridLayoutMetrics;
import launcher.guide.IconLoader;
import launcher.guide.LauncherEventDispatcher;
import launcher.guide.LauncherHolder;
import launcher.guide.LauncherItem;
import launcher.guide.LauncherStateListener;
import launcher.guide.LauncherStateManager;
import launcher.guide.LauncherTransitionListener;
import launcher.guide.LauncherUser;

/**
 * The home screen activity: the workspace with its pages, the dock, the search bar, folders, the
 * all apps drawer and the global search page. It loads the apps and the saved items through the
 * launcher model and shows them; a tap opens an app or a folder, a long press drags an item to
 * another cell or into a folder, a swipe up from the dock pulls the drawer open. It tells the
 * host callbacks (set by LauncherActivity, which builds on it) about its lifecycle and states.
 */
public class Launcher extends AppCompatActivity implements LauncherModel.Callbacks,
        View.OnClickListener, View.OnLongClickListener, LifecycleOwner {

    /**
     * What the launcher shows.
     */
    public enum State {
        WORKSPACE,
        APPS,
        APPS_SPRING_LOADED,
        WIDGETS,
        WIDGETS_SPRING_LOADED,
        FOLDER,
        GLOBAL_SEARCH
    }

    /**
     * Told about the launcher by an overlay page (the smart screen) added beside the workspace.
     */
    public interface OverlayCallbacks {
        void onDrawerToggle(boolean open);

        void onWorkspaceToggle(boolean open);

        /**
         * How far the overlay is scrolled in, from 0 to 1.
         */
        void onScrollProgress(float progress);

        void onInsetsChanged(View view, Rect insets);

        boolean isOverlayEnabled();
    }

    /**
     * A panel a host may lay over the drag layer.
     */
    public interface ContentPanel {
    }

    /**
     * Told when a host's content panel is used.
     */
    public interface ContentPanelCallback {
    }

    private static final String STATE_CURRENT_PAGE = "launcher.current_page";

    protected LauncherRootView rootView;
    /**
     * The column of the search bar, the workspace, the page indicator and the dock.
     */
    protected View contentRoot;
    /**
     * The drag layer, which offers every touch to its handlers first.
     */
    protected DragLayer gestureDispatcher;
    protected Workspace workspace;
    protected CellLayout hotseat;
    protected SearchDropTargetBar dropTargetBar;
    protected View widgetsView;
    protected IconLoader iconCache;
    protected LayoutInflater inflater;
    protected final StateTransitioner stateTransitioner = new StateTransitioner();
    /**
     * Set before onCreate when the launcher may not start (the licence is not agreed); the
     * launcher then sets nothing up.
     */
    protected boolean launchBlocked;
    /**
     * The view that takes the focus when the launcher gets keyboard focus.
     */
    protected View defaultFocusView;
    /**
     * Lifts the focused item a little.
     */
    protected final View.OnFocusChangeListener focusHandler = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            float scale = hasFocus ? 1.1f : 1f;
            v.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
        }
    };
    /**
     * True while the state saved before the activity was made again still has to be applied.
     */
    protected boolean pendingRestore;
    /**
     * How long an icon takes to grow in when it is added.
     */
    protected int iconAnimDuration;

    private AllAppsContainerView appsView;
    private View searchWidget;
    private View bottomButtons;
    private DragController dragController;
    private State state = State.WORKSPACE;
    private Folder openFolder;
    private LauncherStateListener hostCallbacks;
    private OverlayCallbacks overlayCallbacks;
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final ArrayList<Runnable> onResumeCallbacks = new ArrayList<>();
    private boolean paused = true;
    private boolean workspaceLoading = true;
    private boolean waitingForResult;
    private boolean bound;
    private int restorePage = -1;
    private Locale locale;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (launchBlocked) {
            return;
        }
        LauncherHolder.getInstance().setLauncher(this);
        iconCache = LauncherHolder.getInstance().getIconLoader();
        inflater = getLayoutInflater();
        iconAnimDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        locale = getResources().getConfiguration().locale;
        dragController = new DragController(this);
        if (savedInstanceState != null) {
            pendingRestore = true;
            restorePage = savedInstanceState.getInt(STATE_CURRENT_PAGE, -1);
        }
        if (hostCallbacks != null) {
            hostCallbacks.onCreate(savedInstanceState);
        }

        setContentView(R.layout.launcher);
        setupViews();
        getGridMetrics().attachLauncher(this);
        refreshSystemUi();
        registerBroadcasts();

        workspaceLoading = true;
        LauncherHolder.getInstance().getModel().startLoader(this);
        if (hostCallbacks != null) {
            hostCallbacks.initSmartScreen();
        }
    }

    /**
     * Finds the launcher's views and connects the drag layer, the workspace, the dock, the search
     * bar and the all apps drawer.
     */
    public void setupViews() {
        rootView = (LauncherRootView) findViewById(R.id.launcher);
        contentRoot = findViewById(R.id.launcher_content);
        gestureDispatcher = (DragLayer) findViewById(R.id.drag_layer);
        workspace = (Workspace) findViewById(R.id.workspace);
        hotseat = (CellLayout) findViewById(R.id.hotseat);
        dropTargetBar = (SearchDropTargetBar) findViewById(R.id.search_drop_target_bar);
        bottomButtons = findViewById(R.id.bottom_buttons);
        appsView = (AllAppsContainerView) findViewById(R.id.apps_view);
        widgetsView = findViewById(R.id.widgets_view);

        GridConfig grid = LauncherHolder.getInstance().getGridConfig();
        workspace.setGridSize(grid.numColumns, grid.numRows);
        hotseat.setGridSize(grid.numColumns, 1);
        ((InkPageIndicator) findViewById(R.id.workspace_page_indicator)).setViewPager(workspace);
        searchWidget = setupSearchBar();
        dropTargetBar.setQsbSearchBar(searchWidget);

        gestureDispatcher.addHandler(dragController);
        dragController.addDropTarget(workspace);
        workspace.addPageChangeListener(new PagedView.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int scrollState) {
            }

            @Override
            public void onPageSelected(int position) {
                LauncherEventDispatcher.getInstance().onPageSelected(position);
                if (hostCallbacks != null) {
                    hostCallbacks.onPageSelected(position);
                }
                if (overlayCallbacks != null) {
                    overlayCallbacks.onWorkspaceToggle(!workspace.isOverlayPage(position));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (overlayCallbacks != null) {
                    overlayCallbacks.onScrollProgress(workspace.isOverlayPage(position) ? 1f - positionOffset : 0f);
                }
            }
        });

        appsView.bindLauncher(this, false, true, null);
        if (appsView instanceof XalAllAppsContainerView) {
            XalAllAppsContainerView allApps = (XalAllAppsContainerView) appsView;
            allApps.setup(dragController);
            allApps.getOperatorAnimHelper();
        }
    }

    /**
     * The search bar at the top of the home screen.
     */
    public View setupSearchBar() {
        return findViewById(R.id.launcher_search_bar);
    }

    public void setHostCallbacks(LauncherStateListener callbacks) {
        hostCallbacks = callbacks;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    // region lifecycle

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (hostCallbacks != null && !launchBlocked) {
            hostCallbacks.onPostCreate(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (hostCallbacks != null && !launchBlocked) {
            hostCallbacks.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (launchBlocked) {
            return;
        }
        ArrayList<Runnable> callbacks = new ArrayList<>(onResumeCallbacks);
        onResumeCallbacks.clear();
        for (Runnable callback : callbacks) {
            callback.run();
        }
        if (hostCallbacks != null) {
            hostCallbacks.onResume();
        }
    }

    @Override
    protected void onPause() {
        paused = true;
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
        if (hostCallbacks != null && !launchBlocked) {
            hostCallbacks.onPause();
        }
    }

    @Override
    protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
        if (hostCallbacks != null && !launchBlocked) {
            hostCallbacks.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
        if (launchBlocked) {
            return;
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (hostCallbacks != null) {
            hostCallbacks.onDestroy();
        }
        if (LauncherHolder.getInstance().getLauncher() == this) {
            LauncherHolder.getInstance().setLauncher(null);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Runs the task once the launcher is in front again.
     *
     * @return true when the task was kept for later, false when the launcher is in front and the
     * caller should go on now
     */
    public boolean waitUntilResume(Runnable run) {
        if (paused) {
            onResumeCallbacks.add(run);
            return true;
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (launchBlocked) {
            return;
        }
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_HOME)) {
            // Home while the launcher is in front goes back to the home screen.
            if (!paused) {
                exitAllApps(true);
            }
            exitPageManagement();
            if (hostCallbacks != null) {
                hostCallbacks.onHomeIntent();
            }
        } else if (isAllAppsUri(intent.getData())) {
            showAllApps(true);
        }
        if (hostCallbacks != null) {
            hostCallbacks.onNewIntent(intent);
        }
    }

    /**
     * The launcher's own address of the all apps drawer (the all apps entry opens it).
     */
    private static boolean isAllAppsUri(Uri uri) {
        return uri != null && "xapus".equals(uri.getScheme()) && "launcher".equals(uri.getHost())
                && "/v2/view/launcher/all_apps".equals(uri.getPath());
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (requestCode >= 0) {
            waitingForResult = true;
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        waitingForResult = false;
        super.onActivityResult(requestCode, resultCode, data);
        if (hostCallbacks != null && !launchBlocked) {
            hostCallbacks.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (hostCallbacks != null && !launchBlocked) {
            hostCallbacks.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (workspace != null) {
            outState.putInt(STATE_CURRENT_PAGE, workspace.getCurrentPage());
        }
        if (hostCallbacks != null && !launchBlocked) {
            hostCallbacks.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (hostCallbacks != null && !launchBlocked) {
            hostCallbacks.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (hostCallbacks != null && !launchBlocked) {
            hostCallbacks.onDetachedFromWindow();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (hostCallbacks != null && !launchBlocked) {
            return hostCallbacks.onPrepareOptionsMenu(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Locale newLocale = newConfig.locale;
        if (locale != null && newLocale != null && !locale.equals(newLocale)) {
            locale = newLocale;
            onLocaleChanged();
        }
    }

    /**
     * The system language changed: the apps are loaded again for their new labels.
     */
    public void onLocaleChanged() {
        LauncherHolder.getInstance().getModel().reload(true, true);
    }

    /**
     * Makes the activity again, as for a new grid.
     */
    public void relaunch() {
        recreate();
    }

    private void registerBroadcasts() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        addBroadcastActions(filter);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onBroadcastReceived(intent);
            }
        };
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Adds the broadcasts the launcher listens to, besides the screen going off and the user
     * unlocking it.
     */
    public void addBroadcastActions(IntentFilter filter) {
    }

    /**
     * One of the broadcasts the launcher listens to came in.
     */
    public void onBroadcastReceived(Intent intent) {
    }

    // endregion

    public Workspace getWorkspace() {
        return workspace;
    }

    public DragLayer getDragLayer() {
        return gestureDispatcher;
    }

    public DragController getDragController() {
        return dragController;
    }

    public View getHotseat() {
        return hotseat;
    }

    public View getSearchWidget() {
        return searchWidget;
    }

    /**
     * The row under the workspace, with the page indicator.
     */
    public View getBottomButtons() {
        return bottomButtons;
    }

    public SearchDropTargetBar getSearchDropTargetBar() {
        return dropTargetBar;
    }

    public AllAppsContainerView getAppsView() {
        return appsView;
    }

    /**
     * The metrics of the current grid on this screen.
     */
    public GridLayoutMetrics getGridMetrics() {
        return LauncherHolder.getInstance().getSettings().getGridMetrics();
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        LauncherStateManager.getInstance(this).launcherState.set(state);
    }

    /**
     * True while the home screen is loading or the launcher waits for an activity's result; items
     * are not dragged then.
     */
    public boolean isWorkspaceLocked() {
        return workspaceLoading || waitingForResult;
    }

    public boolean isDraggingEnabled() {
        return !isWorkspaceLocked();
    }

    public boolean isWorkspaceVisible() {
        return state == State.WORKSPACE && workspace != null && workspace.isShown();
    }

    public int getCurrentWorkspacePage() {
        return workspace.getCurrentPage();
    }

    public void snapToPage(int page) {
        workspace.snapToPage(page);
    }

    /**
     * Scrolls to the page; the pager takes its own time for the scroll, whatever duration asks.
     */
    public void snapToPage(int page, int duration) {
        workspace.snapToPage(page);
    }

    /**
     * Sets the window's bars transparent over the wallpaper, with the launcher laid out under
     * them.
     */
    public void refreshSystemUi() {
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        getWindow().setStatusBarColor(0);
        getWindow().setNavigationBarColor(0);
    }

    /**
     * Closes what lies over the home screen (an open folder).
     */
    public void dismissOverlays() {
        closeFolder(openFolder);
    }

    // region binding

    @Override
    public void onStartBinding() {
        workspaceLoading = true;
        closeFolder(openFolder);
        workspace.removeAllScreens();
        hotseat.removeAllViews();
    }

    /**
     * Shows the items on their pages (made for every screen id given) or in the dock.
     */
    @Override
    public void bindItemsAdded(ArrayList<Long> workspaceScreens, ArrayList<LauncherItem> added,
                               ArrayList<LauncherItem> modified, ArrayList<AppItemInfo> modifiedWidgets) {
        for (Long screenId : workspaceScreens) {
            workspace.getOrCreateScreen(screenId);
        }
        for (LauncherItem item : added) {
            View view;
            if (item instanceof FolderInfo) {
                view = createFolderView((FolderInfo) item);
            } else if (item instanceof ComponentBadgeItem) {
                view = createItemView(item.container == LauncherModel.CONTAINER_HOTSEAT
                        ? hotseat : workspace, (ComponentBadgeItem) item);
            } else if (item instanceof BatteryClockInfo) {
                view = createWidgetView(workspace, (BatteryClockInfo) item);
            } else {
                continue;
            }
            addInScreen(view, item.container, item.screenId, item.cellX, item.cellY,
                    item.spanX, item.spanY);
        }
        for (LauncherItem item : modified) {
            item.refreshState();
        }
    }

    /**
     * The installed apps: the all apps drawer lists them again.
     */
    @Override
    public void bindAppsAdded(ArrayList<AppItemInfo> apps) {
        if (appsView != null) {
            appsView.refresh();
        }
        if (hostCallbacks != null) {
            hostCallbacks.bindAllApplications(apps);
        }
    }

    public void bindAppsUpdated(ArrayList<AppItemInfo> apps) {
        refreshAllApps(false);
    }

    public void bindAppsRemoved(ArrayList<String> packageNames, ArrayList<AppItemInfo> appInfos,
                                LauncherUser user, int op) {
        refreshAllApps(false);
    }

    /**
     * Lists the apps in the drawer again.
     */
    public void refreshAllApps(boolean alphabeticalAppsList) {
        if (appsView != null) {
            appsView.refresh();
        }
    }

    @Override
    public void onFinishBindingItems() {
        workspaceLoading = false;
        if (pendingRestore && restorePage >= 0 && restorePage < workspace.getPageCount()) {
            workspace.setCurrentPage(restorePage);
        } else {
            workspace.setCurrentPage(workspace.getDefaultPageIndex());
        }
        pendingRestore = false;
        if (hostCallbacks != null) {
            hostCallbacks.onBindingFinished();
        }
        if (!bound) {
            bound = true;
            onLauncherReady();
        } else {
            onWorkspaceReloaded();
        }
    }

    /**
     * The home screen has been shown for the first time since the activity was made.
     */
    public void onLauncherReady() {
    }

    /**
     * The home screen has been loaded again (after the apps or the grid changed).
     */
    public void onWorkspaceReloaded() {
    }

    // endregion

    // region item views

    /**
     * The icon of a shortcut on the home screen or in the dock, sized for its container.
     */
    public View createItemView(ViewGroup parent, ComponentBadgeItem item) {
        ChessView view = new ChessView(this);
        ChessViewContextManager.getInstance().bindView(view, item.container);
        view.setViewModel(item);
        view.setOnClickListener(this);
        view.setOnFocusChangeListener(focusHandler);
        return view;
    }

    public View createItemView(ComponentBadgeItem item) {
        return createItemView(item, item.container);
    }

    public View createItemView(ComponentBadgeItem item, long container) {
        return createItemView(container == LauncherModel.CONTAINER_HOTSEAT ? hotseat : workspace, item);
    }

    private View createFolderView(FolderInfo folder) {
        ChessView view = new ChessView(this);
        ChessViewContextManager.getInstance().bindView(view, folder.container);
        view.setViewModel(folder);
        view.setOnClickListener(this);
        return view;
    }

    /**
     * The view of a built-in widget: its layout, carrying the item.
     */
    public View createWidgetView(ViewGroup parent, BatteryClockInfo item) {
        View view = inflater.inflate(item.getLayoutResId(), parent, false);
        view.setTag(item);
        view.setOnClickListener(this);
        return view;
    }

    /**
     * Puts a built-in widget on the current page at the cell it names.
     */
    public void addWidget(BatteryClockInfo widget) {
        widget.screenId = workspace.getScreenIdForPageIndex(workspace.getCurrentPage());
        addInScreen(createWidgetView(workspace, widget), widget.container, widget.screenId,
                widget.cellX, widget.cellY, widget.spanX, widget.spanY);
    }

    public void addWidget(BatteryClockInfo widget, long container, long screenId, int pagePosition,
                          int cellId) {
        addItemToScreen(widget, container, screenId, pagePosition, cellId);
    }

    /**
     * Puts a new item into the container at the given cell (counted row by row) of the screen,
     * saves it and shows it; pagePosition is the page shown afterwards.
     */
    public void addItemToScreen(LauncherItem item, long container, long screenId, int pagePosition,
                                int cellId) {
        int columns = LauncherHolder.getInstance().getGridConfig().numColumns;
        item.container = container;
        item.screenId = screenId;
        item.cellX = cellId % columns;
        item.cellY = cellId / columns;
        LauncherModel.updateItem(this, item);
        View view;
        if (item instanceof BatteryClockInfo) {
            view = createWidgetView(workspace, (BatteryClockInfo) item);
        } else if (item instanceof ComponentBadgeItem) {
            view = createItemView((ComponentBadgeItem) item, container);
        } else {
            return;
        }
        addInScreen(view, container, screenId, item.cellX, item.cellY, item.spanX, item.spanY);
        if (pagePosition >= 0) {
            snapToPage(pagePosition);
        }
    }

    /**
     * Adds the view at the cell of the dock or of the screen's page; a long press on it drags it.
     */
    public void addInScreen(View child, long container, long screenId, int x, int y, int spanX,
                            int spanY) {
        CellLayout layout = container == LauncherModel.CONTAINER_HOTSEAT
                ? hotseat : workspace.getOrCreateScreen(screenId);
        if (child.getParent() != null) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        child.setOnLongClickListener(this);
        layout.addView(child, new CellLayout.LayoutParams(x, y, spanX, spanY));
    }

    /**
     * Adds the view as addInScreen does, fading it in.
     */
    public void addInScreenAnimated(View child, long container, long screenId, int x, int y,
                                    int spanX, int spanY) {
        addInScreen(child, container, screenId, x, y, spanX, spanY);
        child.setAlpha(0f);
        child.animate().alpha(1f).setDuration(iconAnimDuration).start();
    }

    /**
     * Asks the widgets on the pages to draw themselves again.
     */
    public void refreshWidgets() {
        for (int i = 0; i < workspace.getPageCount(); i++) {
            View page = workspace.getPageAt(i);
            if (!(page instanceof CellLayout)) {
                continue;
            }
            CellLayout layout = (CellLayout) page;
            for (int j = 0; j < layout.getChildCount(); j++) {
                View child = layout.getChildAt(j);
                if (child.getTag() instanceof BatteryClockInfo) {
                    child.requestLayout();
                    child.invalidate();
                }
            }
        }
    }

    // endregion

    @Override
    public void onClick(View v) {
        handleItemClick(v);
    }

    /**
     * Opens what the view shows: a folder, the all apps drawer for its entry, or the app or entry
     * of a shortcut.
     *
     * @return true when the click was handled
     */
    public boolean handleItemClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof FolderInfo) {
            openFolder((FolderInfo) tag, v);
            return true;
        }
        Intent intent = null;
        if (tag instanceof ComponentBadgeItem) {
            if (((ComponentBadgeItem) tag).itemType == -12) {
                showAllApps(true);
                return true;
            }
            intent = ((ComponentBadgeItem) tag).intent;
        } else if (tag instanceof AppItemInfo) {
            intent = ((AppItemInfo) tag).intent;
        }
        if (intent == null) {
            return false;
        }
        boolean started = startActivityFromView(v, intent, tag);
        if (started && intent.getComponent() != null) {
            AppInfoCache.getInstance().recordUsage(intent.getComponent(), 0, true);
        }
        return true;
    }

    /**
     * Starts the activity, growing it out of the view that was tapped.
     *
     * @return true when it was started
     */
    public boolean startActivityFromView(View v, Intent intent, Object tag) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle options = null;
        if (v != null && v.getWidth() > 0 && v.getHeight() > 0) {
            options = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight())
                    .toBundle();
        }
        try {
            startActivity(intent, options);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Opens the entry of the item the user asked to take off the home screen.
     */
    public void showDeleteTarget(View v) {
        Object tag = v.getTag();
        if (tag instanceof ComponentBadgeItem && ((ComponentBadgeItem) tag).intent != null) {
            startActivityFromView(v, new Intent(((ComponentBadgeItem) tag).intent), tag);
        }
    }

    /**
     * A long press on a home screen item starts dragging it; one on a page's free space opens page
     * management.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v instanceof CellLayout) {
            return showPageManagement();
        }
        if (state != State.WORKSPACE || !(v.getTag() instanceof LauncherItem)
                || dragController.isDragging() || !isDraggingEnabled()) {
            return false;
        }
        startDrag(v, workspace, v.getTag());
        return true;
    }

    /**
     * Page management: the pages shrink and the indicator above them makes the shown page the
     * default one; back or home leaves it.
     */
    private boolean showPageManagement() {
        if (state != State.WORKSPACE || workspace.getState() != Workspace.State.NORMAL
                || dragController.isDragging()) {
            return false;
        }
        workspace.setState(Workspace.State.OVERVIEW, true);
        DefaultPageIndicatorView indicator = findViewById(R.id.default_page_indicator);
        indicator.bindPagedView(workspace, workspace::setDefaultPage);
        indicator.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Leaves page management when it is open.
     */
    private void exitPageManagement() {
        if (workspace.getState() == Workspace.State.OVERVIEW) {
            workspace.setState(Workspace.State.NORMAL, true);
            findViewById(R.id.default_page_indicator).setVisibility(View.GONE);
        }
    }

    /**
     * Drags the view's item; the pages are spring loaded until the drag ends.
     */
    public void startDrag(View view, DragSource source, Object item) {
        workspace.setState(Workspace.State.SPRING_LOADED, true);
        dragController.startDrag(view, source, item);
        LauncherEventDispatcher.getInstance().onDragStart();
        if (hostCallbacks != null) {
            hostCallbacks.onDragStarted(view);
        }
    }

    /**
     * Takes the pages out of the spring loaded state; onComplete runs afterwards.
     */
    public void exitSpringLoadedDragMode(boolean animated, Runnable onComplete) {
        workspace.setState(Workspace.State.NORMAL, animated);
        LauncherEventDispatcher.getInstance().onDragEnd();
        if (onComplete != null) {
            workspace.post(onComplete);
        }
    }

    // region folders

    /**
     * Opens the folder over the home screen; icon is its view there.
     */
    public void openFolder(FolderInfo info, View icon) {
        if (openFolder != null) {
            closeFolder(openFolder);
        }
        FolderView folder = FolderView.fromLauncher(this);
        folder.bind(info, icon);
        folder.ensureLayoutParams();
        gestureDispatcher.addView(folder);
        info.expanded = true;
        openFolder = folder;
        dragController.addDropTarget(folder);
        setState(State.FOLDER);
        folder.applyBackground();
        folder.animateOpen();
        if (hostCallbacks != null) {
            hostCallbacks.onClickFolderIcon(icon);
        }
        onFolderOpened(folder);
    }

    /**
     * Called once a folder is open.
     */
    public void onFolderOpened(Folder folder) {
    }

    /**
     * The folder that is open, or null.
     */
    public Folder getOpenFolder() {
        return openFolder;
    }

    /**
     * Closes the folder if it is the open one; it animates away and leaves the screen.
     */
    public void closeFolder(Folder folder) {
        if (folder == null || folder != openFolder) {
            return;
        }
        openFolder = null;
        folder.getInfo().expanded = false;
        folder.animateClosed();
        if (state == State.FOLDER) {
            setState(State.WORKSPACE);
        }
        onContainerClosed(folder);
    }

    /**
     * A folder or the all apps drawer has closed.
     */
    public void onContainerClosed(View container) {
    }

    // endregion

    // region all apps, search, workspace

    /**
     * Slides the all apps drawer open, closing an open folder first.
     */
    public void showAllApps(boolean animated) {
        if (appsView == null || state == State.APPS) {
            return;
        }
        closeFolder(openFolder);
        appsView.show(animated);
        if (hostCallbacks != null) {
            hostCallbacks.onShowAllApps(animated);
        }
        if (overlayCallbacks != null) {
            overlayCallbacks.onDrawerToggle(true);
        }
    }

    /**
     * Slides the all apps drawer closed (wherever it is) and shows the home screen.
     */
    public void exitAllApps(boolean animated) {
        if (appsView != null) {
            appsView.hide(animated);
            if (hostCallbacks != null) {
                hostCallbacks.onHideAllApps(animated);
            }
            if (overlayCallbacks != null) {
                overlayCallbacks.onDrawerToggle(false);
            }
        }
        showWorkspace(animated, true, false);
    }

    /**
     * Shows the home screen, closing an open folder first.
     */
    public void showWorkspace(boolean animated) {
        showWorkspace(animated, true, false);
    }

    /**
     * Shows the home screen: closes an open folder, the drawer when it is the launcher's state,
     * and the global search page.
     *
     * @param notifyCallbacks whether the host callbacks hear of it
     * @param toDefaultPage   whether the workspace goes back to its default page
     */
    public void showWorkspace(boolean animated, boolean notifyCallbacks, boolean toDefaultPage) {
        State old = state;
        closeFolder(openFolder);
        if (old == State.APPS && appsView != null) {
            appsView.hide(animated);
        } else if (old == State.GLOBAL_SEARCH) {
            stateTransitioner.hideGlobalSearch(animated);
        }
        workspace.setVisibility(View.VISIBLE);
        setState(State.WORKSPACE);
        if (toDefaultPage) {
            workspace.snapToPage(workspace.getDefaultPageIndex());
        }
        onWorkspaceShown(workspace);
        if (notifyCallbacks && hostCallbacks != null) {
            hostCallbacks.onWorkspaceShown();
        }
    }

    /**
     * The home screen is shown again.
     */
    public void onWorkspaceShown(View v) {
    }

    /**
     * Shows the page beside the home screen's first page (the smart screen).
     */
    public void addOverlay(View overlay, OverlayCallbacks callbacks, String name) {
        if (callbacks == null || !callbacks.isOverlayEnabled()) {
            return;
        }
        overlay.setContentDescription(name);
        overlayCallbacks = callbacks;
        workspace.setOverlayPage(overlay);
        callbacks.onInsetsChanged(overlay, rootView.getInsets());
    }

    /**
     * A feedback button was tapped.
     */
    public void onFeedbackClick(View v) {
    }

    /**
     * Back closes an open folder or returns to the home screen; the launcher itself stays.
     */
    @Override
    public void onBackPressed() {
        if (hostCallbacks != null && hostCallbacks.handleBackPressed()) {
            return;
        }
        if (openFolder != null) {
            closeFolder(openFolder);
        } else if (state != State.WORKSPACE) {
            showWorkspace(true);
        } else {
            exitPageManagement();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (hostCallbacks != null && !launchBlocked) {
            hostCallbacks.onInteractionBegin();
        }
    }

    /**
     * Moves the launcher to and from its global search page.
     */
    public class StateTransitioner {
        private boolean searchOpened;

        /**
         * Lays the global search page over the home screen; the search data (the text to search)
         * goes to the page.
         */
        public void toGlobalSearch(boolean animated, boolean focusSearch, Bundle appSearchData) {
            View search = findViewById(R.id.global_search_view);
            if (search == null) {
                return;
            }
            closeFolder(openFolder);
            boolean firstOpen = !searchOpened;
            searchOpened = true;
            search.setVisibility(View.VISIBLE);
            contentRoot.setVisibility(View.INVISIBLE);
            if (animated) {
                search.setAlpha(0f);
                search.animate().alpha(1f).setDuration(200).start();
            } else {
                search.setAlpha(1f);
            }
            if (search instanceof LauncherTransitionListener) {
                ((LauncherTransitionListener) search).onLauncherOpen(Launcher.this, true, firstOpen,
                        appSearchData);
            }
            if (focusSearch) {
                search.requestFocus();
            }
        }

        /**
         * Takes the global search page away and shows the home screen under it.
         */
        public void hideGlobalSearch(boolean animated) {
            View search = findViewById(R.id.global_search_view);
            if (search == null || search.getVisibility() != View.VISIBLE) {
                return;
            }
            search.setVisibility(View.GONE);
            contentRoot.setVisibility(View.VISIBLE);
            if (search instanceof LauncherTransitionListener) {
                ((LauncherTransitionListener) search).onLauncherClose(Launcher.this, true, false);
            }
        }
    }
}
