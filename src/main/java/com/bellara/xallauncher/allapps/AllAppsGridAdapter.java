/*
 * Feeds a RecyclerView grid from the entries of a SmartCardModel, where each entry's type field
 * decides the view type, the holder that gets built, how it is bound and how many columns it
 * spans. Views built for header, app, search, prediction and recent-row types are recorded in a
 * set so that setItemsAlpha can later fade all of them together. Taps on app cells are forwarded
 * to the caller's click listener only while the AllAppsSlider given through setAllAppsState is
 * absent or reports the states the gates accept, and the same state also blocks vertical
 * scrolling. setSearchResult rewrites the status text shown by empty-search rows, and attach,
 * detach and item-state events are passed on to cells that implement LayoutListener.
 */
package com.bellara.xallauncher.allapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.util.TypedValue;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.project_xal.launcher.allapps.AllAppsHintLauncher;
import com.bellara.project_xal.launcher.base.cell.AbsChessView;
import com.bellara.project_xal.launcher.base.cell.ChessView;
import com.bellara.xallauncher.Launcher;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import launcher.guide.ChessGridLayout;
import launcher.guide.ChessViewFactory;
import launcher.guide.LauncherItem;
import launcher.guide.LayoutListener;
import launcher.guide.StatsReporter;
import launcher.guide.TrackingClickListener;
import launcher.guide.DeviceUtils;
import launcher.guide.AllocationIds;
import launcher.guide.AppItemInfo;
import launcher.guide.AllAppsSlider;
import launcher.guide.SmartCardModel;
import launcher.guide.AppContextHolder;
import launcher.guide.ScreenUtils2;

