package com.bellara.project_xal.launcher.smartscreen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Set;

import launcher.guide.TagFlowAdapter;

/**
 * A flow of tags built by a TagFlowAdapter. A tap toggles the tag's selection (kept in the
 * adapter's selected ids) and is then passed to the click listener. The tags are rebuilt whenever
 * the adapter reports a change.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class TagFlowLayout extends FlowLayout implements TagFlowAdapter.OnDataChangedListener {
    private TagFlowAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagFlowAdapter adapter) {
        this.adapter = adapter;
        adapter.setListener(this);
        rebuildTags();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @Override
    public void onDataChanged() {
        rebuildTags();
    }

    private void rebuildTags() {
        removeAllViews();
        final Set<Integer> selected = adapter.getSelectedIds();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            View tagView = adapter.getView(this, i, item);
            tagView.setSelected(selected.contains(i) || adapter.shouldSelect(i, item));
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        selected.add(position);
                    } else {
                        selected.remove(position);
                    }
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    public interface OnTagClickListener {
        /**
         * Called after the tag's selection has been toggled.
         */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
