package com.bellara.xallauncher.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of the all apps drawer: section headers, the recent apps row and the apps, laid out
 * by the grid adapter.
 */
public class AllAppsRecyclerView extends RecyclerView {

    /**
     * Told when an item of the list changes its state; viewType is the item's view type.
     */
    public interface OnItemStateChangedListener {
        void onItemStateChanged(View view, int viewType);
    }

    public AllAppsRecyclerView(Context context) {
        this(context, null);
    }

    public AllAppsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public AllAppsGridAdapter getAdapter() {
        return (AllAppsGridAdapter) super.getAdapter();
    }
}
