/*
 * Keeps its own list of WallpaperData and maps each position to one of two view types.
 * getItemViewType picks the banner or the video layout, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder fills video holders and attaches a click handler that forwards to
 * the listener. Each change to the list sends RecyclerView the narrowest notification it can,
 * while a mode switch redraws everything.
 */
package launcher.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The video wallpapers of a video list, each as its preview with its title. Outside home mode the
 * item with id -1 that the list starts with is the upload banner instead; a tap on it asks to
 * upload, a tap on a video opens it.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Values returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_BANNER = 1;

    public interface OnItemClickListener {
        void onItemClick(View v, WallpaperData item, int position);

        void onBannerClick();
    }

    private final Context context;
    private final List<WallpaperData> items = new ArrayList<>();
    private OnItemClickListener listener;
    private boolean homeMode;

    public VideoAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Home mode lists the videos on the device, with no upload banner.
     */
    public void setHeaderMode(boolean homeMode) {
        this.homeMode = homeMode;
        // A full refresh is needed because the mode changes the view type of any item with id -1,
        // so holders already built would keep the wrong layout.
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it send no notification.
     */
    public List<WallpaperData> getItems() {
        return items;
    }

    public WallpaperData getItem(int position) {
        // A position out of range, such as -1, gives null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setItems(List<WallpaperData> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty list does nothing. With 10 items, appending 5 calls
     * notifyItemRangeInserted(10, 5).
     */
    public void appendItems(List<WallpaperData> list) {
        if (list != null && !list.isEmpty()) {
            int start = items.size();
            items.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void addItem(WallpaperData item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void removeItemAt(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void notifyItemsChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // In home mode an item with id -1 is drawn as an ordinary video.
        return !homeMode && items.get(position).id == -1 ? TYPE_BANNER : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_BANNER) {
            return new BannerHolder(inflater.inflate(R.layout.theme_ui_video_upload_banner, parent, false));
        }
        return new VideoListItemHolder(context, inflater.inflate(R.layout.theme_ui_video_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final WallpaperData item = items.get(position);
        // Banner holders get nothing bound except the click handler below.
        if (holder instanceof VideoListItemHolder) {
            VideoListItemHolder videoHolder = (VideoListItemHolder) holder;
            videoHolder.titleView.setText(item.title);
            ImageLoader3.loadImage(context, videoHolder.thumbnail, item.s_img, R.drawable.theme_ui_wallpaper_def_icon);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still gets taps.
                if (listener == null) {
                    return;
                }
                if (holder instanceof BannerHolder) {
                    listener.onBannerClick();
                } else {
                    // The position is read at tap time because the bind-time position goes stale
                    // after inserts or removals above this item; the item itself is the one
                    // captured at bind.
                    listener.onItemClick(v, item, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class BannerHolder extends RecyclerView.ViewHolder {
        BannerHolder(View itemView) {
            super(itemView);
        }
    }
}
