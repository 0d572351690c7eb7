/*
 * Shows a grid of apps in two modes that share one list: refreshApps fills it from the recommend
 * provider, search from the package manager's launchable activities, and both pass through show,
 * which resets the card to collapsed, hides it when empty and otherwise builds the grid with bind.
 * lastQuery tells the modes apart: null means the recommended list is showing, any string means a
 * search, and refresh, openApp and the click report all read it. A show-more tap flips expanded
 * and rebuilds the grid.
 */
package com.bellara.search.main.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellara.search.main.framework.SearchCardTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import launcher.guide.AppEntry;
import launcher.guide.ProviderRegistry;
import launcher.guide.R;
import launcher.guide.RecommendAppProvider;
import launcher.guide.SearchCard;
import launcher.guide.SearchReporter;

/**
 * The apps card. On the main page it shows the launcher's recommended apps; on the result page the
 * installed apps whose name holds the typed text (names starting with it first). Four apps show
 * in a row; the title bar's show-more control opens the rest. A tap starts the app.
 */
public class SearchAppCardView extends LinearLayout implements SearchCard, View.OnClickListener {
    /**
     * Passed to the matching-degree listener each time the card shows a non-empty list.
     */
    private static final int DEGREE = 9998;
    /**
     * Apps per grid row, and also how many show while the card is collapsed.
     */
    private static final int ROW = 4;

    private final SearchCardTitleBar titleBar;
    private final LinearLayout grid;
    private final List<App> apps = new ArrayList<>();
    private OnMatchingDegreeChangedListener matchingListener;
    /**
     * Set to false by every show, so a new list always starts collapsed; only the show-more tap
     * turns it on.
     */
    private boolean expanded;
    private String lastQuery;

    static class App {
        final ComponentName component;
        final CharSequence label;
        final Drawable icon;

        App(ComponentName component, CharSequence label, Drawable icon) {
            this.component = component;
            this.label = label;
            this.icon = icon;
        }
    }

    public SearchAppCardView(Context context) {
        this(context, null);
    }

