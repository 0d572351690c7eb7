/*
 * Lays out one grid cell that can look like a theme, wallpaper or category card. setStyle picks
 * the look by styleType 0, 1 or 2, hiding the parts that look does not use and sizing the main
 * image from the given width. The other setters fill in the title, label, cover image, corner
 * icons and download count, and each makes its own part visible again. setDownloadCount reads the
 * styleType stored by setStyle, so setStyle has to come first. Visibility is changed only when it
 * differs, so rebinding a recycled cell leaves unchanged views alone.
 */
package com.elbelix.customize.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import launcher.guide.ThemeResources2;
import launcher.guide.ThemeViewUtil;
import launcher.guide.ImageLoader3;

public class ThemeListItemView extends RelativeLayout {
    /**
     * Application context, so the Glide requests made with it follow the application's lifecycle
     * rather than an Activity's.
     */
    private Context appContext;
    private ImageView cloudIcon1;
    private ImageView cloudIcon2;
    private ImageView cloudIcon3;
    private ImageView cloudIcon4;
    private CardView cardView;
    private ImageView mainImage;
    private TextView titleText;
    private ImageView downloadedMark;
    private TextView downloadCountText;
    private TextView wallpaperDownloadCount;
    private TextView categoryLabel;
    private LinearLayout downloadLayout;
    private LinearLayout wallpaperDownloadLayout;
    private LinearLayout titleLayout;
    private ImageView wallpaperAd;
    private TextView galleryText;
    /**
     * Last value passed to setStyle. It stays 0 until setStyle is called, so setDownloadCount
     * treats an unstyled item as style 0.
     */
    private int styleType;

    public ThemeListItemView(Context context) {
        this(context, null);
    }

