package com.bellara.xallauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bellara.project_xal.launcher.base.cell.ChessView;

import java.util.ArrayList;

import launcher.guide.AppItemInfo;
import launcher.guide.ComponentBadgeItem;
import launcher.guide.DragSource;
import launcher.guide.DropTarget;
import launcher.guide.FolderInfo;
import launcher.guide.GridConfig;
import launcher.guide.LauncherEventDispatcher;
import launcher.guide.LauncherHolder;
import launcher.guide.LauncherItem;
import launcher.guide.LauncherSettingsPrefs;
import launcher.guide.LauncherStateManager;

/**
 * The paged home screen: one CellLayout page per screen id, in ascending screen order, after an
 * overlay page (the smart screen) when one is set. Items are dragged out of it and dropped on it:
 * on a free cell of the current page, or on a folder; an app dragged out of the all apps drawer
 * becomes a new shortcut.
 */
public class Workspace extends PagedView implements DropTarget, DragSource {

    /**
     * NORMAL while the pages are shown as usual, SPRING_LOADED while an item is dragged onto them,
     * OVERVIEW while the user manages them (the default page indicator shows).
     */
    public enum State {
        NORMAL,
        SPRING_LOADED,
        OVERVIEW
    }

    /**
     * The screen id the overlay page is kept under, before every real screen.
     */
    private static final long OVERLAY_SCREEN_ID = -301;

    private final ArrayList<Long> screenIds = new ArrayList<>();
    private View overlayPage;
    private final StateTransitionAnimation stateTransitionAnimation = new StateTransitionAnimation();
    private State state = State.NORMAL;
    private boolean switchingState;
    private int defaultPage = LauncherSettingsPrefs.getInstance().getInt("sp_key_default_page", 0);
    private int countX = 4;
    private int countY = 5;

    public Workspace(Context context) {
        this(context, null);
    }

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The grid of the pages, for pages made from now on and the ones already there.
     */
    public void setGridSize(int x, int y) {
        countX = x;
        countY = y;
        for (int i = 0; i < getPageCount(); i++) {
            if (getPageAt(i) instanceof CellLayout) {
                ((CellLayout) getPageAt(i)).setGridSize(x, y);
            }
        }
    }

    /**
     * Takes the grid size the launcher holds now and lays the pages out again.
     */
    public void refreshLayout() {
        GridConfig grid = LauncherHolder.getInstance().getGridConfig();
        setGridSize(grid.numColumns, grid.numRows);
        requestLayout();
    }

    /**
     * Drops every page of the home screen; the overlay page stays.
     */
    public void removeAllScreens() {
        screenIds.clear();
        removeAllPages();
        if (overlayPage != null) {
            screenIds.add(OVERLAY_SCREEN_ID);
            addPage(overlayPage, 0);
        }
    }

    /**
     * Puts the view before the first page of the home screen.
     */
    public void setOverlayPage(View overlay) {
        if (overlayPage != null) {
            return;
        }
        int current = getCurrentPage();
        overlayPage = overlay;
        screenIds.add(0, OVERLAY_SCREEN_ID);
        addPage(overlay, 0);
        setCurrentPage(current + 1);
    }

    public boolean isOverlayPage(int pageIndex) {
        return overlayPage != null && getPageAt(pageIndex) == overlayPage;
    }

    /**
     * The page of the screen id, made (and put in screen id order) when there is none yet.
     */
    public CellLayout getOrCreateScreen(long screenId) {
        int index = screenIds.indexOf(screenId);
        if (index >= 0) {
            return (CellLayout) getPageAt(index);
        }
        int insertAt = 0;
        while (insertAt < screenIds.size() && screenIds.get(insertAt) < screenId) {
            insertAt++;
        }
        CellLayout page = new CellLayout(getContext());
        page.setGridSize(countX, countY);
        screenIds.add(insertAt, screenId);
        addPage(page, insertAt);
        page.setOnLongClickListener((Launcher) getContext());
        return page;
    }

    /**
     * The index of the screen's page, or -1 when the screen has no page.
     */
    public int getPageIndexForScreenId(long screenId) {
        return screenIds.indexOf(screenId);
    }

    public long getScreenIdForPageIndex(int index) {
        return index >= 0 && index < screenIds.size() ? screenIds.get(index) : -1;
    }