    public SearchAppCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.search_app_card, this, true);
        titleBar = (SearchCardTitleBar) findViewById(R.id.search_card_title_bar);
        titleBar.setTile(R.string.search_result_app_title);
        titleBar.setShowMoreOnClickListener(this);
        grid = (LinearLayout) findViewById(R.id.search_app_grid);
    }

    @Override
    public void setOnMatchingDegreeChangedListener(OnMatchingDegreeChangedListener listener) {
        matchingListener = listener;
    }

    /**
     * Main page: the recommended apps.
     */
    public void refreshApps() {
        // Clearing the query marks main-page mode, which makes refresh do nothing and makes
        // openApp report the tap as navigation.
        lastQuery = null;
        RecommendAppProvider provider = ProviderRegistry.getRecommendProvider();
        List<App> found = new ArrayList<>();
        // Asks for ROW * 2, that is 8, entries; a null answer leaves the list empty and hides the
        // card.
        List<AppEntry> entries = provider.getRecommendAppList(ROW * 2);
        if (entries != null) {
            for (AppEntry entry : entries) {
                // A missing bitmap gives a null icon rather than skipping the app.
                Bitmap icon = provider.getIcon(entry.getComponentName());
                found.add(new App(entry.getComponentName(), entry.getLabel(),
                        icon == null ? null : new BitmapDrawable(getResources(), icon)));
            }
        }
        show(found);
    }

    /**
     * Result page: the installed apps matching the text; empty text hides the card.
     */
    public void search(String text) {
        // Trimmed so "  ca " searches "ca"; null becomes the empty string, which is not null, so a
        // later refresh repeats this empty search and keeps the card hidden.
        lastQuery = text == null ? "" : text.trim();
        if (TextUtils.isEmpty(lastQuery)) {
            show(null);
            return;
        }
        // Both the query and each label are lowered with the default locale, so matching ignores
        // case.
        String query = lastQuery.toLowerCase(Locale.getDefault());
        PackageManager pm = getContext().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<App> starting = new ArrayList<>();
        List<App> containing = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            CharSequence label = info.loadLabel(pm);
            String name = label == null ? "" : label.toString().toLowerCase(Locale.getDefault());
            // A null label counts as the empty string and so never matches a non-empty query.
            if (!name.contains(query)) {
                continue;
            }
            App app = new App(new ComponentName(info.activityInfo.packageName, info.activityInfo.name),
                    label, info.loadIcon(pm));
            // Prefix matches go first: for "ca", Calculator lands in starting and Scanner in
            // containing, so Calculator shows first; each group keeps the package manager's order.
            if (name.startsWith(query)) {
                starting.add(app);
            } else {
                containing.add(app);
            }
        }
        starting.addAll(containing);
        show(starting);
    }

    /**
     * Runs the last search again (the installed apps may have changed).
     */
    public void refresh() {
        // Only a search is repeated; after refreshApps lastQuery is null and the recommended list
        // stays as it is.
        if (lastQuery != null) {
            search(lastQuery);
        }
    }

    /**
     * The card keeps nothing to reset when its page hides.
     */
    public void onReset() {
    }

    /**
     * The card keeps no selection.
     */
    public void resetSelection() {
    }

    private void show(List<App> found) {
        apps.clear();
        if (found != null) {
            apps.addAll(found);
        }
        expanded = false;
        if (apps.isEmpty()) {
            // The main page shows its cards itself; an empty card then shows nothing.
            grid.removeAllViews();
            titleBar.setVisibility(GONE);
            setVisibility(GONE);
            return;
        }
        titleBar.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        bind();
        if (matchingListener != null) {
            matchingListener.onMatchingDegreeChanged(DEGREE);
        }
    }

    private void bind() {
        grid.removeAllViews();
        // With 10 apps this is 4 while collapsed and 10 while expanded.
        int count = expanded ? apps.size() : Math.min(ROW, apps.size());
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // A new horizontal row starts at indices 0, 4, 8 and so on, so row is set before the
            // first cell is added to it.
            if (i % ROW == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final App app = apps.get(i);
            View cell = LayoutInflater.from(getContext()).inflate(R.layout.search_app_item, row, false);
            ((ImageView) cell.findViewById(R.id.search_app_icon)).setImageDrawable(app.icon);
            ((TextView) cell.findViewById(R.id.search_app_label)).setText(app.label);
            // The index in the whole list, sent with the click report.
            final int position = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openApp(v, app, position);
                }
            });
            // Zero width with weight 1 gives each of the ROW columns an equal share.
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (row != null) {
            // Empty cells keep the last row's apps in their columns.
            for (int i = count % ROW; i > 0 && i < ROW; i++) {
                // With 10 apps expanded the last row holds 2, so the loop adds fillers for i = 2
                // and 3; when count is a multiple of ROW it starts at 0 and adds nothing.
                row.addView(new View(getContext()), new LayoutParams(0, 1, 1));
            }
        }
        // The show-more control appears only when there are more apps than one row holds, and its
        // rotation follows expanded.
        if (apps.size() > ROW) {
            titleBar.showShowMore();
            titleBar.setShowMoreRotation(expanded);
        } else {
            titleBar.hideShowMore();
        }
    }

    private void openApp(View view, App app, int position) {
        // The provider is told of the tap first; the third argument is true only while the
        // recommended list is showing.
        ProviderRegistry.getRecommendProvider().onClickApp(view, app.component, lastQuery == null, false);
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(app.component)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // A failed start, such as an app removed since the list was built, is ignored, and the tap
        // is still reported below.
        try {
            getContext().startActivity(intent);
        } catch (Exception ignored) {
        }
        SearchReporter.logResultClick(String.valueOf(position), "ter_app",
                lastQuery == null ? "ter_navigation" : "ter_search_local");
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's show-more view is handled; the grid is rebuilt from the same apps
        // without a new lookup.
        if (titleBar.isShowMoreView(v)) {
            expanded = !expanded;
            bind();
        }
    }
}
