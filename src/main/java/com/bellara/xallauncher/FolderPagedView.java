package com.bellara.xallauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pixelcan.inkpageindicator.InkPageIndicator;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.ComponentBadgeItem;

/**
 * The content of an open folder: its items in rank order, gridCountX by gridCountY to a page, over
 * as many CellLayout pages as they need. The page indicator under it follows its pages.
 */
public class FolderPagedView extends PagedView {
    private static final int GRID_COUNT_X = 3;
    private static final int GRID_COUNT_Y = 3;

    private final ArrayList<View> itemViews = new ArrayList<>();
    private Folder folder;
    private InkPageIndicator pageIndicator;
    private boolean clipCellLayout = true;
    private boolean fixedGridSize;
    private int cellHeight;

    public FolderPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Launcher launcher = (Launcher) context;
        cellHeight = launcher.getGridMetrics().folderCellHeight;
    }

    /**
     * The folder whose items this shows; it makes the items' views.
     */
    public void setFolder(Folder folder) {
        this.folder = folder;
    }

    public void setPageIndicator(InkPageIndicator indicator) {
        pageIndicator = indicator;
        indicator.setViewPager(this);
        updatePageIndicator();
    }

    public InkPageIndicator getPageIndicator() {
        return pageIndicator;
    }

    /**
     * Whether the pages clip their items; items growing out of the folder icon need it off.
     */
    public void setClipCellLayout(boolean clip) {
        clipCellLayout = clip;
        setClipChildren(clip);
        for (int i = 0; i < getPageCount(); i++) {
            ((CellLayout) getPageAt(i)).setClipChildren(clip);
        }
    }

    /**
     * With a fixed grid every page has gridCountX columns; otherwise a folder with fewer items
     * than that gets only as many columns as it has items.
     */
    public void setFixedGridSize(boolean fixed) {
        fixedGridSize = fixed;
    }

    public int getGridCountX() {
        if (fixedGridSize || itemViews.size() >= GRID_COUNT_X) {
            return GRID_COUNT_X;
        }
        return Math.max(1, itemViews.size());
    }

    public int itemsPerPage() {
        return GRID_COUNT_X * GRID_COUNT_Y;
    }

    public int getFirstPageItemCount() {
        return Math.min(itemViews.size(), itemsPerPage());
    }

    /**
     * Some item's view, or null when the folder is empty.
     */
    public View getAnyItemView() {
        return itemViews.isEmpty() ? null : itemViews.get(0);
    }

    public List<View> getItemViews() {
        return itemViews;
    }

    /**
     * The height that shows the first page's rows.
     */
    public int getDesiredHeight() {
        int rows = (getFirstPageItemCount() + getGridCountX() - 1) / getGridCountX();
        return Math.max(1, rows) * cellHeight + getPaddingTop() + getPaddingBottom();
    }

    /**
     * Shows the items, in the list's order as their rank.
     */
    public void setItems(List<ComponentBadgeItem> items) {
        itemViews.clear();
        removeAllPages();
        for (ComponentBadgeItem item : items) {
            addItem(item);
        }
        updatePageIndicator();
    }

    /**
     * Puts the item's view after the others; its rank and cell follow from its place.
     */
    public void addItem(ComponentBadgeItem item) {
        int rank = itemViews.size();
        int page = rank / itemsPerPage();
        int indexInPage = rank % itemsPerPage();
        item.rank = rank;
        item.cellX = indexInPage % GRID_COUNT_X;
        item.cellY = indexInPage / GRID_COUNT_X;
        item.spanX = 1;
        item.spanY = 1;

        while (getPageCount() <= page) {
            CellLayout cellLayout = new CellLayout(getContext());
            cellLayout.setGridSize(GRID_COUNT_X, GRID_COUNT_Y);
            cellLayout.setFixedCellHeight(cellHeight);
            cellLayout.setClipChildren(clipCellLayout);
            addPage(cellLayout);
        }
        View view = folder.createItemView(item);
        ((CellLayout) getPageAt(page)).addViewToCell(view, item);
        itemViews.add(view);
        updatePageIndicator();
    }

    /**
     * The folder may lay the content out narrower or shorter than it was measured; the pages are
     * measured again to the size they get.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            if (page.getMeasuredWidth() != width || page.getMeasuredHeight() != height) {
                page.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

    private void updatePageIndicator() {
        if (pageIndicator != null) {
            pageIndicator.setVisibility(getPageCount() > 1 ? VISIBLE : GONE);
        }
    }
}
