/*
 * Fills a ThemeListItemView from one of three model kinds, chosen by the runtime type of the
 * object given to bind: a ThemeBean, a WallpaperItem (with separate paths for WallpaperEntry,
 * DynamicWallpaperItem and other items), or a ThemeCategory. Each path stores its model in the
 * matching field and ends by calling one hook: bindThemeListener, bindExtras or bindCardListener.
 * Subclasses override these hooks to attach click handling that reads that field and the listeners
 * given to setListeners. A null or unmatched object binds nothing and calls no hook.
 */
package launcher.guide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.customize.requests.bean.ThemeBean;
import com.elbelix.customize.view.ThemeListItemView;

/**
 * Binds a ThemeBean, a WallpaperItem or a ThemeCategory into a ThemeListItemView. Subclasses
 * hook in click handling through the empty bind* methods.
 */
public class BaseThemeViewHolder<T> extends RecyclerView.ViewHolder {
    /**
     * This protected field hides RecyclerView.ViewHolder's public itemView, so inside this
     * hierarchy the name means the typed view. It stays null when the constructor gets a view of
     * another class, which is why the subclass hooks test it.
     */
    protected ThemeListItemView itemView;
    /**
     * The model fields are overwritten only when an object of their own kind is bound and are
     * never cleared, so after a rebind with a different kind the old reference remains.
     */
    protected ThemeBean theme;
    protected WallpaperItem item;
    protected ThemeCategory category;
    protected ThemeItemViewHolder.ThemeClickListener themeListener;
    protected ClickableVideoHolder.ItemClickListener wallpaperListener;
    protected ThemeCardViewHolder.CardClickListener cardListener;
    private Context context;

    public BaseThemeViewHolder(Context context, View view, int styleType, int itemWidth) {
        super(view);
        if (view instanceof ThemeListItemView) {
            this.context = context;
            itemView = (ThemeListItemView) view;
            itemView.setStyle(styleType, itemWidth);
        }
    }

    protected void bindExtras() {
    }

    protected void bindThemeListener() {
    }

    protected void bindCardListener() {
    }

    public void setListeners(ThemeItemViewHolder.ThemeClickListener themeClickListener, ClickableVideoHolder.ItemClickListener itemClickListener, ThemeCardViewHolder.CardClickListener cardClickListener) {
        themeListener = themeClickListener;
        wallpaperListener = itemClickListener;
        cardListener = cardClickListener;
    }

