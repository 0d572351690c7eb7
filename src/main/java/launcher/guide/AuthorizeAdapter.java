/*
 * Shows a list of permission options in a RecyclerView, one row per AuthorizeItem with a title and
 * a checked or unchecked checkbox image. The caller supplies the list with setItems and a callback
 * with setListener. Tapping a row only reports to the callback, which is told "selected" or
 * "deselected" from the item's flag at that moment. A row is redrawn once the caller changes its
 * flag through setItemSelected, which updates the shared item and notifies that position.
 */
package launcher.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvavik.emo_launcher.R;

import java.util.List;

public class AuthorizeAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so the caller and the adapter share the same AuthorizeItem
     * objects; null means no rows.
     */
    private List<AuthorizeItem> items;
    /**
     * May stay null, in which case row taps do nothing.
     */
    private AuthorizeItemListener listener;

    public AuthorizeAdapter(Context ctx) {
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((AuthorizeViewHolder) viewHolder, position);
    }

    /**
     * 设置要显示的权限选项
     */
    public void setItems(List<AuthorizeItem> listAuthorizeItems) {
        items = listAuthorizeItems;
        notifyDataSetChanged();
    }

    /**
     * 设置OnAuthorizeItemListener的回调
     */
    public void setListener(AuthorizeItemListener listener) {
        this.listener = listener;
    }


    /**
     * 设置当前是否被选中
     */
    public void setItemSelected(int pos, boolean selected) {
        // A null list or a position past the end skips the flag change, but pos is still passed to
        // notifyItemChanged.
        if (items != null && items.size() > pos) {
            AuthorizeItem item = items.get(pos);
            item.setSelected(selected);
        }
        notifyItemChanged(pos);
    }

    /**
     * 创建这个Item的view holder
     */
    public AuthorizeViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = inflater.inflate(R.layout.authorize_item_view, parent, false);
        AuthorizeViewHolder authorizeViewHolder = new AuthorizeViewHolder(v);
        return authorizeViewHolder;
    }

    /**
     * 绑定item
     */
    public void bindItem(AuthorizeViewHolder viewHolder, final int pos) {
        if (items == null || items.size() <= 0) {
            return;
        }
        final AuthorizeItem item = items.get(pos);
        viewHolder.titleView.setText(item.getTitle());
        boolean selected = item.isSelected();
        viewHolder.checkView.setImageResource(selected?R.drawable.checkbox_checked:R.drawable.checkbox_unchecked);
        // A new click listener replaces the old one on every bind, since holders are reused for
        // other positions.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The flag is read at tap time, not at bind time, so a row bound unchecked but
                    // selected since then reports a deselect.
                    if (item.isSelected()) {
                        listener.onAuthorizeItemDeselected(v, pos, item);
                    } else {
                        listener.onAuthorizeItemSelected(v, pos, item);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class AuthorizeViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView checkView;

        public AuthorizeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.authorize_item_title);
            checkView = (ImageView) itemView.findViewById(R.id.authorize_select_item_check);
        }
    }


}
