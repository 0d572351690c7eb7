/*
 * Shows a horizontally scrolling row of tags, each a fixed 70 × 32 dp cell with 4 dp on both
 * sides. The tags come from a TagsAdapter created while the view is constructed. Tag data and the
 * click listener are passed straight through to that adapter.
 */
package com.elbelix.customize.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import launcher.guide.TagItem;
import launcher.guide.ScreenUtil;
import launcher.guide.TagsAdapter;

public class ScrollableTagsView extends RecyclerView {
    private Context context;
    private TagsAdapter tagsAdapter;

    public interface TagClickListener {
        void onTagClick(View view, TagItem item);
    }

    public ScrollableTagsView(Context context) {
        this(context, null);
    }

    public ScrollableTagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Runs from the three-argument constructor, which the other two chain to, so the adapter and
     * decoration exist as soon as any constructor returns.
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        tagsAdapter = new TagsAdapter(context);
        setAdapter(tagsAdapter);
        // The sizes are converted from dp to pixels once here. Each tag gets the spacing on both
        // its left and right, so neighbouring tags end up 8 dp apart, for example 24 px at a
        // density of 3.
        int spacing = ScreenUtil.dpToPx(context, 4.0f);
        int itemWidth = ScreenUtil.dpToPx(context, 70.0f);
        int itemHeight = ScreenUtil.dpToPx(context, 32.0f);
        addItemDecoration(new TagSpacingDecoration(spacing, itemWidth, itemHeight));
    }

    public void setTagsListener(TagClickListener listener) {
        tagsAdapter.setOnTagClickListener(listener);
    }

    public void setTags(List<TagItem> tags) {
        if (tagsAdapter != null) {
            tagsAdapter.setTags(tags);
        }
    }

    class TagSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private int itemWidth;
        private int itemHeight;

        public TagSpacingDecoration(int spacing,int itemWidth,int itemHeight) {
            this.spacing = spacing;
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            view.getLayoutParams().width = itemWidth;
            view.getLayoutParams().height = itemHeight;
        }
    }
}
