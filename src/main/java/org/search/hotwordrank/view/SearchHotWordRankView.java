/*
 * Builds a ranked hot-word list entirely in code. updateRankData filters the incoming categories
 * into the categories list, then showTabs and showEntries rebuild the tab row and the entry column
 * from that list and the selected index. A tap on a tab changes selected and rebuilds both. A tap
 * on an entry hands the entry, the category name and the zero-based position to the callback. Both
 * show methods read selected, so it must stay within the bounds of categories.
 */
package org.search.hotwordrank.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.HotWordRankCallback;

import org.tercel.searchprotocol.lib.model.TopRankCategory;
import org.tercel.searchprotocol.lib.model.TopRankDetail;

/**
 * Stand-in for the hot word rank library's SearchHotWordRankView (an AAR no registry serves): a row
 * of category tabs over the chosen category's entries, numbered from 1. A tap on a tab shows that
 * category; a tap on an entry goes to the callback with the entry, the category's name and the
 * entry's position. Only the members this project calls.
 */
public class SearchHotWordRankView extends LinearLayout {
    private final LinearLayout tabs;
    private final LinearLayout entries;
    private final List<TopRankCategory> categories = new ArrayList<>();
    private HotWordRankCallback callback;
    private boolean nestedScrollView;
    /**
     * Index into categories of the tab being shown; it is kept across updates while it stays in
     * range.
     */
    private int selected;

    public SearchHotWordRankView(Context context) {
        this(context, null);
    }

    public SearchHotWordRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setOrientation(HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        entries = new LinearLayout(context);
        entries.setOrientation(VERTICAL);
        addView(entries, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * True when the view sits in a scrolling parent, which then does the scrolling.
     */
    public void setIsNestedScrollView(boolean nested) {
        nestedScrollView = nested;
        // When a scrolling parent handles the scroll, nested scrolling on this view is switched
        // off; otherwise it is switched on.
        setNestedScrollingEnabled(!nested);
    }

    public void setHotWordRankCallback(HotWordRankCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the categories that have entries. Returns false (and keeps what was shown) when none
     * has any.
     */
    public boolean updateRankData(List<TopRankCategory> data) {
        List<TopRankCategory> usable = new ArrayList<>();
        if (data != null) {
            for (TopRankCategory category : data) {
                // Null categories and categories without entries are dropped, so showEntries never
                // gets an empty list; e.g. three categories, one of them with an empty list, leave
                // two.
                if (category != null && category.getDetails() != null && !category.getDetails().isEmpty()) {
                    usable.add(category);
                }
            }
        }
        // Returning before the clear keeps the earlier categories and their views when the new
        // data holds nothing usable.
        if (usable.isEmpty()) {
            return false;
        }
        categories.clear();
        categories.addAll(usable);
        // Goes back to the first tab when the list has shrunk below the old selection; e.g.
        // selected 3 with two categories becomes 0.
        if (selected >= categories.size()) {
            selected = 0;
        }
        showTabs();
        showEntries();
        return true;
    }

    private void showTabs() {
        tabs.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            // Copied to a final local so that each listener keeps its own index instead of the
            // loop variable.
            final int index = i;
            TextView tab = text(categories.get(i).getName(), 15);
            tab.setTypeface(Typeface.DEFAULT, i == selected ? Typeface.BOLD : Typeface.NORMAL);
            tab.setTextColor(i == selected ? 0xff7330bf : Color.GRAY);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = index;
                    showTabs();
                    showEntries();
                }
            });
            // Zero width with weight 1 splits the row's width equally among the tabs.
            tabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void showEntries() {
        entries.removeAllViews();
        // categories is non-empty and selected is in range here, because updateRankData makes sure
        // of both before either show method runs.
        final TopRankCategory category = categories.get(selected);
        List<TopRankDetail> details = category.getDetails();
        for (int i = 0; i < details.size(); i++) {
            final int position = i;
            final TopRankDetail detail = details.get(i);
            // The number shown counts from 1, but the position passed to the callback counts from
            // 0; the first three rows get the highlight colour.
            TextView row = text((i + 1) + "  " + detail.getText(), 14);
            row.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            row.setTextColor(i < 3 ? 0xffff2e5a : 0xff444444);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onRankClick(detail, category.getName(), position);
                    }
                }
            });
            entries.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView text(String text, int sizeSp) {
        TextView view = new TextView(getContext());
        // 8dp is converted to pixels for the current display; e.g. at density 2 it is 16 pixels on
        // each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setText(text);
        return view;
    }
}
