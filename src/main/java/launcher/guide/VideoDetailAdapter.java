/*
 * Keeps its own copy of the wallpaper list and builds each page in code as a full-size ImageView,
 * with no layout file. Binding loads the chosen preview and sets the title as content description.
 * setItemLocalUrl and removeItemAt change one entry by position, notify only that position and
 * ignore positions out of range.
 */
package launcher.guide;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the video wallpaper detail pager, one full-size preview each: the downloaded
 * preview when there is one, else the server's. type is the screen's source (4: the downloaded
 * wallpapers).
 */
public class VideoDetailAdapter extends RecyclerView.Adapter<VideoDetailAdapter.PageHolder> {
    private final Context context;
    private final int type;
    private final List<WallpaperData> items = new ArrayList<>();

    public VideoDetailAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setItems(List<WallpaperData> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Writes into the WallpaperData object itself, which the caller's list shares, so the caller
     * sees the new local_url too.
     */
    public void setItemLocalUrl(int position, String localUrl) {
        if (position >= 0 && position < items.size()) {
            items.get(position).local_url = localUrl;
            notifyItemChanged(position);
        }
    }

    public void removeItemAt(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each page fills the list in both directions, and CENTER_CROP fills it without distortion
        // by cutting off the edges.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT));
        return new PageHolder(view);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        WallpaperData item = items.get(position);
        // A null or empty local path falls back to the server image; for example,
        // local_pre_img_path "" shows s_img.
        String preview = TextUtils.isEmpty(item.local_pre_img_path) ? item.s_img : item.local_pre_img_path;
        holder.itemView.setContentDescription(item.title);
        ImageLoader3.loadImage(context, (ImageView) holder.itemView, preview, R.drawable.theme_ui_wallpaper_def_icon);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds no fields; the item view is itself the ImageView, cast back at bind time.
     */
    static class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(View itemView) {
            super(itemView);
        }
    }
}
