/*
 * setBanners replaces the whole list and redraws every page. Each page is a fresh ImageView made
 * in code, sized to the screen width and the strip's height, with its image loaded from the
 * banner's address and the default logo passed as the fallback drawable. The click listener is
 * read at tap time, so one set after binding still takes effect, and a null listener makes taps do
 * nothing.
 */
package launcher.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.customize.view.SlideBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of SlideBannerView, one banner image each at the full width of the strip; a tap tells
 * the slide listener with the banner and its adapter position.
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerHolder> {
    private final Context context;
    private final List<BannerItem> banners = new ArrayList<>();
    private SlideBannerView.OnSlideClickListener listener;

    public BannerAdapter(Context context) {
        this.context = context;
    }

    public void setOnSlideClickListener(SlideBannerView.OnSlideClickListener listener) {
        this.listener = listener;
    }

    public void setBanners(List<BannerItem> list) {
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The number of pages, the loop copies included.
     */
    public int getBannerCount() {
        // Returns the same count as getItemCount.
        return banners.size();
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Uses the full screen width, not the parent's, so a page exactly fills the strip only
        // when the strip spans the screen.
        view.setLayoutParams(new RecyclerView.LayoutParams(ScreenUtil.getScreenWidth(),
                RecyclerView.LayoutParams.MATCH_PARENT));
        return new BannerHolder(view);
    }

    @Override
    public void onBindViewHolder(BannerHolder holder, final int position) {
        final BannerItem banner = banners.get(position);
        ImageLoader3.loadImage(context, (ImageView) holder.itemView, banner.getImg(), R.drawable.theme_ui_default_logo);
        holder.itemView.setContentDescription(banner.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the position captured at bind time; setBanners rebinds every page, so
                    // the position matches the list after each replacement.
                    listener.onSlideClick(v, banner, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    static class BannerHolder extends RecyclerView.ViewHolder {
        BannerHolder(View itemView) {
            super(itemView);
        }
    }
}
