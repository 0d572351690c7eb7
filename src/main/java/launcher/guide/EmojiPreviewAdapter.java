/*
 * Feeds a list of preview image URLs to an AdapterView. Recycled item views are reused through a
 * holder kept in the view's tag, and each image is loaded with Glide.
 */
package launcher.guide;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class EmojiPreviewAdapter extends BaseAdapter {
    private List<String> urls = new ArrayList<>();
    /**
     * Context that the Glide loads are tied to.
     */
    private Context context;

    public EmojiPreviewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given list, which must not be null, into the adapter's own list and redraws.
     */
    public void setUrls(List<String> urls) {
        this.urls.clear();
        this.urls.addAll(urls);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String url = urls.get(position);
        PreviewHolder holder = null;
        View viewItem = convertView;
        // A new view is inflated and its holder stored as the tag. A recycled view brings its
        // holder back from the tag, so the lookup by id runs once per view.
        if (viewItem == null) {
            holder = new PreviewHolder();
            viewItem = LayoutInflater.from(parent.getContext()).inflate(EmojiResources.layout.lib_emoji_item_preview_layout, null);
            holder.imageView = viewItem.findViewById(EmojiResources.id.emoji_imv);
            viewItem.setTag(holder);
        } else {
            holder = (PreviewHolder) convertView.getTag();
        }

        // A null or empty url skips loading; any pending load is cleared and the placeholder is
        // shown instead.
        if (!TextUtils.isEmpty(url)){
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(EmojiResources.mipmap.lib_emoji_pre_empty).crossFade().into(holder.imageView);
        } else {
            Glide.clear(holder.imageView);
            holder.imageView.setImageResource(EmojiResources.mipmap.lib_emoji_pre_empty);
        }

        return viewItem;
    }

    class PreviewHolder{
        ImageView imageView;
    }
}