    /**
     * Adds the item's view to its cell on its screen's page.
     */
    public void addInScreen(View view, LauncherItem item) {
        getOrCreateScreen(item.screenId).addViewToCell(view, item);
        view.setOnLongClickListener((Launcher) getContext());
    }

    /**
     * The icon on any page whose item has the given type (the built-in entries' allocation ids),
     * or null.
     */
    public ChessView findChessViewByType(int itemType) {
        for (int i = 0; i < getPageCount(); i++) {
            if (!(getPageAt(i) instanceof CellLayout)) {
                continue;
            }
            CellLayout page = (CellLayout) getPageAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                View child = page.getChildAt(j);
                if (child instanceof ChessView && ((ChessView) child).getViewModel() != null
                        && ((ChessView) child).getViewModel().itemType == itemType) {
                    return (ChessView) child;
                }
            }
        }
        return null;
    }

    public void addPageChangeListener(OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }

    public void removePageChangeListener(OnPageChangeListener listener) {
        removeOnPageChangeListener(listener);
    }

    /**
     * The first page of the home screen, after the overlay page when there is one.
     */
    public int getDefaultPageIndex() {
        return overlayPage != null ? defaultPage + 1 : defaultPage;
    }

    public boolean isDefaultPage(int pageIndex) {
        return pageIndex == getDefaultPageIndex();
    }

    /**
     * Makes the page the default one, kept for the next start.
     */
    public void setDefaultPage(int pageIndex) {
        defaultPage = overlayPage != null ? pageIndex - 1 : pageIndex;
        LauncherSettingsPrefs.getInstance().putInt("sp_key_default_page", defaultPage);
    }

    /**
     * Scrolls back to the default page.
     */
    public void resetScroll() {
        snapToPage(getDefaultPageIndex());
    }

    public State getState() {
        return state;
    }

    /**
     * Moves to the state; the pages shrink a little while spring loaded.
     */
    public void setState(State newState, boolean animated) {
        if (state == newState) {
            return;
        }
        state = newState;
        LauncherStateManager.getInstance(getContext()).workspaceState.set(newState);
        LauncherEventDispatcher.getInstance().onWorkspaceChanged(newState);
        float scale = newState == State.SPRING_LOADED ? 0.9f : newState == State.OVERVIEW ? 0.8f : 1f;
        if (!animated) {
            setScaleX(scale);
            setScaleY(scale);
            return;
        }
        switchingState = true;
        animate().scaleX(scale).scaleY(scale).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                switchingState = false;
            }
        }).start();
    }

    /**
     * True while the pages animate from one state to another.
     */
    public boolean isSwitchingState() {
        return switchingState;
    }

    /**
     * True while the pages are spread out (shrunk) for an item dragged onto them.
     */
    public boolean isSpreadMode() {
        return state == State.SPRING_LOADED;
    }

    /**
     * True while the pages change state or scroll.
     */
    public boolean isAnimating() {
        return switchingState || isPageMoving();
    }

    public StateTransitionAnimation getStateTransitionAnimation() {
        return stateTransitionAnimation;
    }

    @Override
    public boolean isDragAllowed() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Takes a shortcut or folder dropped on a free cell of the current page, where it is saved;
     * a shortcut dropped on a folder goes into the folder.
     */
    @Override
    public boolean acceptsItemDrop(DragInfo dragInfo) {
        if (!(dragInfo.item instanceof ComponentBadgeItem) && !(dragInfo.item instanceof FolderInfo)
                && !(dragInfo.item instanceof AppItemInfo)) {
            return false;
        }
        if (!(getPageAt(getCurrentPage()) instanceof CellLayout)) {
            return false;
        }
        CellLayout page = (CellLayout) getPageAt(getCurrentPage());
        Launcher launcher = (Launcher) getContext();
        Rect pageRect = new Rect();
        launcher.getDragLayer().getDescendantRect(page, pageRect);
        int[] cell = new int[2];
        page.pointToCell((int) dragInfo.x - pageRect.left, (int) dragInfo.y - pageRect.top, cell);

        if (dragInfo.item instanceof AppItemInfo) {
            return dropApp((AppItemInfo) dragInfo.item, page, cell);
        }
        LauncherItem item = (LauncherItem) dragInfo.item;
        View occupant = page.getChildAt(cell[0], cell[1]);
        if (occupant == dragInfo.view) {
            return true;
        }
        ComponentBadgeItem shortcut = item instanceof ComponentBadgeItem ? (ComponentBadgeItem) item : null;
        if (occupant != null) {
            if (!(occupant.getTag() instanceof FolderInfo) || shortcut == null) {
                return false;
            }
            FolderInfo folder = (FolderInfo) occupant.getTag();
            if (shortcut.folderInfo == folder) {
                return true;
            }
            takeOut(dragInfo.view, shortcut);
            folder.addItem(shortcut, 1);
            return true;
        }

        takeOut(dragInfo.view, shortcut);
        item.container = LauncherModel.CONTAINER_DESKTOP;
        item.screenId = getScreenIdForPageIndex(getCurrentPage());
        item.cellX = cell[0];
        item.cellY = cell[1];
        dragInfo.view.setOnClickListener(launcher);
        dragInfo.view.setOnLongClickListener(launcher);
        page.addViewToCell(dragInfo.view, item);
        LauncherModel.updateItem(getContext(), item);
        return true;
    }

    /**
     * Puts a shortcut of an app dragged out of the all apps drawer on the free cell, or into the
     * folder on it; the shortcut is saved.
     */
    private boolean dropApp(AppItemInfo app, CellLayout page, int[] cell) {
        Launcher launcher = (Launcher) getContext();
        View occupant = page.getChildAt(cell[0], cell[1]);
        if (occupant != null && !(occupant.getTag() instanceof FolderInfo)) {
            return false;
        }
        ComponentBadgeItem shortcut = new ComponentBadgeItem(app.getTitle(), new Intent(app.intent));
        shortcut.packageName = app.packageName;
        shortcut.setDrawable(app.getDrawable());
        if (occupant != null) {
            ((FolderInfo) occupant.getTag()).addItem(shortcut, 1);
            return true;
        }
        shortcut.container = LauncherModel.CONTAINER_DESKTOP;
        shortcut.screenId = getScreenIdForPageIndex(getCurrentPage());
        shortcut.cellX = cell[0];
        shortcut.cellY = cell[1];
        LauncherModel.updateItem(getContext(), shortcut);
        View view = launcher.createItemView(page, shortcut);
        addInScreen(view, shortcut);
        return true;
    }

    /**
     * Takes the dragged view out of where it was: out of its folder, or off its page.
     */
    private static void takeOut(View view, ComponentBadgeItem shortcut) {
        if (shortcut != null && shortcut.folderInfo != null) {
            shortcut.folderInfo.removeItem(shortcut);
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void animateDragView(DragInfo dragInfo) {
    }

    @Override
    public void updateDragBounds(Rect bounds) {
        ((Launcher) getContext()).getDragLayer().getDescendantRect(this, bounds);
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onDragMoved(DragInfo dragInfo, PointF downPoint) {
    }

    @Override
    public void onDragCancelled(DragInfo dragInfo) {
    }

    @Override
    public void onDragEntered(DragInfo dragInfo) {
    }

    @Override
    public void onDragExited(DragInfo dragInfo) {
    }

    @Override
    public boolean supportsFlingToDelete() {
        return false;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    /**
     * Dims the pages (with a black layer over them) while something, like a folder, is open.
     */
    public class StateTransitionAnimation {
        private final ColorDrawable dim = new ColorDrawable(Color.BLACK);
        private ValueAnimator dimAnimator;

        StateTransitionAnimation() {
            dim.setAlpha(0);
        }

        /**
         * Takes the dim to the given fraction (0 none, 1 black), over duration ms when animated.
         */
        public void animateBackgroundDim(float finalDim, boolean animated, int duration) {
            if (dimAnimator != null) {
                dimAnimator.cancel();
            }
            setForeground(dim);
            final int to = (int) (finalDim * 255);
            if (!animated) {
                dim.setAlpha(to);
                return;
            }
            dimAnimator = ValueAnimator.ofInt(dim.getAlpha(), to);
            dimAnimator.setDuration(duration);
            dimAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    dim.setAlpha((Integer) animation.getAnimatedValue());
                }
            });
            dimAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dimAnimator = null;
                }
            });
            dimAnimator.start();
        }
    }
}
