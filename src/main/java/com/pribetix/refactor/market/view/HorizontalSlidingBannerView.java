/*
 * A banner whose pages are full-size images that Glide loads from each BannerInfo's icon URL. Each
 * image is tagged with its BannerInfo under tag_data and uses a shared click listener.
 */
package com.pribetix.refactor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pribetix.refactor.market.modules.info.BannerInfo;

import launcher.guide.PersistentCounter;
import launcher.guide.PicksApp;
import launcher.guide.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class HorizontalSlidingBannerView extends AbstractHorizontalSlidingBannerView<BannerInfo> {
    private Context context;
    private View.OnClickListener clickListener;

    public HorizontalSlidingBannerView(Context context) {
        this(context, null);
    }

    public HorizontalSlidingBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected View createPageView(BannerInfo pageInfo, int index) {
        PersistentCounter counter = PicksApp.getInstance().getRepository();
        if (counter != null) {
            // Each page creation bumps the counter for the page's package, so every setPagerData
            // call counts every banner again.
            counter.increment(pageInfo.getPackageName());
        }
        ImageView iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The stored listener is read at creation time, so setOnClickListener must come before
        // setPagerData to reach the pages.
        iconView.setOnClickListener(clickListener);
        iconView.setTag(R.id.tag_data, pageInfo);
        Glide.with(context)
                .load(pageInfo.getBannerIconUrl())
                .error(R.drawable.app_plus__ic_banner_default)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iconView);
        FrameLayout container = new FrameLayout(getContext());
        container.addView(iconView);
        return container;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
