/*
 * Computes pixel sizes for workspace cells, dock cells, all-apps label cells and settings switch
 * cells, and stores them in public fields that are read when icon styles are built. The
 * constructor and refreshLayout run applyConfiguration for the current orientation.
 * applyDimensions recomputes the all-apps sizes for a given available width. attachLauncher lays
 * out the search bars once a launcher activity exists.
 */
package launcher.guide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.allapps.AllAppsContainerView;

/**
 * Grid metrics of the workspace, the dock, the all apps list and the settings switches.
 */
public class GridLayoutMetrics extends AbstractGridMetrics {
    public int cellWidth;
    public int cellHeight;
    // paddings are just values of *workspace* requirements.
    private int paddingBottom;
    private int paddingTop;
    public int iconWidth;
    public int iconHeight;
    public int labelMaxWidth;
    public int labelHeight;
    public int columnCount;
    public int cachedHeight;

    public int settingsColumns;
    public int settingsIconSize;
    public int settingsIconPadding;
    public int settingsTextSize;
    public int settingsIconMarginTop;
    public int settingsViewHeight;
    public int settingsTextMargin;
    public int viewMode;
    public boolean showSearchBar = true;
    private final int thumbWidth;
    /**
     * Both are read once in the constructor and subtracted from the all-apps width when computing
     * labelMaxWidth.
     */
    private final int startMargin;
    /**
     * Guards searchBarTopPx so the search bar padding is added only once, even if attachLauncher
     * runs again.
     */
    private boolean topInsetApplied;

    public GridLayoutMetrics(Context context, LauncherSettingsHolder model, Point defFullScreen,
                             Point defAvailableSize, int vw, int vh, boolean isLandscape) {
        super(context, model, defFullScreen, defAvailableSize, vw, vh, isLandscape);
        thumbWidth = context.getResources().getDimensionPixelSize(R.dimen.container_fastscroll_alphabetic_thumb_width);
        startMargin = context.getResources().getDimensionPixelOffset(R.dimen.all_apps_grid_view_start_margin);
        // Runs after super so the base class's sizes and settings are available.
        applyConfiguration(context, isLandscape);
    }

    @Override
    public void refreshLayout() {
        super.refreshLayout();
        applyConfiguration(context, isLandscape);
    }

    private void applyConfiguration(Context context, boolean isLandscape) {
        final Resources r = context.getResources();
        final boolean isRtl = BitmapUtils.isRtl(r);
        final boolean hasOutsets = isVerticalBarLayout();
        final Rect cellPadding = getWorkspacePadding(isRtl);
        final int availableW = getAvailableWidthPx();
        final int availableH = getAvailableHeightPx();
        paddingBottom = r.getDimensionPixelSize(R.dimen.workspace_padding_bottom);
        paddingTop = r.getDimensionPixelSize(R.dimen.workspace_padding_top);
        // Example: an available width of 1080 with 40 px padding on each side and 5 columns gives
        // cells 200 px wide.
        cellWidth = (availableW - cellPadding.left - cellPadding.right) / settings.numColumns;
        // Uses workspaceHeightPx rather than the available height, and also removes the workspace
        // top and bottom padding.
        cellHeight = (workspaceHeightPx - cellPadding.top
                - cellPadding.bottom
                - paddingTop
                - paddingBottom) / settings.numRows;

        final int gutterH = 4 * edgeMarginPx;
        // A vertical bar layout stacks dock icons down the side; otherwise the dock width is split
        // evenly, and the tablet and phone branches compute the same values.
        if (hasOutsets) {
            iconWidth = dockBarSizePx;
            // Example: availableH 1000 and edgeMarginPx 8 give a 32 px gutter; with 4 dock icons
            // each is 242 px tall.
            iconHeight = (availableH - gutterH) / settings.numDockIcons;
        } else if (isTablet) {
            iconWidth = dockWidthPx / settings.numDockIcons;
            iconHeight = dockBarSizePx;
        } else {
            iconWidth = dockWidthPx / settings.numDockIcons;
            iconHeight = dockBarSizePx;
        }
        settingsColumns = r.getInteger(R.integer.settings_switch_column);
        settingsIconSize = r.getDimensionPixelSize(R.dimen.settings_switch_icon_view_size);
        settingsIconPadding = r.getDimensionPixelSize(R.dimen.settings_switch_icon_padding);
        settingsTextSize = r.getDimensionPixelSize(R.dimen.settings_switch_text_size);
        settingsIconMarginTop = r.getDimensionPixelSize(R.dimen.settings_switch_icon_margin_top);
        settingsViewHeight = r.getDimensionPixelSize(R.dimen.settings_switch_view_height);
        settingsTextMargin = r.getDimensionPixelSize(R.dimen.settings_switch_text_below_icon_margin);
        // Mirrors the cell size into the base class fields so both views of the metrics agree.
        workspaceCellWidth = cellWidth;
        workspaceCellHeight = cellHeight;
        viewMode = 5;
    }

    @Override
    public void applyDimensions(Resources r, int availableWidth) {
        super.applyDimensions(r, availableWidth);
        computeColumnSpacing(availableWidth);
        // Example: width 1048 minus a 40 px thumb and 20 px start margin, over 5 columns, gives
        // 197.6, rounded to 198.
        labelMaxWidth = Math.round((availableWidth - (thumbWidth + startMargin)) * 1f / allAppsNumCols);
        // Room for two label lines, the icon and 20 dp; cachedHeight copies it for the type 6
        // context.
        labelHeight = allAppsIconTextSizePx * 2 + allAppsIconSizePx + ScreenUtils2.dpToPx(context, 20);
        cachedHeight = labelHeight;
    }

    private void computeColumnSpacing(int availableWidth) {
        columnCount = Math.round(availableWidth * 1f / allAppsNumCols);
    }

    @Override
    public void attachLauncher(Launcher launcher) {
        super.attachLauncher(launcher);
        LauncherActivity activity = (LauncherActivity) launcher;
        boolean hasOutsets = isVerticalBarLayout();
        View searchBarView = activity.getSearchBar();
        if (!topInsetApplied) {
            int baseTop = activity.getSearchBarPadding();
            searchBarTopPx += baseTop;
            topInsetApplied = true;
        }
        // The workspace search bar's height becomes the top margin of the apps list; the all-apps
        // search bar is laid out too, but its height is not used.
        int searchBarHeight = layoutSearchBar(searchBarView, hasOutsets);
        AllAppsContainerView allApps = activity.getAppsView();
        layoutSearchBar(allApps.getSearchBar(), hasOutsets);
        ((ViewGroup.MarginLayoutParams) allApps.getAppsRecyclerView().getLayoutParams()).topMargin = searchBarHeight;
        Rect bounds = getSearchBarBounds(false);
        activity.getGlobalSearchView().setupGlobalSearchBarBounds(bounds);
        allApps.requestLayout();
        applyLayout(launcher, hasOutsets, isVerticalBarLayout());
    }
}