    public ThemeListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appContext = context.getApplicationContext();
        LayoutInflater.from(context).inflate(ThemeResources2.layout.theme_list_item_view, this);
        initViews();
    }

    private void initViews() {
        cloudIcon1 = (ImageView) findViewById(ThemeResources2.id.cloud_icon1);
        cloudIcon2 = (ImageView) findViewById(ThemeResources2.id.cloud_icon2);
        cloudIcon3 = (ImageView) findViewById(ThemeResources2.id.cloud_icon3);
        cloudIcon4 = (ImageView) findViewById(ThemeResources2.id.cloud_icon4);
        // On API 21 and above the layout's default image is used. Below that, a second image view
        // is shown and the CardView is hidden, so mainImage always refers to the image actually on
        // screen.
        if (Build.VERSION.SDK_INT > 20) {
            mainImage = (ImageView) findViewById(ThemeResources2.id.theme_list_item_image);
        } else {
            mainImage = (ImageView) findViewById(ThemeResources2.id.theme_list_item_images);
            mainImage.setVisibility(View.VISIBLE);
            cardView = (CardView) findViewById(ThemeResources2.id.theme_list_card);
            cardView.setVisibility(View.GONE);
        }
        titleText = (TextView) findViewById(ThemeResources2.id.theme_list_item_title);
        downloadedMark = (ImageView) findViewById(ThemeResources2.id.theme_list_item_downloaded_mark);
        TextView download_f = (TextView) findViewById(ThemeResources2.id.theme_item_download);
        downloadCountText = (TextView) findViewById(ThemeResources2.id.theme_item_download_count);
        TextView wallpaperDownload = (TextView) findViewById(ThemeResources2.id.wallpaper_item_download_arrow);
        wallpaperDownloadCount = (TextView) findViewById(ThemeResources2.id.wallpaper_item_download_count);
        categoryLabel = (TextView) findViewById(ThemeResources2.id.list_item_category_label);
        downloadLayout = (LinearLayout) findViewById(ThemeResources2.id.theme_list_item_download_layout);
        wallpaperDownloadLayout = (LinearLayout) findViewById(ThemeResources2.id.wallpaper_item_download_layout);
        titleLayout = (LinearLayout) findViewById(ThemeResources2.id.theme_list_item_title_layout);
        wallpaperAd = (ImageView) findViewById(ThemeResources2.id.wallpaper_item_ad);
        galleryText=(TextView)findViewById(ThemeResources2.id.gallery_item_text);
        // The two arrow TextViews are needed only here, to receive the icon font, so they stay
        // local.
        ThemeViewUtil.applyIconFont(download_f, wallpaperDownload);
    }
    public void setGalleryTextVisibility(int v){
        if (galleryText.getVisibility() != v) {
            galleryText.setVisibility(v);
        }
    }

    public void setCloudIcon1Visibility(int visibility) {
        if (cloudIcon1.getVisibility() != visibility) {
            cloudIcon1.setVisibility(visibility);
        }
    }

    public void setCloudIcon4Visibility(int visibility) {
        if (cloudIcon4.getVisibility() != visibility) {
            cloudIcon4.setVisibility(visibility);
        }
    }

    public void setCloudIcon2Visibility(int visibility) {
        if (cloudIcon2.getVisibility() != visibility) {
            cloudIcon2.setVisibility(visibility);
        }
    }

    public void setCloudIcon3Visibility(int visibility) {
        if (cloudIcon3.getVisibility() != visibility) {
            cloudIcon3.setVisibility(visibility);
        }
    }

    public void setDownloadMarkVisibility(int visibility) {
        if (downloadedMark.getVisibility() != visibility) {
            downloadedMark.setVisibility(visibility);
        }
    }

    /**
     * Any value other than 0, 1 or 2 is stored but changes no layout, and setDownloadCount then
     * ignores it.
     */
    public void setStyle(int styleType, int itemWidth) {
        this.styleType = styleType;
        switch (styleType) {
            case 0:
                setThemeStyle(itemWidth);
                break;
            case 1:
                setWallpaperStyle(itemWidth);
                break;
            case 2:
                setCategoryStyle(itemWidth);
                break;
        }
    }

    /**
     * Theme images are portrait at 1.6 times the width, so 300 px wide gives 480 px tall. This
     * only hides parts; the title and download rows reappear through their own setters.
     */
    private void setThemeStyle(int width) {
        if (wallpaperDownloadLayout.getVisibility() == View.VISIBLE) {
            wallpaperDownloadLayout.setVisibility(View.GONE);
        }
        if (wallpaperAd.getVisibility() == View.VISIBLE) {
            wallpaperAd.setVisibility(View.GONE);
        }
        if (categoryLabel.getVisibility() == View.VISIBLE) {
            categoryLabel.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams layoutParams = mainImage.getLayoutParams();
        layoutParams.width = width;
        int height = (int) (width * 1.6f);
        layoutParams.height = height;
        mainImage.setLayoutParams(layoutParams);
    }

    /**
     * Wallpaper images are landscape at 0.75 times the width, so 300 px wide gives 225 px tall.
     */
    private void setWallpaperStyle(int width) {
        if (titleLayout.getVisibility() == View.VISIBLE) {
            titleLayout.setVisibility(View.GONE);
        }
        if (downloadLayout.getVisibility() == View.VISIBLE) {
            downloadLayout.setVisibility(View.GONE);
        }
        if (categoryLabel.getVisibility() == View.VISIBLE) {
            categoryLabel.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams layoutParams = mainImage.getLayoutParams();
        layoutParams.width = width;
        int height = (int) (width * 0.75f);
        layoutParams.height = height;
        mainImage.setLayoutParams(layoutParams);
    }

    /**
     * Category images use 0.6 times the width, so 300 px gives 180 px. The label is given exactly
     * the same size as the image.
     */
    private void setCategoryStyle(int width) {
        if (titleLayout.getVisibility() == View.VISIBLE) {
            titleLayout.setVisibility(View.GONE);
        }
        if (downloadLayout.getVisibility() == View.VISIBLE) {
            downloadLayout.setVisibility(View.GONE);
        }
        if (wallpaperDownloadLayout.getVisibility() == View.VISIBLE) {
            wallpaperDownloadLayout.setVisibility(View.GONE);
        }
        if (wallpaperAd.getVisibility() == View.VISIBLE) {
            wallpaperAd.setVisibility(View.GONE);
        }
        int height = (int) (width * 0.6f);
        ViewGroup.LayoutParams layoutParams = mainImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mainImage.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams categoryLayoutParams = categoryLabel.getLayoutParams();
        categoryLayoutParams.width = width;
        categoryLayoutParams.height = height;
        categoryLabel.setLayoutParams(categoryLayoutParams);
    }

    /**
     * Makes the label visible even after setThemeStyle or setWallpaperStyle hid it, so calling
     * this on other styles brings the label back.
     */
    public void setCategoryLabel(String title) {
        if (categoryLabel.getVisibility() == View.GONE) {
            categoryLabel.setVisibility(View.VISIBLE);
        }
        categoryLabel.setText(title);
    }

    public void setCategoryLabel(int titleResId) {
        if (categoryLabel.getVisibility() == View.GONE) {
            categoryLabel.setVisibility(View.VISIBLE);
        }
        categoryLabel.setText(titleResId);
    }

    /**
     * A non-null embedded drawable is used outright. Otherwise a non-empty fallback URL goes to
     * ImageLoader3 first, and the Glide request for thumbUrl is issued after it, both into
     * mainImage.
     */
    public void setCoverImage(String thumbUrl, String fallbackUrl, int defaultIcon, Drawable embeddedThumb) {
        if (embeddedThumb != null) {
            mainImage.setImageDrawable(embeddedThumb);
        } else {
            if (!TextUtils.isEmpty(fallbackUrl)) {
                ImageLoader3.loadImage(appContext, mainImage, fallbackUrl, ThemeResources2.drawable.theme_ui_wallpaper_def_icon);
            }
            Glide
                    .with(appContext)
                    .load(thumbUrl)
                    .centerCrop()
                    .placeholder(ThemeResources2.drawable.theme_ui_live_def_icon)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mainImage);
        }
    }

    /**
     * With isAutoIcon set, types 2 and 3 show fixed drawables, type 4 loads thumbUrl through
     * ImageLoader3 with defaultIcon, and every other type shows the reset icon. Without
     * isAutoIcon, a non-null embedded drawable is preferred over loading thumbUrl.
     */
    public void setCoverImageByType(String thumbUrl, int type, boolean isAutoIcon, Drawable embeddedThumb, int defaultIcon) {
        if (isAutoIcon) {
            if (type == 2) {
                mainImage.setImageResource(ThemeResources2.drawable.theme_ui_dynamic_wallpaper_live);
            } else if (type== 3) {
                mainImage.setImageResource(ThemeResources2.drawable.theme_ui_gallery_wallpaper_logo);
            } else if (type == 4) {
                ImageLoader3.loadImage(appContext, mainImage, thumbUrl, defaultIcon);
            }else{
                //默认的图片
                mainImage.setImageResource(ThemeResources2.drawable.theme_ui_icon_default_reset);
            }
        } else {
            if (embeddedThumb != null) {
                mainImage.setImageDrawable(embeddedThumb);
            } else {
                ImageLoader3.loadImage(appContext, mainImage, thumbUrl, defaultIcon);
            }
        }
    }

    /**
     * Only tagType 5 changes anything. The cast requires cloudIcon4's parent to be a
     * RelativeLayout, and its size is reset to wrap content before isLiveTag picks one of two tag
     * drawables. setCloudIcons also writes cloudIcon4, so whichever of the two runs last decides
     * that icon.
     */
    public void setTagIcon(String tagUrl, int tagType, Drawable embeddedTag, boolean isLiveTag) {
        //都是设置第四个图片的标签
        if (tagType == 5) {
            LayoutParams layoutParams = (LayoutParams) cloudIcon4.getLayoutParams();
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            cloudIcon4.setLayoutParams(layoutParams);
            setCloudIcon4Visibility(View.VISIBLE);
            if (isLiveTag) {
                cloudIcon4.setImageResource(ThemeResources2.drawable.theme_ui_live_wallpaper_taglive);
            } else {
                cloudIcon4.setImageResource(ThemeResources2.drawable.theme_ui_live_wallpaper_tag3d);
            }
        }
    }

    /**
     * Icons 1 and 2 show only for a non-empty path, and icon 3 also stays hidden when tagType is
     * 1. Icon 4 shows the in-use badge when isUsingTheme is true; otherwise it shows the
     * embeddedLocal image when that path is non-empty. For example, ("a", "", "c", "", 1, false)
     * shows icon 1 alone.
     */
    public void setCloudIcons(String localIcon1, String localIcon2, String localIcon3, String embeddedLocal, int tagType, boolean isUsingTheme) {
        setCloudIcon4Visibility(View.GONE);
        if (TextUtils.isEmpty(localIcon1)) {
            setCloudIcon1Visibility(View.GONE);
        } else {
            setCloudIcon1Visibility(View.VISIBLE);
            loadInto(localIcon1, cloudIcon1);
        }
        if (TextUtils.isEmpty(localIcon2)) {
            setCloudIcon2Visibility(View.GONE);
        } else {
            setCloudIcon2Visibility(View.VISIBLE);
            loadInto(localIcon2, cloudIcon2);
        }
        if (TextUtils.isEmpty(localIcon3) || tagType == 1) {
            setCloudIcon3Visibility(View.GONE);
        } else {
            setCloudIcon3Visibility(View.VISIBLE);
            loadInto(localIcon3, cloudIcon3);
        }
        if (isUsingTheme) {
            setCloudIcon4Visibility(View.VISIBLE);
            cloudIcon4.setImageResource(ThemeResources2.drawable.theme_ui_icon_using);
        } else {
            setCloudIcon4Visibility(View.GONE);
            if (TextUtils.isEmpty(embeddedLocal)) {
                setCloudIcon4Visibility(View.GONE);
            } else {
                setCloudIcon4Visibility(View.VISIBLE);
                loadInto(embeddedLocal, cloudIcon4);
            }
        }
    }

    /**
     * Uses the application context and Glide's default options, with no placeholder, crop or cache
     * setting.
     */
    private void loadInto(String localUrl, ImageView targetImageView) {
        Glide.with(appContext).load(localUrl).into(targetImageView);
    }

    /**
     * Re-shows the title row that setWallpaperStyle and setCategoryStyle hide.
     */
    public void setThemeListItemTitle(String title) {
        if (titleLayout.getVisibility() == View.GONE) {
            titleLayout.setVisibility(View.VISIBLE);
        }
        titleText.setText(title);
    }

    public void setThemeListItemTitle(int titleResId) {
        if (titleLayout.getVisibility() == View.GONE) {
            titleLayout.setVisibility(View.VISIBLE);
        }
        titleText.setText(titleResId);
    }

    /**
     * Style 0 shows the theme download row with the count. Style 1 first chooses between the
     * download row and the ad mark, then sets the wallpaper count. Any other style ignores the
     * call, and the three flags only matter for style 1.
     */
    public void setDownloadCount(int downloadCount, boolean isAd, boolean isOwned, boolean isFree) {
        switch (styleType) {
            case 0:
                if (downloadLayout.getVisibility() == View.GONE) {
                    downloadLayout.setVisibility(View.VISIBLE);
                }
                downloadCountText.setText(String.valueOf(downloadCount));
                break;
            case 1:
                updateWallpaperLayout(isAd, isOwned, isFree);
                wallpaperDownloadCount.setText(String.valueOf(downloadCount));
                break;
        }
    }

    /**
     * The ad mark replaces the download row only when isAd is true, isOwned is false and isFree is
     * true. For example, (true, false, true) shows the ad, while (true, true, true) shows the
     * download row.
     */
    public void updateWallpaperLayout(boolean isAd, boolean isOwned, boolean isFree) {
        if (isAd && !isOwned && isFree) {
            if (wallpaperDownloadLayout.getVisibility() == View.VISIBLE) {
                wallpaperDownloadLayout.setVisibility(View.GONE);
            }
            if (wallpaperAd.getVisibility() == View.GONE) {
                wallpaperAd.setVisibility(View.VISIBLE);
            }
        } else {
            if (wallpaperDownloadLayout.getVisibility() == View.GONE) {
                wallpaperDownloadLayout.setVisibility(View.VISIBLE);
            }
            if (wallpaperAd.getVisibility() == View.VISIBLE) {
                wallpaperAd.setVisibility(View.GONE);
            }
        }
    }
}
