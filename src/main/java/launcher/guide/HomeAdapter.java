/*
 * Binds the home screen's app grid and manages two optional headers, a sliding banner and a
 * subject grid. Data rows show the icon, name, size and rating, plus an action button whose fresh
 * stateful icon and background follow the installed flag. setBanners and setSubjects create each
 * header view on the first non-null list and afterwards only refresh its data, so the headers are
 * added in the order these calls first succeed. autoScrollEnabled holds the last requested banner
 * scroll state, and setAutoScroll, setBanners and bindHeader all push it to the banner.
 * setInstalledState changes one item's flag and redraws the whole list.
 */
package launcher.guide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.pribetix.refactor.market.modules.info.AppInfo;
import com.pribetix.refactor.market.modules.info.BannerInfo;
import com.pribetix.refactor.market.view.HorizontalSlidingBannerView;
import com.pribetix.refactor.market.view.SubjectGridView;

import launcher.guide.AppResources.ResourceColors;
import launcher.guide.AppResources.ResourceDrawables;
import launcher.guide.AppResources.ResourceIds;
import launcher.guide.AppResources.ResourceLayouts;

import java.util.List;

public class HomeAdapter extends HeaderFooterAdapter<AppInfo> {

    /**
     * Four density-independent pixels, converted to pixels and truncated: 8 at density 2.0 and 6
     * at density 1.5. It is used as the side margins of the banner and the bottom margin of the
     * subject grid.
     */
    private int itemMargin;
    private HorizontalSlidingBannerView bannerView;
    private SubjectGridView subjectGridView;
    /**
     * Kept for building header views, which need a context outside any bind call.
     */
    private Context context;
    /**
     * Starts true, so a banner created before any setAutoScroll call scrolls.
     */
    private boolean autoScrollEnabled = true;

    HomeAdapter(Context context) {
        super(context);
        this.context = context;
        Resources resources = context.getResources();
        itemMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                resources.getDisplayMetrics());
    }

    @Override
    public int getDataViewType(int dataPosition) {
        // One grid layout serves every data row, and its id is also the view type.
        return ResourceLayouts.app_plus__app_item_grid_part_modern;
    }

    @Override
    public void bindItem(ItemHolder2 holder, final AppInfo data) {
        ImageView iconIv = (ImageView) holder.findView(ResourceIds.app_plus__icon_image_view);
        Glide.with(getContext())
                .load(data.getIcon())
                .placeholder(ResourceDrawables.ic_default_load_app)
                .error(ResourceDrawables.ic_default_load_app)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iconIv);
        holder.setText(ResourceIds.app_plus__app_name_text_view, data.getName());
        String sizeText;
        long sizeNum = data.getSizeNum();
        // A size of zero or less shows fixed text instead of a formatted byte count.
        if (sizeNum > 0) {
            Context context = getContext();
            sizeText = Formatter.formatFileSize(context, sizeNum);
        } else {
            sizeText = "Varies";
        }
        holder.setText(ResourceIds.app_plus__app_size_text_view, sizeText);
        holder.setRating(ResourceIds.app_plus__app_rating_view, data.getScoreNum());

        boolean installed = data.isInstalled();
        ImageView downloadView =
                (ImageView) holder.findView(ResourceIds.app_plus__app_download_button);
        // A new drawable is built on every bind, unlike the search adapter's per-position cache,
        // so the icon always follows the current installed flag.
        downloadView.setImageDrawable(newStateIcon(installed));
        downloadView.setBackgroundResource(installed ? ResourceDrawables.app_plus__selector_app_open_bg
                : ResourceDrawables.app_plus__selector_app_download_bg);
    }

    /**
     * Each row gets its own icon, because a stateful drawable shared by rows would show one row's
     * pressed tint on all of them. mutate() gives the drawable its own state, so tinting it does not
     * change other drawables loaded from the same resource.
     */
    private TintStateDrawable newStateIcon(boolean installed) {
        Resources resources = getContext().getResources();
        if (installed) {
            return new TintStateDrawable(
                    resources.getDrawable(ResourceDrawables.app_plus__ic_open).mutate(),
                    resources.getColor(ResourceColors.app_plus__theme_primary_inversed),
                    Color.WHITE);
        }
        return new TintStateDrawable(
                resources.getDrawable(ResourceDrawables.app_plus__ic_download).mutate(),
                resources.getColor(ResourceColors.app_plus__theme_primary), Color.WHITE);
    }

    public void setBanners(List<BannerInfo> banners, View.OnClickListener onClickListener) {
        // A null list leaves any existing banner as it is, while an empty list still creates the
        // header.
        if (banners == null) {
            return;
        }

        if (bannerView == null) {
            bannerView = new HorizontalSlidingBannerView(context);
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = itemMargin;
            params.rightMargin = itemMargin;
            bannerView.setLayoutParams(params);
            // The listener is set only when the banner is first created. Listeners passed on later
            // calls are ignored.
            bannerView.setOnClickListener(onClickListener);
            addHeader(bannerView);
        }

        bannerView.setPagerData(banners);
        // Auto scroll is set to the last requested state after every data update.
        bannerView.setAutoScrollEnabled(autoScrollEnabled);
    }

    public void setSubjects(List<SubjectInfo> subjects, View.OnClickListener onClickListener) {
        // Follows the same rules as setBanners: null is ignored, and the view and its click
        // listener are set up once, after which each call replaces the data. The subject grid gets
        // only a bottom margin.
        if (subjects == null) {
            return;
        }

        if (subjectGridView == null) {
            subjectGridView = new SubjectGridView(context);
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = itemMargin;
            subjectGridView.setLayoutParams(params);
            subjectGridView.setClickListener(onClickListener);
            addHeader(subjectGridView);
        }

        subjectGridView.setData(subjects);
    }

    /**
     * The flag is stored even while no banner exists, so setBanners applies it when the banner is
     * created.
     */
    void setAutoScroll(boolean autoScroll) {
        autoScrollEnabled = autoScroll;
        if (bannerView != null) {
            bannerView.setAutoScrollEnabled(autoScroll);
        }
    }

    @Override
    protected void bindHeader(ItemHolder2 holder, int position) {
        // Binding any header, not only the banner, reapplies the requested banner auto scroll.
        setAutoScroll(autoScrollEnabled);
    }

    public void setInstalledState(String pkgName, boolean isInstalled) {
        // The loop stops at the first package match, so only one entry changes per call, and then
        // the whole list is refreshed. With no match nothing is redrawn. TextUtils.equals also
        // treats two null names as a match.
        for (AppInfo info : getItems()) {
            if (TextUtils.equals(pkgName, info.getPackageName())) {
                info.setInstalled(isInstalled);
                notifyDataSetChanged();
                break;
            }
        }
    }

}
