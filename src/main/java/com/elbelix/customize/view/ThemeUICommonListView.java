/*
 * Builds a grid list whose column count, spacing and appearance come from XML attributes read at
 * construction. It wraps a ThemeListAdapter in a CommonAdapter and attaches a header that supplies
 * the banner and tag views. Item width is derived from the screen width so each cell fills its
 * column, and updateColumns repeats that computation when the column count changes at runtime.
 * Listeners, style and item data are forwarded to the inner ThemeListAdapter.
 */
package com.elbelix.customize.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.customize.view.recycler.ThemeCommonHeader;

import java.util.List;

import launcher.guide.ThemeResources2;
import launcher.guide.ThemeListAdapter;
import launcher.guide.ThemeCardViewHolder;
import launcher.guide.ThemeItemViewHolder;
import launcher.guide.ClickableVideoHolder;
import launcher.guide.SpanAdapterWrapper;
import launcher.guide.ScreenUtil;
import launcher.guide.CommonAdapter;
import launcher.guide.GridSpanSizeLookup;
import launcher.guide.HeaderUtil;

public class ThemeUICommonListView<T> extends RecyclerView {
    protected ThemeCommonHeader header;
    private Context appContext;
    private ThemeListAdapter themeListAdapter;
    private GridLayoutManager layoutManager;
    private SpanAdapterWrapper spanAdapterWrapper;
    /**
     * Indexed by the list_appearance_style attribute, so that attribute must be 0, 1 or 2 or
     * construction throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] APPEARANCE_STYLES = {0, 1, 2};

    public ThemeUICommonListView(Context context) {
        this(context, null);
    }

    public ThemeUICommonListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeUICommonListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appContext = context.getApplicationContext();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ThemeResources2.styleable.ThemeUICommonListView, defStyleAttr, 0);
        applyStyledAttributes(typedArray);
        typedArray.recycle();
    }

    private void applyStyledAttributes(TypedArray typedArray) {
        int appearanceStyle = typedArray.getInt(ThemeResources2.styleable.ThemeUICommonListView_list_appearance_style, 0);
        int spanCount = typedArray.getInt(ThemeResources2.styleable.ThemeUICommonListView_list_column_num, 2);
        int spacing = typedArray.getDimensionPixelOffset(ThemeResources2.styleable.ThemeUICommonListView_list_spacing, 0);
        int padding = ScreenUtil.dpToPx(appContext, 4.0f);
        // Spacing sits before, between and after the columns, plus a fixed 4 dp. For example, a
        // 1080 px screen, 10 px spacing, 2 columns and 4 dp = 12 px give (1080 − 42) / 2 = 519 px.
        // The column count is the divisor, so it must be positive.
        int totalSpacing = (spacing * (spanCount + 1) + padding);
        int itemWidth = (ScreenUtil.getScreenWidth() - totalSpacing) / spanCount;
        layoutManager = new GridLayoutManager(appContext, spanCount);
        themeListAdapter = new ThemeListAdapter(appContext, itemWidth, APPEARANCE_STYLES[appearanceStyle]);
        CommonAdapter commonAdapter = new CommonAdapter(themeListAdapter);
        setAdapter(commonAdapter);
        setLayoutManager(layoutManager);
        // getAdapter() returns the CommonAdapter set just above, so setAdapter has to run before
        // this cast.
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup((CommonAdapter) getAdapter(), spanCount));
        header = new ThemeCommonHeader(appContext);
        HeaderUtil.attach(this, header);
        spanAdapterWrapper = new SpanAdapterWrapper(appContext, commonAdapter);
        spanAdapterWrapper.setSpanCount(spanCount);
        // The decoration is given the same span count as the grid, so both work from the same
        // number of columns.
        addItemDecoration(spanAdapterWrapper);
    }

    public void setThemeItemListener(ThemeItemViewHolder.ThemeClickListener cardListener) {
        themeListAdapter.setThemeItemListener(cardListener);
    }

    public void setWallpaperItemListener(ClickableVideoHolder.ItemClickListener listener) {
        themeListAdapter.setWallpaperItemListener(listener);
    }

    public void setCategoryItemListener(ThemeCardViewHolder.CardClickListener listener) {
        themeListAdapter.setCategoryItemListener(listener);
    }

    public void setAppearanceStyle(int styleIndex) {
        themeListAdapter.setStyle(styleIndex);
    }

    /**
     * Uses the same width formula as construction, with columns as the divisor. The adapter width,
     * layout manager, decoration and a newly built span-size lookup all take the new count, so
     * they stay in agreement.
     */
    public void updateColumns(int columns, int spacing) {
        int padding = ScreenUtil.dpToPx(appContext, 4.0f);
        int totalSpacing = (spacing * (columns + 1) + padding);
        int itemWidth = (ScreenUtil.getScreenWidth() - totalSpacing) / columns;
        themeListAdapter.setItemWidth(itemWidth);
        layoutManager.setSpanCount(columns);
        spanAdapterWrapper.setSpanCount(columns);
        setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup((CommonAdapter) getAdapter(), layoutManager.getSpanCount()));
    }

    public ThemeListAdapter getThemeListAdapter() {
        return themeListAdapter;
    }

    public void setItems(List<T> items, int addMode) {
        // addMode 2 (a loaded next page) appends; 1 (a refresh) and any other value replace the
        // whole list.
        if (addMode == 2) {
            themeListAdapter.appendItems(items);
        } else {
            themeListAdapter.replaceItems(items);
        }
    }

    /**
     * The header is created in the constructor, so this and getScrollableTagsView can be called as
     * soon as the view exists.
     */
    public SlideBannerView getSlideBannerView() {
        return header.getSlideBannerView();
    }

    public ScrollableTagsView getScrollableTagsView() {
        return header.getScrollableTagsView();
    }
}
