/*
 * Puts a list of header views in front of a ThemeListAdapter's items in one RecyclerView.
 * Positions below the header count belong to headers. Every later position is shifted down by that
 * count before it reaches the wrapped adapter for view type, holder creation and binding. An
 * observer on the wrapped adapter forwards its changes with the same shift, so the two lists stay
 * in step.
 */
package launcher.guide;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a ThemeListAdapter with header views above its items; the header at index i is at
 * position i, and the wrapped items follow. Changes of the wrapped adapter show at once.
 */
public class CommonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header view types are TYPE_HEADER plus the header's index, so with two headers they are
     * Integer.MIN_VALUE and Integer.MIN_VALUE + 1; onCreateViewHolder turns the type back into the
     * index.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    private final ThemeListAdapter adapter;
    private final List<View> headers = new ArrayList<>();

    public CommonAdapter(ThemeListAdapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Wrapped positions are shifted past the headers: with 2 headers, a change at
                // wrapped item 3 is reported at position 5.
                notifyItemRangeChanged(headers.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(headers.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                // Removals and moves trigger a full refresh rather than a shifted range notice.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < headers.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER + position : adapter.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            View header = headers.get(viewType - TYPE_HEADER);
            header.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            return new HeaderHolder(header);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header views arrive already filled in, so only wrapped items get bound, at their
        // unshifted position.
        if (!isHeader(position)) {
            adapter.onBindViewHolder((BaseThemeViewHolder) holder, position - headers.size());
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount();
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
