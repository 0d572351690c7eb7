package com.bellara.xallauncher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bellara.project_xal.launcher.base.cell.ChessView;
import com.bellara.xallauncher.folder.FolderView;
import com.lanvavik.emo_launcher.R;
import com.pixelcan.inkpageindicator.InkPageIndicator;

import java.util.ArrayList;

import launcher.guide.AbstractGridMetrics;
import launcher.guide.AppItemInfo;
import launcher.guide.ComponentBadgeItem;
import launcher.guide.DragController;
import launcher.guide.DragSource;
import launcher.guide.FolderInfo;
import launcher.guide.GridConfig;
import launcher.guide.LauncherHolder;
import launcher.guide.LauncherItem;
import launcher.guide.LauncherStateManager;

/**
 * The home screen activity: the workspace with its pages, the dock, the search bar and folders.
 * It loads the apps and the saved items through the launcher model and shows them; a tap opens an
 * app or a folder, a long press drags an item to another cell or into a folder. LauncherActivity
 * builds on it.
 */
public class Launcher extends AppCompatActivity implements LauncherModel.Callbacks,
        View.OnClickListener, View.OnLongClickListener {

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
     * The drag layer, which offers every touch to its handlers first.
     */
    protected DragLayer gestureDispatcher;
    protected Workspace workspace;
    protected CellLayout hotseat;
    protected SearchDropTargetBar dropTargetBar;
    private View searchWidget;
    private View bottomButtons;
    private DragController dragController;
    private AbstractGridMetrics gridMetrics;
    private State state = State.WORKSPACE;
    private Folder openFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dragController = new DragController(this);
        setContentView(R.layout.launcher);
        setupViews();
        LauncherHolder.getInstance().getModel().startLoader(this);
    }

    /**
     * Finds the launcher's views and connects the drag layer, the workspace and the dock.
     */
    public void setupViews() {
        gestureDispatcher = (DragLayer) findViewById(R.id.drag_layer);
        workspace = (Workspace) findViewById(R.id.workspace);
        hotseat = (CellLayout) findViewById(R.id.hotseat);
        dropTargetBar = (SearchDropTargetBar) findViewById(R.id.search_drop_target_bar);
        searchWidget = findViewById(R.id.search_widget);
        bottomButtons = findViewById(R.id.bottom_buttons);

        GridConfig grid = LauncherHolder.getInstance().getGridConfig();
        workspace.setGridSize(grid.numColumns, grid.numRows);
        hotseat.setGridSize(grid.numColumns, 1);
        ((InkPageIndicator) findViewById(R.id.workspace_page_indicator)).setViewPager(workspace);
        dropTargetBar.setQsbSearchBar(searchWidget);

        gestureDispatcher.addHandler(dragController);
        dragController.addDropTarget(workspace);
    }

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
     * The row under the dock, with the page indicator.
     */
    public View getBottomButtons() {
        return bottomButtons;
    }

    public SearchDropTargetBar getSearchDropTargetBar() {
        return dropTargetBar;
    }

    public AbstractGridMetrics getGridMetrics() {
        if (gridMetrics == null) {
            gridMetrics = new AbstractGridMetrics(this);
        }
        return gridMetrics;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        LauncherStateManager.getInstance(this).launcherState.set(state);
    }

    // region binding

    @Override
    public void onStartBinding() {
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
                view = createItemView(workspace, (ComponentBadgeItem) item);
            } else {
                continue;
            }
            if (item.container == LauncherModel.CONTAINER_HOTSEAT) {
                hotseat.addViewToCell(view, item);
            } else if (item.container == LauncherModel.CONTAINER_DESKTOP) {
                workspace.addInScreen(view, item);
            }
        }
        for (LauncherItem item : modified) {
            item.refreshState();
        }
    }

    /**
     * The apps are shown by the all apps view of LauncherActivity; the home screen itself only
     * shows its items.
     */
    @Override
    public void bindAppsAdded(ArrayList<AppItemInfo> apps) {
    }

    @Override
    public void onFinishBindingItems() {
        workspace.setCurrentPage(workspace.getDefaultPageIndex());
    }

    // endregion

    /**
     * The icon of a shortcut on the home screen or in the dock.
     */
    public View createItemView(ViewGroup parent, ComponentBadgeItem item) {
        ChessView view = new ChessView(this);
        view.setViewModel(item);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return view;
    }

    private View createFolderView(FolderInfo folder) {
        ChessView view = new ChessView(this);
        view.setViewModel(folder);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        handleItemClick(v);
    }

    /**
     * Opens what the view shows: a folder, or the app or entry of a shortcut.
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
            intent = ((ComponentBadgeItem) tag).intent;
        } else if (tag instanceof AppItemInfo) {
            intent = ((AppItemInfo) tag).intent;
        }
        if (intent == null) {
            return false;
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * A long press on a home screen item starts dragging it.
     */
    @Override
    public boolean onLongClick(View v) {
        if (state != State.WORKSPACE || !(v.getTag() instanceof LauncherItem)
                || dragController.isDragging()) {
            return false;
        }
        startDrag(v, workspace, v.getTag());
        return true;
    }

    /**
     * Drags the view's item; the pages are spring loaded until the drag ends.
     */
    public void startDrag(View view, DragSource source, Object item) {
        workspace.setState(Workspace.State.SPRING_LOADED, true);
        dragController.startDrag(view, source, item);
    }

    /**
     * Takes the pages out of the spring loaded state; onComplete runs afterwards.
     */
    public void exitSpringLoadedDragMode(boolean animated, Runnable onComplete) {
        workspace.setState(Workspace.State.NORMAL, animated);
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
    }

    // endregion

    /**
     * Shows the home screen, closing an open folder first.
     */
    public void showWorkspace(boolean animated) {
        closeFolder(openFolder);
        workspace.setVisibility(View.VISIBLE);
        if (animated) {
            workspace.setAlpha(0f);
            workspace.animate().alpha(1f).setDuration(200).start();
        } else {
            workspace.setAlpha(1f);
        }
        setState(State.WORKSPACE);
    }

    /**
     * Back closes an open folder or returns to the home screen; the launcher itself stays.
     */
    @Override
    public void onBackPressed() {
        if (openFolder != null) {
            closeFolder(openFolder);
        } else if (state != State.WORKSPACE) {
            showWorkspace(true);
        }
    }
}
