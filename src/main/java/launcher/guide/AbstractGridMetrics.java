package launcher.guide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.bellara.xallauncher.Launcher;
import com.lanvavik.emo_launcher.R;

/**
 * The sizes the launcher lays its grids out with, for one screen size and orientation: the
 * workspace and its cells, the dock, the search bar, the icons and the all apps list.
 */
public class AbstractGridMetrics {
    protected final Context context;
    protected final LauncherSettingsHolder settings;
    protected final boolean isLandscape;
    public final boolean isTablet;
    public final int widthPx;
    public final int heightPx;
    private final int availableWidthPx;
    private final int availableHeightPx;

    public int edgeMarginPx;
    public int iconSizePx;
    public int iconTextSizePx;
    /**
     * The height of the workspace's pages, between the search bar and the page indicator.
     */
    public int workspaceHeightPx;
    public int workspaceCellWidth;
    public int workspaceCellHeight;
    public int dockBarSizePx;
    public int dockWidthPx;
    public int searchBarTopPx;
    public int searchBarHeightPx;
    public int allAppsNumCols;
    public int allAppsIconSizePx;
    public int allAppsIconTextSizePx;
    /**
     * The height of one row of an open folder: an icon and its label.
     */
    public int folderCellHeight;

    /**
     * @param minSize the screen's smallest width and height over both orientations
     * @param maxSize the screen's largest width and height over both orientations
     */
    public AbstractGridMetrics(Context context, LauncherSettingsHolder settings, Point minSize,
                               Point maxSize, int width, int height, boolean isLandscape) {
        this.context = context;
        this.settings = settings;
        this.isLandscape = isLandscape;
        Resources r = context.getResources();
        isTablet = r.getConfiguration().smallestScreenWidthDp >= 600;
        widthPx = width;
        heightPx = height;
        availableWidthPx = isLandscape ? maxSize.x : minSize.x;
        availableHeightPx = isLandscape ? minSize.y : maxSize.y;
        computeLayout();
    }

    /**
     * Reads the sizes from the resources again and recomputes the ones made from them.
     */
    public void refreshLayout() {
        computeLayout();
    }

    private void computeLayout() {
        Resources r = context.getResources();
        edgeMarginPx = r.getDimensionPixelSize(R.dimen.workspace_edge_margin);
        iconSizePx = r.getDimensionPixelSize(R.dimen.workspace_icon_size);
        iconTextSizePx = r.getDimensionPixelSize(R.dimen.workspace_icon_text_size);
        searchBarTopPx = 0;
        searchBarHeightPx = r.getDimensionPixelSize(R.dimen.workspace_search_bar_height);
        dockBarSizePx = r.getDimensionPixelSize(R.dimen.hotseat_height);
        dockWidthPx = availableWidthPx;
        workspaceHeightPx = availableHeightPx - searchBarHeightPx - dockBarSizePx
                - r.getDimensionPixelSize(R.dimen.workspace_page_indicator_height);
        folderCellHeight = r.getDimensionPixelSize(R.dimen.folder_cell_height);
        Rect padding = getWorkspacePadding(false);
        workspaceCellWidth = (availableWidthPx - padding.left - padding.right) / settings.numColumns;
        workspaceCellHeight = workspaceHeightPx / settings.numRows;
    }

    /**
     * True when the dock stands at the side of the screen (a phone held sideways).
     */
    public boolean isVerticalBarLayout() {
        return isLandscape && !isTablet;
    }

    /**
     * The space between the screen's edges and the workspace's cells: none, but for the dock when
     * it stands at the side; rtl swaps the sides.
     */
    public Rect getWorkspacePadding(boolean isRtl) {
        if (isVerticalBarLayout()) {
            return isRtl ? new Rect(dockBarSizePx, 0, 0, 0) : new Rect(0, 0, dockBarSizePx, 0);
        }
        return new Rect();
    }

    public int getAvailableWidthPx() {
        return availableWidthPx;
    }

    public int getAvailableHeightPx() {
        return availableHeightPx;
    }

    /**
     * Sizes the all apps list for the width it has: as many columns as the workspace, with the
     * workspace's icons.
     */
    public void applyDimensions(Resources r, int availableWidth) {
        allAppsNumCols = settings.numColumns;
        allAppsIconSizePx = iconSizePx;
        allAppsIconTextSizePx = iconTextSizePx;
    }

    /**
     * Lays the launcher's views out with these metrics; subclasses place the search bars first.
     */
    public void attachLauncher(Launcher launcher) {
    }

    /**
     * Gives a search bar its height and its place below the top; returns the space it takes from
     * the top, which is where the content under it starts.
     */
    public int layoutSearchBar(View searchBar, boolean verticalBar) {
        if (searchBar == null) {
            return searchBarTopPx + searchBarHeightPx;
        }
        ViewGroup.LayoutParams lp = searchBar.getLayoutParams();
        lp.height = searchBarHeightPx;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = searchBarTopPx;
        }
        searchBar.setLayoutParams(lp);
        return searchBarTopPx + searchBarHeightPx;
    }

    /**
     * Where the search bar sits on the screen; with the vertical bar layout it leaves out the dock.
     */
    public Rect getSearchBarBounds(boolean verticalBar) {
        int right = verticalBar ? widthPx - dockBarSizePx : widthPx;
        return new Rect(edgeMarginPx, searchBarTopPx, right - edgeMarginPx,
                searchBarTopPx + searchBarHeightPx);
    }

    /**
     * Gives the dock its height.
     */
    public void applyLayout(Launcher launcher, boolean hasOutsets, boolean verticalBar) {
        View hotseat = launcher.getHotseat();
        ViewGroup.LayoutParams lp = hotseat.getLayoutParams();
        lp.height = dockBarSizePx;
        hotseat.setLayoutParams(lp);
    }
}
