/*
 * Hosts a category list and, on a row tap, asks the adapter for that row's category index and
 * opens a screen for it. Indices 1 to 9 open a collections screen for that index, and every other
 * value, including null or out of range, opens the personalize screen. The layout is inflated in
 * the constructor, and the list is wired in onFinishInflate, which the framework calls after XML
 * inflation.
 */
package com.pribetix.refactor.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import launcher.guide.ActionRouter;
import launcher.guide.AppResources;
import launcher.guide.CategoryAdapter;
import launcher.guide.MarketLauncher;

public class AppCategoryListWidget extends FrameLayout {
    private CategoryAdapter categoryAdapter;

    public AppCategoryListWidget(Context context) {
        this(context, null);
    }

    public AppCategoryListWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppCategoryListWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Adds the layout's children to this view, so onFinishInflate can find the list view by
        // id.
        inflate(context, AppResources.Layouts.app_plus__category_list_widget, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ListView listView = (ListView) findViewById(
                AppResources.Ids.app_plus__category_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Integer index = categoryAdapter.getCategoryIndex(position);
                // Anything outside 0..9 is clamped to 0; for example, 12 becomes 0 and opens
                // personalize, while 3 opens collections for index 3.
                if (index == null || index < 0 || index > 9) {
                    index = 0;
                }

                Context context = getContext();
                if (context != null) {
                    if (index > 0) {
                        MarketLauncher.startCollectionsActivity(context, index, null, null, true);
                    } else {
                        ActionRouter.openPersonalize(context);
                    }
                }
            }
        });
        // The adapter is created after the listener is set, which works because the listener reads
        // categoryAdapter only when a click arrives.
        categoryAdapter = new CategoryAdapter();
        listView.setAdapter(categoryAdapter);
    }
}
