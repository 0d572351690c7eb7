/*
 * Shows one full-screen page per preview image of a single ThemeBean. The count and each page's
 * picture both come from the same source: the server's HD image URLs when that array is not null,
 * and otherwise the theme's drawables. Pages are plain ImageViews made when the pager asks for
 * them. Each view is also the key object that identifies its page, and it is taken out of the
 * container when the pager drops it.
 */
package launcher.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.elbelix.customize.requests.bean.ThemeBean;

/**
 * The full-screen pages of a theme's preview images: its server images, or the drawables of the
 * installed theme when it has no server images. A tap on a page tells the listener.
 */
public class ThemePreviewPagerAdapter extends PagerAdapter {

    /**
     * Gets the tapped view and its page index.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final ThemeBean theme;
    private OnItemClickListener listener;

    public ThemePreviewPagerAdapter(Context context, ThemeBean theme) {
        this.context = context;
        this.theme = theme;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A non-null hdImg wins even when it is empty. An empty array gives 0 pages, and the
        // drawables are not used.
        if (theme.getHdImg() != null) {
            return theme.getHdImg().length;
        }
        return theme.getDrawables() != null ? theme.getDrawables().length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView view = new ImageView(context);
        // FIT_CENTER shows the whole image without cropping, unlike the CENTER_CROP thumbnails.
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Must follow the same rule as getCount. Otherwise the position could index an array of a
        // different length.
        if (theme.getHdImg() != null) {
            ImageLoader3.loadImage(context, view, theme.getHdImg()[position], R.drawable.theme_ui_default_logo);
        } else {
            view.setImageDrawable(theme.getDrawables()[position]);
        }
        // The position is captured when the page is made, so a tap reports the index of the page
        // that was tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        // Fills the pager; the page must be in the container before it is returned.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the ImageView from instantiateItem, so the cast holds.
        container.removeView((View) object);
    }
}
