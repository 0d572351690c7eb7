/*
 * Shows subject entries as a two-column table of images loaded with Glide. All items share one
 * View.OnClickListener, and each clicked view holds its SubjectInfo under the tag_data key. Every
 * constructor calls init, which builds the table once. setData clears and rebuilds all rows on
 * each call.
 */
package com.pribetix.refactor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.List;

import launcher.guide.AppResources;
import launcher.guide.SubjectInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** 专题组件(类似瓷片) */
public class SubjectGridView extends FrameLayout {

    private View.OnClickListener clickListener;
    private TableLayout tableLayout;

    private void init() {
        int defaultContentPadding = getResources().getDimensionPixelSize(AppResources.Dimens.app_plus__content_padding);
        // Horizontal content padding on both sides and none vertically; the top spacing comes from
        // each row instead.
        setPadding(defaultContentPadding, 0, defaultContentPadding, 0);
        tableLayout = new TableLayout(getContext());
        // 横向填充满
        tableLayout.setColumnStretchable(0, true);
        tableLayout.setColumnStretchable(1, true);
        LayoutParams params = this.generateDefaultLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.MATCH_PARENT;
        addView(tableLayout, params);
    }

    public SubjectGridView(Context context) {
        super(context);
        init();
    }

    public SubjectGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubjectGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Must be set before setData, since each item view receives the listener when it is created.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * data must not be null. Even indexes start a new row with top padding and get right padding;
     * odd indexes join that row with left padding. Five items give rows [0,1], [2,3] and [4], and
     * the last row holds one cell.
     */
    public void setData(List<SubjectInfo> data) {
        int horizontalPadding = getResources()
                .getDimensionPixelSize(AppResources.Dimens.app_plus__subject_view_horizontal_padding);
        int verticalPadding = getResources().getDimensionPixelSize(
                AppResources.Dimens.app_plus__subject_view_vertical_padding);
        tableLayout.removeAllViews();
        int size = data.size();
        TableRow row = null;
        for (int i = 0; i < size; i++) {
            boolean left = false;
            boolean right = false;
            switch (i % 2) {
                case 0:
                    row = new TableRow(getContext());
                    row.setPadding(0, verticalPadding, 0, 0);
                    tableLayout.addView(row);
                    right = true;
                    break;
                case 1:
                    left = true;
                    break;
            }
            SubjectInfo subjectInfo = data.get(i);
            View itemView = createItemView(subjectInfo);
            itemView.setOnClickListener(clickListener);
            if (left) {
                itemView.setPadding(horizontalPadding, 0, 0, 0);
            }
            if (right) {
                itemView.setPadding(0, 0, horizontalPadding, 0);
            }
            // addView(view, width, height) gives a width of 1 px and a height of MATCH_PARENT; the
            // stretchable columns then widen the cell.
            row.addView(itemView, 1, LayoutParams.MATCH_PARENT);
        }
    }

    private View createItemView(SubjectInfo subjectInfo) {
        View contentView = inflate(getContext(), AppResources.Layouts.app_plus__subject_item_grid, null);
        ImageView imageView = (ImageView) contentView
                .findViewById(AppResources.ResourceIds.app_plus__subject_image_view);

        // The placeholder and the error image use the same default banner drawable; Glide caches
        // every stage on disk.
        Glide.with(getContext())
                .load(subjectInfo.getIconUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .placeholder(AppResources.Drawables.app_plus__ic_banner_default)
                .error(AppResources.Drawables.app_plus__ic_banner_default).into(imageView);

        // A keyed tag, so a click listener reads the item with getTag(tag_data) and leaves the
        // plain tag free.
        contentView.setTag(AppResources.ResourceIds.tag_data, subjectInfo);
        return contentView;
    }
}
