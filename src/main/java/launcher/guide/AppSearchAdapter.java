/*
 * Binds app search results into list rows: an icon loaded through Glide, the name, the formatted
 * size, the rating, a download count with a tinted start drawable, and an install-or-open action
 * button. The constructor reads the theme colors and builds the gray color filter once, so each
 * bind only applies them. Action icons come from getActionIcon, which builds one stateful tint
 * drawable per row position and reuses it from drawableCache on later binds of that position. Each
 * bind picks the button background from the installed flag.
 */
package launcher.guide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.pribetix.refactor.market.modules.info.AppInfo;

import launcher.guide.AppResources.ResourceColors;
import launcher.guide.AppResources.ResourceDrawables;
import launcher.guide.AppResources.ResourceIds;
import launcher.guide.AppResources.ResourceLayouts;

import java.util.List;

public class AppSearchAdapter extends HeaderFooterAdapter<AppInfo> {


    /**
     * Held so getActionIcon can load icon drawables without going back through the context.
     */
    private Resources resources;
    /**
     * SRC_ATOP keeps the shape of the download-count icon and paints its opaque pixels with the
     * secondary text color.
     */
    private ColorFilter colorFilter;
    /**
     * Keys are row positions as returned by getLayoutPosition, and values are the action icons
     * built for those positions.
     */
    private SparseArray<Drawable> drawableCache;
    private int primaryColor;
    private int inversedColor;

    public AppSearchAdapter(Context context) {
        this(context, null);
    }

    public AppSearchAdapter(Context context, List<AppInfo> infoList) {
        super(context, infoList);
        resources = context.getResources();
        drawableCache = new SparseArray<>();
        int color2 = resources.getColor(ResourceColors.app_plus__text_secondary);
        colorFilter = new PorterDuffColorFilter(color2, PorterDuff.Mode.SRC_ATOP);

        primaryColor = resources.getColor(ResourceColors.app_plus__theme_primary);
        inversedColor = resources.getColor(ResourceColors.app_plus__theme_primary_inversed);
    }

    @Override
    public int getDataViewType(int dataPosition) {
        // Every data row uses the same layout, so the layout id serves as the single view type for
        // data items.
        return ResourceLayouts.app_plus__app_item_list_part;
    }

    @Override
    public void bindItem(ItemHolder2 holder, AppInfo data) {
        ImageView iconIv = (ImageView) holder.findView(ResourceIds.app_plus__icon_image_view);
        Glide.with(getContext())
                .load(data.getIcon())
                .placeholder(ResourceDrawables.ic_default_load_app)
                .error(ResourceDrawables.ic_default_load_app)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iconIv);

        holder.setText(ResourceIds.app_plus__app_name_text_view, data.getName());

        // A size of zero or less shows fixed text instead of a byte count. A positive size is
        // turned by Formatter into a short string in units such as kB or MB.
        String sizeText;
        long sizeNum = data.getSizeNum();
        if (sizeNum > 0) {
            Context context = getContext();
            sizeText = Formatter.formatFileSize(context, sizeNum);
        } else {
            sizeText = "Varies with device";
        }
        holder.setText(ResourceIds.app_plus__app_size_text_view, sizeText);
        holder.setRating(ResourceIds.app_plus__app_rating_view, data.getScoreNum());

        CharSequence downloadText = CountFormatter
                .formatDownloads(LocaleResolver.getAppLocale(), data.getDownloadNum());
        TextView downloadView =
                (TextView) holder.findView(ResourceIds.app_plus__app_download_count_text_view);
        downloadView.setText(downloadText);
        // Index 0 of the relative compound drawables is the start drawable, so the row layout must
        // set one on this view. mutate() keeps the color filter from spreading to other views that
        // loaded the same drawable.
        Drawable drawable = downloadView.getCompoundDrawablesRelative()[0];
        drawable.mutate().setColorFilter(colorFilter);

        boolean installed = data.isInstalled();
        // The layout position is the cache key, so a row keeps the icon that was built the first
        // time its position was bound.
        int inAdapterPosition = holder.getLayoutPosition();
        ImageView downloadButton =
                (ImageView) holder.findView(ResourceIds.app_plus__app_download_button);
        downloadButton.setImageDrawable(getActionIcon(installed, inAdapterPosition));
        downloadButton
                .setBackgroundResource(installed ? ResourceDrawables.app_plus__selector_app_open_bg
                        : ResourceDrawables.app_plus__selector_app_download_bg);
    }

    // Icons are cached per adapter position
    private Drawable getActionIcon(boolean installed, int position) {
        // On a cache miss the icon is built from the installed flag: the open icon tinted with the
        // inversed theme color, or the download icon tinted with the primary color, each paired
        // with white. On a hit the stored drawable is returned as it is.
        Drawable drawable = drawableCache.get(position);
        if (drawable == null) {
            if (installed) {
                Drawable openDrawable =
                        resources.getDrawable(ResourceDrawables.app_plus__ic_open).mutate();
                drawable = new TintStateDrawable(openDrawable, inversedColor, Color.WHITE);
            } else {
                Drawable downloadDrawable =
                        resources.getDrawable(ResourceDrawables.app_plus__ic_download).mutate();
                drawable = new TintStateDrawable(downloadDrawable, primaryColor, Color.WHITE);
            }
            drawableCache.put(position, drawable);
        }
        return drawable;
    }

}
