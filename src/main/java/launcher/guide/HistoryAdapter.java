/*
 * Turns a list of keyword strings into the history card's cells. setData, clear and expand change
 * the keyword list or the limit and then call rebuild, which regenerates the items list that
 * binding reads. selected marks the one cell whose delete button is visible. A long press sets it
 * and tells the action listener, a tap hands the cell's HistoryItem to the click listener, and the
 * delete button clears the mark and passes the item to onItemDelete.
 */
package launcher.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The keywords of the search history card, newest first. Up to limit cells are shown; when there
 * are more keywords the last cell is the "more" cell. A long press on a keyword shows its delete
 * button until the selection is cleared.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(HistoryItem item);
    }

    private final Context context;
    private final int initialLimit;
    /**
     * The current cell budget: expand raises it, and only clear puts it back to initialLimit.
     * setData keeps it, so new data is shown at the widened size.
     */
    private int limit;
    /**
     * The full source list as given. items holds only the cells derived from it.
     */
    private final List<String> keywords = new ArrayList<>();
    private final List<HistoryItem> items = new ArrayList<>();
    /**
     * Adapter position of the cell showing its delete button, or -1 for none. It is reset whenever
     * the data changes, so it never points at a stale cell.
     */
    private int selected = -1;
    private OnItemClickListener clickListener;
    private OnHistoryItemListener actionListener;

    public HistoryAdapter(Context context, int limit) {
        this.context = context;
        this.initialLimit = limit;
        this.limit = limit;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemActionListener(OnHistoryItemListener listener) {
        actionListener = listener;
    }

    /**
     * A null list clears the card.
     */
    public void setData(List<String> list) {
        keywords.clear();
        if (list != null) {
            keywords.addAll(list);
        }
        selected = -1;
        rebuild();
    }

    public void clear() {
        keywords.clear();
        selected = -1;
        limit = initialLimit;
        rebuild();
    }

    /**
     * Shows count more cells.
     */
    public void expand(int count) {
        limit += count;
        rebuild();
    }

    /**
     * Hides the delete button (as clearSelection).
     */
    public void resetState() {
        clearSelection();
    }

    public void clearSelection() {
        if (selected != -1) {
            selected = -1;
            notifyDataSetChanged();
        }
    }

    private void rebuild() {
        items.clear();
        // With more keywords than the limit, one cell is given up for the "more" cell. For
        // example, limit 6 and 9 keywords gives 5 keyword cells plus "more", 6 in all. With 6
        // keywords, all 6 show and there is no "more" cell.
        boolean more = keywords.size() > limit;
        int shown = more ? limit - 1 : keywords.size();
        for (int i = 0; i < shown; i++) {
            items.add(new HistoryItem(HistoryItem.TYPE_KEYWORD, keywords.get(i)));
        }
        if (more) {
            items.add(new HistoryItem(HistoryItem.TYPE_MORE, null));
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.search_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // The listeners below capture this item and position, so they act on the cell as it was
        // when bound.
        final HistoryItem item = items.get(position);
        if (item.getType() == HistoryItem.TYPE_KEYWORD) {
            holder.text.setText(item.getKeyword());
        } else {
            holder.text.setText(R.string.search_history_more);
        }
        holder.delete.setVisibility(position == selected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The "more" cell cannot be selected for deletion. Returning false leaves the
                // event unconsumed.
                if (item.getType() != HistoryItem.TYPE_KEYWORD) {
                    return false;
                }
                selected = position;
                // A full refresh is needed because the previously selected cell must hide its
                // delete button too.
                notifyDataSetChanged();
                if (actionListener != null) {
                    actionListener.onItemLongPress();
                }
                return true;
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is not notified here, so the button stays visible until the
                // listener's handling or a later call refreshes the list.
                selected = -1;
                if (actionListener != null) {
                    actionListener.onItemDelete(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final View delete;

        Holder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.search_history_item_text);
            delete = view.findViewById(R.id.search_history_item_delete);
        }
    }
}
