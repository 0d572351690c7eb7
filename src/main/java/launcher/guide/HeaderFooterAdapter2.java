/*
 * Shows emoji icon records in a RecyclerView, with an optional header view in the first position.
 * Each record is bound into an EmojiItemHolder, and all of them share one click listener. The
 * header is the given view itself, wrapped in a PlaceholderHolder. setItems may be called from any
 * thread, and the refresh is moved to the main thread when needed.
 */
package launcher.guide;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class HeaderFooterAdapter2 extends RecyclerView.Adapter {
    private List<EmojiIconRecord> items;
    private View headerView, footerView;
    private View.OnClickListener itemClickListener;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public HeaderFooterAdapter2(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<EmojiIconRecord> items) {
        // Holds the caller's list itself; it is not copied.
        this.items = items;
        if(Looper.myLooper() == Looper.getMainLooper()) {
            notifyDataSetChanged();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int size = 0;
        // A null list gives zero rows even when a header or footer is set. Example: five records
        // and a header give six rows.
        if (items != null) {
            size = items.size();
            if(headerView != null) size += 1;
            if(footerView != null) size += 1;
        }
        return size;
    }

    @Override
    public int getItemViewType(final int position) {
        // Type 0 is the header at position 0, type 1 the footer in the last position, and type 2
        // every other row.
        if (headerView !=null && position == 0) {
            return 0;
        }
        if (footerView != null && position == getItemCount() - 1){
            return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            holder = new PlaceholderHolder(headerView);
        } else if (viewType == 2) {
            holder = new EmojiItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(EmojiResources.layout.lib_emoji_item_emoji_layout, null));
            ((EmojiItemHolder)holder).setClickListener(itemClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof EmojiItemHolder && position>0) {
            int adapterPosition ;
            if (headerView != null){
                // With a header, each row's index drops by one. Example: position 3 binds
                // items.get(2).
                adapterPosition = position-1;
            }else adapterPosition = position;
            int itemPosition = adapterPosition ;
            if(footerView != null && adapterPosition == getItemCount()-1) {
                itemPosition = adapterPosition-1;
            }
            EmojiIconRecord item = items.get(itemPosition);
            ((EmojiItemHolder) holder).bind(item);
        }
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }
}
