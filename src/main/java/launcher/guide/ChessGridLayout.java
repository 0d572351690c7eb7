/*
 * Lays app items out as a vertical stack of horizontal rows, with appsPerRow ChessViews per row.
 * setItems() rebuilds every view when given a different list object, and only rebinds the existing
 * views when given the same one. setAppsPerRow() with a new value forces the next rebuild.
 * onMeasure() spreads the columns across the measured width. The non-animated alpha path fades
 * item text through a shared drawing context instead of the view's own alpha.
 */
package launcher.guide;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.project_xal.launcher.base.cell.AbsChessView;
import com.bellara.project_xal.launcher.base.cell.ChessView;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout that arrange ChessView in grid style
 */
public class ChessGridLayout extends LinearLayout {
    private List<AppItemInfo> items;
    private int appsPerRow;
    private int itemWidth;
    private List<AbsChessView> chessViews;

    public ChessGridLayout(Context context, int appsPerRow) {
        super(context);
        setOrientation(VERTICAL);
        this.appsPerRow = appsPerRow;
    }

    /**
     * Dropping the stored list makes the next setItems() call fail the identity check and rebuild
     * the rows with the new count.
     */
    public void setAppsPerRow(int appsPerRow) {
        if (appsPerRow != this.appsPerRow) {
            this.items = null;
        }
        this.appsPerRow = appsPerRow;
    }

    public void setItems(ArrayList<AppItemInfo> items,
                         OnTouchListener onTouchListener,
                         OnClickListener onClickListener,
                         OnLongClickListener onLongClickListener,
                         int bindViewDelay) {
        Context context = getContext();
        int longPressTimeout = ViewConfiguration.getLongPressTimeout();
        // Compared by reference: the same list object, even with changed contents, only refreshes
        // the existing views.
        if (this.items == items) {
            refreshChessViews();
        } else {
            rebuildChessViews(items,
                    onTouchListener, onClickListener, onLongClickListener,
                    bindViewDelay, context, longPressTimeout);
        }

        this.items = items;
    }

    @Override
    public void setAlpha(float alpha) {
        ChessViewContext context = (ChessViewContext) ChessViewContextManager.getInstance()
                .getContextByType(4);
        Paint paint = context.getTextPaint(null);
        // Maps 0..1 to a paint alpha of 0..255, truncated; for example, 0.5 gives 127.
        int alphaValue = (int) (alpha * 255);
        paint.setAlpha(alphaValue);
        // The paint and context are updated before the empty check, so the value is stored even
        // when there are no views yet.
        context.alpha = alphaValue;

        if (chessViews == null || chessViews.isEmpty()) {
            return;
        }

        for (int i = 0; i < chessViews.size(); i++) {
            AbsChessView chessView = chessViews.get(i);
            // Clears cached drawing so each view redraws with the changed paint.
            chessView.clearCache();
            chessView.setViewContext(context);
            chessView.invalidate();
        }
    }

    /**
     * The animated path uses the real View alpha; the plain path uses the paint-based override
     * above.
     */
    public void applyAlpha(float alpha, boolean animated) {
        if (animated) {
            super.setAlpha(alpha);
        } else {
            setAlpha(alpha);
        }
    }

    @SuppressWarnings("unchecked")
    private void refreshChessViews() {
        if (chessViews == null || chessViews.isEmpty()) {
            return;
        }

        for (int i = 0; i < chessViews.size(); i++) {
            AbsChessView chessView = chessViews.get(i);
            LauncherItem viewModel = chessView.getViewModel();
            // Setting each view's own model back on it rebinds the view in place, picking up
            // changes in the item it already holds.
            chessView.setViewModel(viewModel);
            chessView.invalidate();
        }
    }

    private void rebuildChessViews(ArrayList<AppItemInfo> items,
                                   OnTouchListener onTouchListener,
                                   OnClickListener onClickListener,
                                   OnLongClickListener onLongClickListener,
                                   int bindViewDelay,
                                   Context context,
                                   int longPressTimeout) {
        LinearLayout rowLayout = null;
        removeAllViews();
        if (chessViews != null) {
            chessViews.clear();
        }
        chessViews = new ArrayList<>();
        for (int i = 0, size = items.size(); i < size; i++) {
            // A new row starts every appsPerRow items. With 4 per row and 10 items, rows begin at
            // 0, 4 and 8 and hold 4, 4 and 2 views.
            if (i % appsPerRow == 0) {
                rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                addView(rowLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
            }
            AppItemInfo item = items.get(i);
            ChessView appItem = ChessViewFactory.createView(context);
            ((LauncherActivity) context).getLayoutHelper().bindView(appItem, bindViewDelay);
            appItem.setOnTouchListener(onTouchListener);
            appItem.setOnClickListener(onClickListener);
            appItem.setOnLongClickListener(onLongClickListener);
            appItem.setLongPressTimeout(longPressTimeout);
            appItem.setFocusable(true);
            appItem.bindItem(item);
            rowLayout.addView(appItem);

            chessViews.add(appItem);
            // Overwritten for each item, so onMeasure() uses the container size of the last view
            // built.
            itemWidth = appItem.getViewContext().config.containerSize;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Cannot get measured width before onMeasure
        // Calculate column spacing here
        int rowCount = getChildCount();
        if (rowCount < 1) {
            return;
        }
        // Divides the free width among the gaps. A width of 1000 with 4 items of 220 gives (1000 -
        // 880) / 3 = 40 px. The first column of each row gets no margin, and each later column
        // gets this value as its left margin.
        int spacing = (getMeasuredWidth() - appsPerRow * itemWidth) / (appsPerRow - 1);
        for (int i = 0; i < rowCount; i++) {
            ViewGroup rowLayout = (ViewGroup) getChildAt(i);
            for (int j = 1; j < rowLayout.getChildCount(); j++) {
                View column = rowLayout.getChildAt(j);
                LayoutParams lp = (LayoutParams) column.getLayoutParams();
                lp.leftMargin = spacing;
                column.setLayoutParams(lp);
            }
        }
    }
}
