/*
 * Pages a list of banner entries for a ViewPager. Each page inflates one item view, loads its
 * image with Glide and forwards taps on the page to an OnEmoticonActionListener as a click.
 * setBanners replaces the list, and each page view serves as its own key: it is added to the
 * container here and removed again in destroyItem.
 */
package launcher.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    /**
     * Own copy of the banners, filled by setBanners, so later changes to the caller's list are not
     * seen here.
     */
    private List<EmojiBean> banners = new ArrayList<>();
    private EmoticonAdapter.OnEmoticonActionListener listener;

    public void setBanners(List<EmojiBean> banners) {
        // A null or empty list keeps the current banners, but the pager is still notified.
        if (banners != null && banners.size() > 0) {
            this.banners.clear();
            this.banners.addAll(banners);
        }
        notifyDataSetChanged();
    }

    public void  setOnBannerClickListener(EmoticonAdapter.OnEmoticonActionListener l) {
        listener = l;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final EmojiBean banner = banners.get(position);
        View view = LayoutInflater.from(container.getContext()).inflate(EmojiResources.layout.lib_emoji_banner_item, container, false);
        LinearLayout layout = view.findViewById(EmojiResources.id.emotion_layout);
        ImageView imageView = view.findViewById(EmojiResources.id.banner_imv);
        String url = banner.getEmojiBannerUrl();
        Glide.with(container.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(EmojiResources.mipmap.lib_emoji_banner_empty).crossFade().into(imageView);
        container.addView(view);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The banner is looked up again at tap time rather than taken from the
                    // captured one.
                    listener.onEmoticonClick(banners.get(position));
                }
            }
        });

        return view;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