public class AllAppsGridAdapter
        extends RecyclerView.Adapter<AllAppsGridAdapter.AppViewHolder>
        implements AllAppsRecyclerView.OnItemStateChangedListener {
    final Rect tempRect = new Rect();
    private LayoutInflater inflater;
    /**
     * Starts as the loading message and is replaced by setSearchResult; type 3 rows render it
     * through Html.fromHtml.
     */
    private String statusMessage;//list为空时消息显示为加载状态
    /**
     * Label of the activity that resolves a market search intent; it stays null when nothing
     * resolves, and then setSearchResult leaves the market message and intent untouched.
     */
    private String marketLabel;
    private String searchMarketMessage;
    private Intent marketIntent;
    private String searchQuery;
    /**
     * Holds whichever type 0 header was bound last, so getSectionHeaderHeight measures that view.
     */
    private TextView sectionHeader;//部分的表头view
    private View.OnTouchListener touchListener;//触摸事件监听
    private View.OnClickListener itemClickListener;//view被点击
    /**
     * Taps on grid cells reach itemClickListener only when no slider state was set or the state
     * reports 2; in any other state the tap is dropped.
     */
    private View.OnClickListener appClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (state == null || state.getState() == 2) {
                itemClickListener.onClick(v);
            }
        }
    };
    /**
     * Prediction-row taps get a wider gate than grid cells: state 4 is accepted as well as 2.
     */
    private View.OnClickListener predictionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {//预测view被点击
            if (state == null || state.getState() == 4
                    || state.getState() == 2) {
                itemClickListener.onClick(v);
            }
        }
    };
    private TrackingClickListener searchClickListener = new TrackingClickListener() {
        @Override
        public void onClick(View v) {
            // super.onClick runs first, so the listener set in the constructor gets the tap before
            // any logging.
            super.onClick(v);
            if (v.getTag() != null && v.getTag() instanceof AppItemInfo) {//如果带有包名的应用则上报
                AppItemInfo itemInfo = (AppItemInfo) v.getTag();
                String packageName;
                // An allocationId of 0 means the tag's own packageName is reported; any other id
                // is turned into a component class name through AllocationIds.
                if (itemInfo.allocationId == 0) {
                    packageName = itemInfo.packageName;
                } else {
                    packageName = AllocationIds.getComponentClassName(itemInfo.allocationId);
                }
                //字符串不为空，则开始上报
                if (!TextUtils.isEmpty(packageName)) {
                    StatsReporter.logAppClick("search_allapps", packageName);
                }
            }
            // This event is logged on every tap, including taps on views whose tag is not an
            // AppItemInfo.
            StatsReporter.logEvent(33697397);
        }
    };
    /**
     * Same reporting path as the search listener, but the click is logged under the recent-apps
     * label.
     */
    private TrackingClickListener recentClickListener = new TrackingClickListener() {
        @Override
        public void onClick(View v) {//最近的view被点击
            super.onClick(v);
            if (v.getTag() != null && v.getTag() instanceof AppItemInfo) {
                AppItemInfo itemInfo = (AppItemInfo) v.getTag();
                String packageName;
                if (itemInfo.allocationId == 0) {
                    packageName = itemInfo.packageName;
                } else {
                    packageName = AllocationIds.getComponentClassName(itemInfo.allocationId);
                }
                //如果包名不为空，则开始上报
                if (!TextUtils.isEmpty(packageName)) {
                    StatsReporter.logAppClick("allapps_recent_apps", packageName);
                }
            }
            StatsReporter.logEvent(33697653);
        }
    };
    private View.OnLongClickListener longClickListener;//长按操作事件
    private Launcher launcher;
    private AllAppsSpanSizeLookup spanSizeLookup;
    private GridLayoutManager layoutManager;
    /**
     * Stays 0 until setAppsPerRow is called, so the prediction row built in the constructor starts
     * with 0 columns; that is why createItemViewHolder sets the count on it again.
     */
    int appsPerRow;//每行多少个应用
    int startMargin;//所有项起点的边缘
    int startOffset;
    int sectionMargin;//部分的边缘
    int sectionYOffset;//部分y轴偏移
    int fastScrollThumbWidth;
    /**
     * Half of (icon top/bottom padding minus prediction bottom padding); for example, 12px and 4px
     * give (−4 + 12) / 2 = 4.
     */
    int predictionPaddingOffset;
    int touchSlop;

    boolean searchActive;
    SmartCardModel dataModel;
    Paint sectionTextPaint;
    Paint dividerPaint;

    /**
     * When false, attach and detach still reach the base adapter, but LayoutListener cells are not
     * notified.
     */
    private boolean visibilityEnabled = true;
    private final int containerId;

    /**
     * A single shared instance: every type 10 holder wraps this same view rather than a new one.
     */
    ChessGridLayout predictionRow;
    private final int bottomSpacerHeight;
    private AllAppsHintLauncher hintView;
    private AppViewHolder hintHolder;
    /**
     * Null until setAllAppsState is called; while it is null, clicks and scrolling are allowed.
     */
    private AllAppsSlider state;

    /**
     * Collects the header, app, search and prediction-row views as they are created so
     * setItemsAlpha can reach them; nothing in this class removes entries.
     */
    private Set<View> boundViews;

    public AllAppsGridAdapter(Launcher launcher, SmartCardModel apps, View.OnTouchListener touchListener, View.OnClickListener clickListener,
                              View.OnLongClickListener longClickListener, int containerId) {
        this.containerId = containerId;
        Resources res = launcher.getResources();
        this.launcher = launcher;
        this.dataModel = apps;

        this.statusMessage = res.getString(R.string.all_apps_loading_message);

        spanSizeLookup = new AllAppsSpanSizeLookup();
        // The layout manager starts with a single span and only gets its real column count from
        // setAppsPerRow.
        layoutManager = new AppsGridLayoutManager(launcher);
        layoutManager.setSpanSizeLookup(spanSizeLookup);

        inflater = LayoutInflater.from(launcher);

        this.touchListener = touchListener;
        itemClickListener = clickListener;
        // Search and recent-app listeners log their own stats and then delegate to the same click
        // listener as the grid.
        searchClickListener.setListener(clickListener);
        recentClickListener.setListener(clickListener);
        this.longClickListener = longClickListener;

        startMargin = res.getDimensionPixelSize(R.dimen.all_apps_grid_view_start_margin);
        startOffset = res.getDimensionPixelSize(R.dimen.all_apps_grid_view_start_offsets);
        sectionMargin = res.getDimensionPixelSize(R.dimen.all_apps_grid_view_margin_section);
        sectionYOffset = res.getDimensionPixelSize(R.dimen.all_apps_grid_section_y_offset);

        fastScrollThumbWidth = res.getDimensionPixelOffset(
                R.dimen.container_fastscroll_alphabetic_thumb_width);

        sectionTextPaint = new Paint();
        sectionTextPaint.setTextSize(res.getDimensionPixelSize(R.dimen.all_apps_grid_section_text_size));
        int sectionTextColor = res.getColor(R.color.all_apps_grid_left_section_text_color);

        sectionTextPaint.setColor(sectionTextColor);
        sectionTextPaint.setAntiAlias(true);

        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, res.getDisplayMetrics()));
        dividerPaint.setColor(res.getColor(R.color.all_apps_grid_divider_color));
        dividerPaint.setAntiAlias(true);

        //顶部和底部padding不一样
        int diff = -res.getDimensionPixelSize(R.dimen.all_apps_prediction_icon_bottom_padding)
                + res.getDimensionPixelSize(R.dimen.all_apps_icon_top_bottom_padding);
        predictionPaddingOffset = diff / 2;

        PackageManager pm = launcher.getPackageManager();
        // The lookup uses an empty query only to learn whether any market app is installed and to
        // read its label.
        ResolveInfo info = pm.resolveActivity(buildMarketSearchIntent(""), PackageManager.MATCH_DEFAULT_ONLY);
        if (info != null) {
            marketLabel = info.loadLabel(pm).toString();
        }

        touchSlop = ViewConfiguration.get(launcher.getApplicationContext()).getScaledTouchSlop();

        // Height given to the final spacer row so the last apps can scroll clear of the bottom
        // edge.
        bottomSpacerHeight = ScreenUtils2.dpToPx(launcher, 60.0F);

        hintView = new AllAppsHintLauncher(launcher);
        predictionRow = new ChessGridLayout(launcher, appsPerRow);

        boundViews = new HashSet<View>();
    }

    /**
     * Keeps the span lookup and the layout manager in step; rows that fill the width return this
     * value as their span size.
     */
    public void setAppsPerRow(int appsPerRow) {
        this.appsPerRow = appsPerRow;
        layoutManager.setSpanCount(appsPerRow);//设置布局
    }

    public void setSearchActive(boolean search) {
        this.searchActive = search;
    }

    /**
     * Builds the no-result text for a query; the market hint and its intent are built only when a
     * market app was found at construction time, otherwise earlier values remain.
     */
    @SuppressLint("StringFormatInvalid")
    public void setSearchResult(String query) {
        Resources resources = launcher.getResources();
        String string = resources.getString(R.string.xal_all_apps_search_no_result);
        searchQuery = query;
        // The query is HTML-escaped and formatted with Locale.US, since the result is later shown
        // through Html.fromHtml.
        statusMessage = String.format(Locale.US, string, TextUtils.htmlEncode(query));
        if (marketLabel != null) {
            searchMarketMessage = String.format(Locale.US, resources.getString(R.string.all_apps_search_market_message), marketLabel);
            marketIntent = buildMarketSearchIntent(query);
        }
    }

    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createItemViewHolder(group, viewType);
    }

    @Override
    public void onBindViewHolder(AppViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    /**
     * viewType is an entry's type field; types 1 and 6 are set up identically with containerId,
     * type 4 binds to a fixed container and logs search clicks, and any type not listed (for
     * example 2, 5 or 7) throws.
     */
    public AppViewHolder createItemViewHolder(ViewGroup parent, final int viewType) {
        final Launcher launcher = this.launcher;
        switch (viewType) {
            case 0: {
                TextView view = new TextView(parent.getContext());
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                if (params == null) {
                    params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                }
                // This 8dp top margin is later added to the measured height in
                // getSectionHeaderHeight.
                params.topMargin = ScreenUtils2.dpToPx(AppContextHolder.getContext(), 8.0F);
                view.setLayoutParams(params);
                view.setTextSize(16);
                // Semi-transparent white: alpha 0x66 out of 0xFF over white.
                view.setTextColor(0x66FFFFFF);
                boundViews.add(view);
                return new AppViewHolder(view);
            }
            case 1: {
                ChessView chessView = ChessViewFactory.createView(launcher);
                ((LauncherActivity) launcher).getLayoutHelper().bindView(chessView, containerId);
                chessView.setOnTouchListener(touchListener);
                chessView.setOnClickListener(appClickListener);
                chessView.setOnLongClickListener(longClickListener);
                ViewConfiguration configuration =
                        ViewConfiguration.get(parent.getContext());
                chessView.setLongPressTimeout(ViewConfiguration.getLongPressTimeout());
                chessView.setFocusable(true);
                boundViews.add(chessView);
                return new AppViewHolder(chessView);
            }
            case 3: {
                View view = inflater.inflate(R.layout.all_apps_empty_search, parent, false);
                return new AppViewHolder(view);
            }
            case 4: {
                ChessView chessView = ChessViewFactory.createView(launcher);
                ((LauncherActivity) launcher).getLayoutHelper().bindView(chessView, -106L);
                chessView.setOnTouchListener(touchListener);
                chessView.setOnClickListener(searchClickListener);
                chessView.setOnLongClickListener(longClickListener);
                ViewConfiguration configuration =
                        ViewConfiguration.get(parent.getContext());
                chessView.setLongPressTimeout(ViewConfiguration.getLongPressTimeout());
                chessView.setFocusable(true);
                boundViews.add(chessView);
                return new AppViewHolder(chessView);
            }
            case 6: {
                ChessView chessView = ChessViewFactory.createView(launcher);
                ((LauncherActivity) launcher).getLayoutHelper().bindView(chessView, containerId);
                chessView.setOnTouchListener(touchListener);
                chessView.setOnClickListener(appClickListener);
                chessView.setOnLongClickListener(longClickListener);
                ViewConfiguration configuration =
                        ViewConfiguration.get(parent.getContext());
                chessView.setLongPressTimeout(ViewConfiguration.getLongPressTimeout());
                chessView.setFocusable(true);
                boundViews.add(chessView);
                return new AppViewHolder(chessView);
            }
            // A bare spacer; its height is set in bindItem depending on whether it is the last
            // entry.
            case 8:
                return new AppViewHolder(new View(parent.getContext()));
            case 9: {
                // The same hintView is wrapped each time and hintHolder keeps only the newest
                // holder.
                hintHolder = new AppViewHolder(hintView);
                return hintHolder;
            }
            case 10: {
                // The shared row's column count is refreshed here, since the constructor built it
                // before appsPerRow was known.
                predictionRow.setAppsPerRow(appsPerRow);
                boundViews.add(predictionRow);
                return new AppViewHolder(predictionRow);
            }
        }
        throw new RuntimeException("Unexpected view type");
    }

    /**
     * Positions index dataModel's entries directly, so the entries must not change without the
     * adapter being notified; types 6 and 9 have no binding step.
     */
    public void bindItem(AppViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0: {
                SmartCardModel.ListItem2 item = dataModel.getEntries().get(position);
                sectionHeader = (TextView) holder.contentView;
                sectionHeader.setText(item.label);
                break;
            }
            case 1: {
                SmartCardModel.ListItem2 item = dataModel.getEntries().get(position);
                AppItemInfo info = item.app;
                AbsChessView view = (AbsChessView) holder.contentView;
                // The identity check skips re-setting an unchanged model, whereas search cells
                // (type 4) always reset theirs.
                if (view.getViewModel() != info) {
                    view.setViewModel(info);
                }
                break;
            }
            case 3: {
                TextView tv = (TextView) holder.contentView;
                tv.setText(Html.fromHtml(statusMessage));
                // With an empty list the message is centred; otherwise it sits at the start edge,
                // centred vertically.
                tv.setGravity(dataModel.isEmptyList() ? Gravity.CENTER : Gravity.START|Gravity.CENTER_VERTICAL);
                break;
            }
            case 4: {
                SmartCardModel.ListItem2 item = dataModel.getEntries().get(position);
                AppItemInfo info = item.app;
                AbsChessView view = (AbsChessView) holder.contentView;
                view.setViewModel(info);
                break;
            }
            case 8: {
                ViewGroup.LayoutParams lp = holder.contentView.getLayoutParams();
                int height = 0;
                // Only the final spacer gets height; for example, with 20 entries the spacer at
                // position 19 is 60dp tall and spacers elsewhere collapse to 0.
                if (position == getItemCount() - 1) {//底部的
                    height = bottomSpacerHeight;
                }
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                } else {
                    lp.height = height;
                }
                holder.contentView.setLayoutParams(lp);
                break;
            }
            case 10: {
                SmartCardModel.ListItem2 item = dataModel.getEntries().get(position);
                ((ChessGridLayout) holder.contentView).setItems( item.recentItems, touchListener,
                        predictionClickListener, longClickListener, containerId);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataModel.getEntries().size();
    }

    @Override
    public int getItemViewType(int position) {
        SmartCardModel.ListItem2 item = dataModel.getEntries().get(position);
        return item.type;
    }

    private Intent buildMarketSearchIntent(String query) {
        Uri uri = Uri.parse("market://search").buildUpon()
                .appendQueryParameter("q", query)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        return intent;
    }

    /**
     * An attached LayoutListener cell receives onPause; the matching detach path below sends
     * onRelease.
     */
    public void handleViewAttached(AppViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (!visibilityEnabled){
            return ;
        }
        View contentView = holder.contentView;
        if (contentView instanceof LayoutListener) {
            ((LayoutListener) contentView).onPause();
        }
    }

    public void handleViewDetached(AppViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (!visibilityEnabled){
            return ;
        }
        View contentView = holder.contentView;
        if (contentView instanceof LayoutListener) {
            ((LayoutListener) contentView).onRelease();
        }
    }

    @Override
    public void onViewAttachedToWindow(AppViewHolder appViewHolder) {
        handleViewAttached(appViewHolder);
    }

    @Override
    public void onViewDetachedFromWindow(AppViewHolder appViewHolder) {
        handleViewDetached(appViewHolder);
    }

    @Override
    public void onItemStateChanged(View view, int viewType) {
        if (viewType != 4) {
            dispatchVisibility(false);
        }
    }

    // 通知当前可见的子view
    void dispatchVisibility(boolean visible) {
        // Walks the visible range inclusively; for each LayoutListener view, visible=true sends
        // onPause and false sends onRelease.
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        for (int i = start; i <= end; i++) {
            View v = layoutManager.findViewByPosition(i);
            if (v instanceof LayoutListener) {
                if (visible) {
                    ((LayoutListener) v).onPause();
                } else {
                    ((LayoutListener) v).onRelease();
                }
            }
        }
    }

    void setVisibilityEnabled(boolean visibilityEnabled){
        this.visibilityEnabled = visibilityEnabled;
    }

    public ChessGridLayout getPredictionRow() {
        return predictionRow;
    }

    /**
     * Returns 0 until a header has been bound; otherwise it returns the header's measured height
     * plus its top margin, for example 40px + 8dp.
     */
    public int getSectionHeaderHeight() {
        if (sectionHeader == null) {
            return 0;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) sectionHeader.getLayoutParams();
        if (layoutParams == null) {
            return sectionHeader.getMeasuredHeight();
        }

        return sectionHeader.getMeasuredHeight() + layoutParams.topMargin;
    }

    public void setHintListener(final Launcher.State listener) {
        if (hintView != null) {
            hintView.onStateChanged(listener);
        }
    }

    /**
     * The hint is returned only while this app is not the default launcher, and null once it is.
     */
    public View getHintView() {
        Context context = AppContextHolder.getContext();
        if (!DeviceUtils.isDefaultLauncher(context)) {
            return hintView;
        }
        return null;
    }

    /**
     * Cell types 1, 4 and 6 take one column and every other type fills the whole row; for example,
     * with appsPerRow 5 a header spans 5 columns and an app spans 1.
     */
    public class AllAppsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {


        public AllAppsSpanSizeLookup() {
            // Span indices are cached, so span sizes must stay consistent with the entries until
            // the adapter is notified of a change.
            setSpanIndexCacheEnabled(true);
        }


        @Override
        public int getSpanSize(int position) {
            int viewType = dataModel.getEntries().get(position).type;
            switch (viewType) {
                case 1:
                case 4:
                case 6:
                    return 1;
                case 9:
                    return appsPerRow;
                case 10:
                    return appsPerRow;
            }

            return appsPerRow;
        }
    }


    /**
     * Applies one alpha to every recorded view; chess cells that hold a model also drop their
     * cache before being invalidated so they redraw at the new alpha.
     */
    public void setItemsAlpha(float alpha) {
        if (boundViews == null || boundViews.isEmpty()) {
            return;
        }
        for (View view : boundViews) {
            view.setAlpha(alpha);
            if (view instanceof AbsChessView) {
                AbsChessView chessView = (AbsChessView) view;
                LauncherItem itemInfo = chessView.getViewModel();
                if (itemInfo != null) {
                    chessView.clearCache();
                }
            }
            view.invalidate();
        }
    }

    public void setAllAppsState(AllAppsSlider state) {
        this.state = state;
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        /**
         * The same view as itemView, kept as a public field so binding code can cast it directly.
         */
        public View contentView;

        public AppViewHolder(View itemView) {
            super(itemView);
            this.contentView = itemView;
        }
    }

    /**
     * A vertical grid that takes its accessibility counts from dataModel rather than from the
     * adapter: an empty list reports 0 rows.
     */
    public class AppsGridLayoutManager extends GridLayoutManager {
        public AppsGridLayoutManager(Context context) {
            super(context, 1, VERTICAL, false);
        }

        @Override
        public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
            super.onInitializeAccessibilityEvent(event);
            event.setItemCount(dataModel.getItemCount());
        }

        @Override
        public int getRowCountForAccessibility(RecyclerView.Recycler recycler, RecyclerView.State state) {
            return dataModel.isEmptyList() ? 0 : super.getRowCountForAccessibility(recycler, state);
        }

        @Override
        public boolean canScrollVertically() {
            // Scrolling is refused whenever a slider state is set and reports anything other than
            // 2.
            if (state != null && state.getState() != 2)
                return false;
            return super.canScrollVertically();
        }
    }

}
