package launcher.guide;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base of the news feed's list adapters: holds the feed items, the item click listener and the
 * list the adapter is attached to.
 */
public abstract class BaseCardAdapter extends RecyclerView.Adapter<CardViewHolder> {

    public interface OnItemClickListener {
        /**
         * Returns true when the click was handled.
         */
        boolean onItemClick(View view, int position);
    }

    protected Context context;
    protected List<FeedItem> items;
    protected OnItemClickListener itemClickListener;
    private RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * The id of the feed request whose items the adapter shows; the feed server's lists carry none.
     */
    public String getRequestId() {
        return null;
    }

    /**
     * Numbers a new batch by its place in the feed: an appended batch follows the items already
     * shown, a batch put at the head starts at 0.
     */
    protected void prepareItems(boolean append, List<FeedItem> batch) {
        int start = (append && items != null) ? items.size() : 0;
        for (int i = 0; i < batch.size(); i++) {
            batch.get(i).absPosition = start + i;
        }
    }

    public void removeItem(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Binds what every kind of item shows besides its own content: its source.
     */
    protected void bindItemExtras(Context context, FeedItem item, CardViewHolder holder) {
        if (holder.sourceView != null) {
            holder.sourceView.setText(item.getSource());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void resetOnItemClickListener() {
        this.itemClickListener = null;
    }
}
