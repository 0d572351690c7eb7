package com.bellara.xallauncher.allapps;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellara.xallauncher.BaseFrameContainerView;
import com.bellara.xallauncher.Launcher;
import com.lanvavik.emo_launcher.R;

import java.util.ArrayList;
import java.util.Locale;

import launcher.guide.AllAppsSlider;
import launcher.guide.AppDataManager;
import launcher.guide.AppItemInfo;
import launcher.guide.ComponentUserKey;
import launcher.guide.DragSource;
import launcher.guide.LauncherHolder;
import launcher.guide.SmartCardModel;

/**
 * The all apps drawer: a search bar over the list of every app (a row of recent apps, then the
 * apps by their index letter), in a drawer that slides up over the home screen. Its sliders
 * move it; the launcher shows and hides it through them. A tap opens an app, a long press drags
 * it onto the home screen.
 */
public class AllAppsContainerView extends BaseFrameContainerView implements DragSource,
        View.OnLongClickListener {

    /**
     * Told on every frame while the drawer scrolls by itself.
     */
    public interface ComputeScrollListener {
        void onComputeScroll();
    }

    /**
     * The container id the drawer's apps are shown under.
     */
    private static final int CONTAINER_ALL_APPS = -102;

    protected Launcher launcher;
    protected AllAppsRecyclerView appsRecyclerView;
    protected FrameLayout adBarView;
    protected final TransitionController transitionController = new TransitionController();

    private final SmartCardModel apps;
    private AllAppsGridAdapter adapter;
    private View drawerView;
    private View appsBackground;
    private View indicatorChunk;
    private View contentView;
    private TextView searchBar;
    private ComputeScrollListener computeScrollListener;

    public AllAppsContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        launcher = (Launcher) context;
        apps = new SmartCardModel(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        appsBackground = findViewById(R.id.apps_background);
        drawerView = findViewById(R.id.all_apps_drawer);
        indicatorChunk = findViewById(R.id.all_apps_indicator);
        contentView = findViewById(R.id.apps_content);
        appsRecyclerView = (AllAppsRecyclerView) findViewById(R.id.apps_recycler_view);
        adBarView = (FrameLayout) findViewById(R.id.all_apps_ad_bar);
        searchBar = (TextView) findViewById(R.id.all_apps_search_bar);
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });

        adapter = new AllAppsGridAdapter(launcher, apps, null, launcher, this, CONTAINER_ALL_APPS);
        apps.setAdapter(adapter);
        appsRecyclerView.setLayoutManager(adapter.getLayoutManager());
        appsRecyclerView.setAdapter(adapter);
        initContent();
    }

    /**
     * Takes the launcher the drawer belongs to and loads its apps; with updatePredictedApps the
     * recent apps row is loaded as well.
     */
    public void bindLauncher(Launcher launcher, boolean animated, boolean updatePredictedApps,
                             Bundle savedInstanceState) {
        this.launcher = launcher;
        refreshLayout();
        if (updatePredictedApps) {
            apps.reload();
        }
    }

    /**
     * Lays the list out again with the column count of the current grid metrics.
     */
    public void refreshLayout() {
        int columns = LauncherHolder.getInstance().getSettings().getGridMetrics().allAppsNumCols;
        if (columns <= 0) {
            return;
        }
        adapter.setAppsPerRow(columns);
        apps.configure(columns, columns, null);
    }

    /**
     * Loads the list again: the apps and the recent apps row.
     */
    public void refresh() {
        apps.reload();
    }

    public View getSearchBar() {
        return searchBar;
    }

    public AllAppsRecyclerView getAppsRecyclerView() {
        return appsRecyclerView;
    }

    /**
     * The dark layer behind the drawer, over the home screen.
     */
    public View getAppsBackground() {
        return appsBackground;
    }

    /**
     * The view that slides: scrolled down by the drawer's height while the drawer is hidden.
     */
    public View getDrawerView() {
        return drawerView;
    }

    /**
     * The handle at the drawer's top edge, shown while the drawer is pulled.
     */
    public View getIndicatorChunk() {
        return indicatorChunk;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    public void setComputeScrollListener(ComputeScrollListener listener) {
        computeScrollListener = listener;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (computeScrollListener != null) {
            computeScrollListener.onComputeScroll();
        }
    }

    /**
     * Slides the drawer open, at once when not animated.
     */
    public void show(boolean animated) {
        transitionController.open(animated);
    }

    /**
     * Slides the drawer closed, at once when not animated.
     */
    public void hide(boolean animated) {
        transitionController.close(animated);
    }

    /**
     * The drawer is fully open.
     */
    public void onAllAppsShown() {
        onShow();
        if (launcher.getState() != Launcher.State.APPS) {
            launcher.setState(Launcher.State.APPS);
        }
    }

    /**
     * The drawer is closed.
     */
    public void onAllAppsHidden() {
        onHide();
        if (launcher.getState() == Launcher.State.APPS) {
            launcher.setState(Launcher.State.WORKSPACE);
        }
        launcher.onContainerClosed(this);
    }

    /**
     * The drawer has opened: the list starts at its top, with the hint for the apps state.
     */
    public void onShow() {
        adapter.setHintListener(Launcher.State.APPS);
    }

    /**
     * The drawer has closed: a search in it ends.
     */
    public void onHide() {
        if (searchBar.length() > 0) {
            searchBar.setText(null);
        }
        appsRecyclerView.scrollToPosition(0);
    }

    @Override
    public void applyPadding(Rect paddingRect, Rect contentRect, Rect insetRect) {
        Rect searchBarRect = new Rect(searchBar.getLeft(), searchBar.getTop(),
                searchBar.getRight(), searchBar.getBottom());
        updatePadding(insetRect, paddingRect, searchBarRect);
    }

    /**
     * Keeps the drawer's content clear of the system bars.
     */
    public void updatePadding(Rect insets, Rect padding, Rect searchBarRect) {
        drawerView.setPadding(drawerView.getPaddingLeft(), insets.top,
                drawerView.getPaddingRight(), insets.bottom);
    }

    /**
     * A long press on an app drags it out of the drawer onto the home screen.
     */
    @Override
    public boolean onLongClick(View view) {
        if (!(view.getTag() instanceof AppItemInfo) || !launcher.isDraggingEnabled()
                || launcher.getDragController().isDragging()) {
            return false;
        }
        // The drawer closes first, so the home screen is back in place under the drag.
        launcher.exitAllApps(false);
        launcher.startDrag(view, this, view.getTag());
        return true;
    }

    private void search(String query) {
        if (TextUtils.isEmpty(query)) {
            onSearchStopped();
            return;
        }
        String lower = query.toLowerCase(Locale.getDefault());
        ArrayList<ComponentUserKey> matches = new ArrayList<>();
        for (AppItemInfo app : AppDataManager.getInstance().getAllApps()) {
            CharSequence title = app.getTitle();
            if (title != null && title.toString().toLowerCase(Locale.getDefault()).contains(lower)) {
                matches.add(new ComponentUserKey(app.componentName, app.user));
            }
        }
        onSearchResults(query, matches);
    }

    /**
     * Shows only the apps that match the query typed in the search bar.
     */
    public void onSearchResults(String query, ArrayList<ComponentUserKey> apps) {
        adapter.setSearchActive(true);
        adapter.setSearchResult(query);
        this.apps.setApps(apps);
    }

    /**
     * Shows every app again.
     */
    public void onSearchStopped() {
        adapter.setSearchActive(false);
        apps.setApps(null);
    }

    @Override
    public boolean supportsFlingToDelete() {
        return false;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    /**
     * Opens and closes the drawer through its sliders; without one, the drawer just appears and
     * goes.
     */
    public class TransitionController {
        private final ArrayList<AllAppsSlider> sliders = new ArrayList<>();

        public void addSlider(AllAppsSlider slider) {
            if (!sliders.contains(slider)) {
                sliders.add(slider);
            }
        }

        void open(boolean animated) {
            if (sliders.isEmpty()) {
                setVisibility(VISIBLE);
                onAllAppsShown();
                return;
            }
            for (AllAppsSlider slider : sliders) {
                slider.showAllApps();
                if (!animated) {
                    // Lays every view out at its open place at once (scrollY 0 is fully open).
                    slider.onScroll(0);
                }
                slider.handleTouch(animated ? 0 : 4);
            }
        }

        void close(boolean animated) {
            if (sliders.isEmpty()) {
                setVisibility(INVISIBLE);
                onAllAppsHidden();
                return;
            }
            for (AllAppsSlider slider : sliders) {
                slider.hide(animated);
            }
        }
    }
}