    public void bind(T t) {
        String emptyIcon;
        boolean isApplied;
        String img;
        int dcount;
        boolean featureEnabled = FeatureFlags.isEnabled(context);
        boolean isDynamic = false;
        if (t != null && (t instanceof ThemeBean)) {
            theme = (ThemeBean) t;
            String timg = theme.getTimg();
            // With no timg the first hdImg entry is used; with neither, timg stays empty and is
            // passed to the cover call as it is.
            if (TextUtils.isEmpty(timg)) {
                String[] hdImg = theme.getHdImg();
                if (hdImg != null && hdImg.length > 0) {
                    timg = hdImg[0];
                }
            }
            // Takes the first bundled drawable, or null when the array is null or empty.
            Drawable drawable = (theme.getDrawables() == null || theme.getDrawables().length <= 0) ? null : theme.getDrawables()[0];
            itemView.setCoverImageByType(timg, 0, theme.isDefaultTheme(), drawable, R.drawable.theme_ui_default_logo);
            itemView.setThemeListItemTitle(theme.getTitle());
            // Only counts of 0 or more are set; -1 skips the call.
            if (theme.getDcount() > -1) {
                itemView.setDownloadCount(theme.getDcount(), false, false, false);
            }
            // The download mark shows only when the theme's package is installed.
            if (DeviceUtil.isAppInstalled(context, theme.getPname())) {
                itemView.setDownloadMarkVisibility(View.VISIBLE);
            } else {
                itemView.setDownloadMarkVisibility(View.GONE);
            }
            itemView.setCloudIcons(theme.getCloudIcon1(), theme.getCloudIcon2(), theme.getCloudIcon3(), theme.getCloudIcon4(), 0, theme.isApplying());
            bindThemeListener();
        } else if (t instanceof WallpaperItem) {
            emptyIcon = "";
            if (t instanceof WallpaperEntry) {
                WallpaperEntry wallpaperEntry = (WallpaperEntry) t;
                dcount = wallpaperEntry.getDcount();
                item = wallpaperEntry;
                img = wallpaperEntry.getGalleryImgPath();
                if (TextUtils.isEmpty(img)) {
                    img = wallpaperEntry.getTurl();
                }
                itemView.setCoverImageByType(img, wallpaperEntry.getType(), false, null, R.drawable.theme_ui_wallpaper_def_icon);
                itemView.setCloudIcons(emptyIcon, emptyIcon, emptyIcon, emptyIcon, 1, false);
                isApplied = false;
            } else if (t instanceof DynamicWallpaperItem) {
                isDynamic = true;
                DynamicWallpaperItem dynamicWallpaperItem = (DynamicWallpaperItem) t;
                item = dynamicWallpaperItem;
                isApplied = LiveWallpaperUtil.isCurrentLiveWallpaper(context, dynamicWallpaperItem.getPname());
                dcount = dynamicWallpaperItem.getDcount();
                itemView.setCoverImage(dynamicWallpaperItem.getTurl(), dynamicWallpaperItem.s_url, dynamicWallpaperItem.getType(), dynamicWallpaperItem.getThumbDrawable());
                String cloud_icon1 = dynamicWallpaperItem.getCloud_icon1();
                // With a thumbnail drawable the local live flag decides the tag; without one, the
                // online flag decides it.
                boolean isLive = dynamicWallpaperItem.getThumbDrawable() != null ? dynamicWallpaperItem.isLoncalLiveWallpaper()
                        : dynamicWallpaperItem.isOnlineLiveWallpaper();
                itemView.setTagIcon(cloud_icon1, 5, dynamicWallpaperItem.getThumbDrawable(), isLive);
            } else {
                WallpaperItem wallpaperItem = (WallpaperItem) t;
                // Type 4 items get a cover only when a gallery path exists, and they never show a
                // download count because dcount is -1.
                if (wallpaperItem.getType() == 4) {
                    item = wallpaperItem;
                    img = wallpaperItem.getGalleryImgPath();
                    if (!TextUtils.isEmpty(img)) {
                        itemView.setCoverImageByType(img, wallpaperItem.getType(), true, null, R.drawable.theme_ui_wallpaper_def_icon);
                    }
                    isApplied = false;
                    dcount = -1;
                } else {
                    dcount = wallpaperItem.getDcount();
                    item = wallpaperItem;
                    img = wallpaperItem.getGalleryImgPath();
                    if (TextUtils.isEmpty(img)) {
                        img = wallpaperItem.getTurl();
                    }
                    itemView.setCoverImageByType(img, wallpaperItem.getType(), true, null, R.drawable.theme_ui_wallpaper_def_icon);
                    itemView.setCloudIcons(emptyIcon, emptyIcon, emptyIcon, emptyIcon, 1, false);
                    isApplied = false;
                }
            }
            // Every wallpaper branch assigns dcount and isApplied before this point. For example,
            // a DynamicWallpaperItem with dcount 12 that is the current live wallpaper calls
            // setDownloadCount(12, true, true, featureEnabled).
            if (dcount > -1) {
                itemView.setDownloadCount(dcount, isDynamic, isApplied, featureEnabled);
            }
            bindExtras();
        } else if (t instanceof ThemeCategory) {
            // Categories use cover type 0 and resource 0 as the fallback image, and the title goes
            // through ScreenUtil.formatLabel.
            category = (ThemeCategory) t;
            itemView.setCoverImageByType(category.getImg(), 0, false, null, 0);
            itemView.setCategoryLabel(ScreenUtil.formatLabel(category.getTitle()));
            bindCardListener();
        }
    }
}
