/*
 * Shows video search results in a list that is capped at a row limit the user can grow. setItems
 * stores the full result list. refreshDisplayItems copies the first limit items into the shown
 * list, reports the shown count and whether more remain to the video count listener, then redraws.
 * increaseLimit adds ten to the cap and refreshes. Rows reuse their views through a
 * MediaItemViewHolder stored in the view tag; unlike the audio rows, no image icon is set.
 */
package launcher.guide;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VideoResultAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the first limit entries of items; every count, lookup and row reads this list.
     */
    private List<MediaItem> filteredItems = new ArrayList();
    private LayoutInflater inflater;
    private Typeface iconTypeface;
    /**
     * Full result list owned by the adapter; setItems clears it and copies the given list's
     * entries into it.
     */
    private List<MediaItem> items = new ArrayList();
    private VideoResultCountListener listener;
    /**
     * Maximum rows shown; starts at 3 and applies only on the next refreshDisplayItems.
     */
    private int limit = 3;

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return (long) position;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public VideoResultAdapter(Context context, VideoResultCountListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(this.context);
        this.iconTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/search_iconfont_1.ttf");
    }

    @Override // android.widget.Adapter
    public int getCount() {
        List<MediaItem> list = this.filteredItems;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public MediaItem getItemAt(int position) {
        List<MediaItem> list = this.filteredItems;
        // Returns null for a position at or past the end instead of throwing.
        if (list == null || list.size() <= position) {
            return null;
        }
        return this.filteredItems.get(position);
    }

    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup viewGroup) {
        MediaItemViewHolder mediaItemViewHolder;
        if (view == null) {
            view = this.inflater.inflate(MediaSearchRes.layout.search_video_item_info, viewGroup, false);
            mediaItemViewHolder = new MediaItemViewHolder();
            mediaItemViewHolder.title = (TextView) view.findViewById(MediaSearchRes.id.video_title);
            mediaItemViewHolder.artist = (TextView) view.findViewById(MediaSearchRes.id.video_artist);
            mediaItemViewHolder.playIcon = (TextView) view.findViewById(MediaSearchRes.id.video_play_icon);
            // The play icon is a glyph from the asset icon font.
            mediaItemViewHolder.playIcon.setTypeface(this.iconTypeface);
            view.setTag(mediaItemViewHolder);
        } else {
            mediaItemViewHolder = (MediaItemViewHolder) view.getTag();
        }
        // Goes through getItemAt, so a position past the end binds nothing and a recycled row
        // keeps its old text.
        MediaItem itemAt = getItemAt(position);
        if (itemAt != null) {
            // The title shows sortTitle rather than displayTitle.
            mediaItemViewHolder.title.setText(itemAt.sortTitle);
            String subtitle = "";
            // Artist and album are joined with "-", skipping empty values and the placeholders
            // "<unknown>" and "???"; for example, album "B" alone gives "B".
            if (!TextUtils.isEmpty(itemAt.artist) && !itemAt.artist.equals("<unknown>") && !itemAt.artist.equals("???")) {
                subtitle = subtitle + itemAt.artist;
            }
            if (!TextUtils.isEmpty(itemAt.album) && !itemAt.album.equals("<unknown>") && !itemAt.album.equals("???")) {
                if (subtitle.equals("")) {
                    subtitle = subtitle + itemAt.album;
                } else {
                    subtitle = subtitle + "-" + itemAt.album;
                }
            }
            // When neither part is usable, a video string resource fills the line.
            if (TextUtils.isEmpty(subtitle)) {
                mediaItemViewHolder.artist.setText(MediaSearchRes.string.search_result_video_title);
            } else {
                mediaItemViewHolder.artist.setText(subtitle);
            }
        }
        return view;
    }

    public void setItems(List<MediaItem> list) {
        List<MediaItem> oldItems = this.items;
        if (oldItems != null) {
            oldItems.clear();
        }
        // A null list leaves the adapter empty, and a count of 0 is still reported.
        if (list != null) {
            this.items.addAll(list);
        }
        refreshDisplayItems();
    }

    public void refreshDisplayItems() {
        List<MediaItem> list = this.filteredItems;
        boolean hasMore = false;
        if (list != null) {
            list.clear();
        }
        int count = 0;
        if (this.items != null && !this.items.isEmpty()) {
            count = this.items.size();
            // Example: 8 items with limit 3 shows 3 rows with hasMore true; one increaseLimit
            // makes the limit 13, so all 8 show and hasMore is false.
            if (count > this.limit) {
                count = this.limit;
                hasMore = true;
            }
            if (this.filteredItems == null) {
                this.filteredItems = new ArrayList(count);
            }
            for (int i = 0; i < count; i++) {
                MediaItem mediaItem = this.items.get(i);
                this.filteredItems.add(mediaItem);
            }
        }
        // Reports the shown count, not the total, before the redraw.
        if (this.listener != null) {
            this.listener.onVideoResultCountChanged(count, hasMore);
        }
        notifyDataSetChanged();
    }

    public void increaseLimit() {
        this.limit += 10;
        refreshDisplayItems();
    }

    public void setLimit(int limit) {
        // Only stores the value; call refreshDisplayItems or setItems afterwards for it to show.
        this.limit = limit;
    }
}
