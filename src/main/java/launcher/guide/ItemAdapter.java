package launcher.guide;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter over a list of ListItem2, which it keeps (not a copy). Subclasses make the holders; an
 * item's type is its view type.
 */
public abstract class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<ListItem2> items;

    public ItemAdapter(Context context, List<ListItem2> items) {
        this.context = context;
        this.items = items;
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(Context context, ViewGroup parent, int type);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(context, parent, viewType);
    }

    /**
     * No default binding: the holders that need data are bound by the subclass.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ListItem2 getItem(int position) {
        return items.get(position);
    }

    /**
     * Shows the given list (kept as is) and refreshes.
     */
    public void setItems(List<ListItem2> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
