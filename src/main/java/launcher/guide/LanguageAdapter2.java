/*
 * Shows a list of LanguageItem entries in a RecyclerView, each row with a title and a checked or
 * unchecked checkbox image. The owner supplies the list through setItems and a listener through
 * setOnItemCheckListener, and rows respond to clicks only when a listener was set before they were
 * bound. A click on an unchecked row makes it the single checked entry and reports it to the
 * listener. Any click then pushes that row's locale into the context's Resources configuration and
 * reloads the label of the first row if it is the system-locale entry. The list is kept by
 * reference, so clearItems and selectItem change the caller's list.
 */
package launcher.guide;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvavik.emo_launcher.R;

import java.util.List;
import java.util.Locale;

public class LanguageAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<LanguageItem> items;
    private OnItemCheckListener listener;

    public LanguageAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<LanguageItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place rather than replacing it; setItems must have run first,
     * because items starts out null and getItemCount reads it too.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public LanguageViewHolder createItemViewHolder(ViewGroup parent, final int viewType) {
        final View view = inflater.inflate(R.layout.language_select_item, parent, false);
        final LanguageViewHolder viewHolder = new LanguageViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((LanguageViewHolder)holder, position);
    }

    /**
     * The click handler captures this binding's position and checked state. Because selectItem
     * calls notifyDataSetChanged, every row is rebound and gets a fresh handler carrying the new
     * state.
     */
    public void bindViewHolder(LanguageViewHolder holder, final int position) {
        holder.title.setText(items.get(position).name);
        boolean checked = items.get(position).checked;
        holder.checkIcon.setVisibility(View.VISIBLE);
        if (checked) {
            holder.checkIcon.setImageResource(R.drawable.checkbox_checked);
        } else {
            holder.checkIcon.setImageResource(R.drawable.checkbox_unchecked);
        }

        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an unchecked row changes the selection and notifies the listener; the
                    // item is put in the view's tag so the listener can read it back from v.
                    if (!checked) {
                        selectItem(position, !checked);
                        v.setTag(items.get(position));
                        listener.onItemChecked(v, position, !checked);
                    }
                    LanguageItem lnIm = items.get(position);
                    // The "locale" tag stands for the system option and maps to
                    // Locale.getDefault(); other tags go through LocaleUtils.localeForLanguageTag,
                    // e.g. "zh-rTW" gives Locale.TAIWAN.
                    Locale laLoc = "locale".equals(lnIm.tag) ? Locale.getDefault()
                            : LocaleUtils.localeForLanguageTag(lnIm.tag);
                    Resources resources = context.getResources();
                    Configuration newConfig = new Configuration(resources.getConfiguration());
                    newConfig.locale = laLoc;
                    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                    // Updates the Resources of this context so that later string lookups use the
                    // chosen locale, which is why the label of row 0 is fetched again next.
                    resources.updateConfiguration(newConfig, displayMetrics);
                    LanguageItem itLanItm = items.get(0);
                    if ("locale".equals(itLanItm.tag)) {
                        itLanItm.name = context.getResources().getString(R.string.use_system_locale);
                    }
                }
            });
        }
    }

    /**
     * Leaves at most one item checked: the row at position gets the given flag and every other row
     * is cleared, e.g. position 2 in a list of 4 leaves only index 2 checked.
     */
    private void selectItem(final int position, boolean checked) {
        for (int i = 0; i < items.size(); i++) {
            if (i == position) {
                items.get(i).checked = checked;
            } else {
                items.get(i).checked = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemCheckListener {

        void onItemChecked(View view, int position, boolean isChecked);

    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView title;
        private ImageView checkIcon;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            title = (TextView)itemView.findViewById(R.id.language_select_item_text);
            checkIcon = (ImageView)itemView.findViewById(R.id.language_select_item_check);
        }
    }

}
