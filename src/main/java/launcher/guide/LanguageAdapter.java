/*
 * Lists language entries as selectable chips in a RecyclerView. Each entry shows its url text, and
 * the entry whose label equals selectedCode is drawn with a rounded background and white text. A
 * tap reports the row's position to the OnLanguageSelectListener, and setSelectedCode redraws all
 * rows.
 */
package launcher.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter {
    private List<EmojiLink> languages = new ArrayList<>();
    private Context context;
    private OnLanguageSelectListener selectListener;
    /**
     * Starts empty, so no row is selected until setSelectedCode is called; a null code would make
     * bindHolder throw.
     */
    private String selectedCode = "";

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((LanguageHolder) holder, position);
    }

    public LanguageAdapter(Context context) {
        this.context = context;
    }

    public void setLanguages(List<EmojiLink> languages) {
        this.languages.clear();
        // Replaces the rows with a copy of the given list, which must not be null.
        this.languages.addAll(languages);
        notifyDataSetChanged();
    }

    public void setSelectListener(OnLanguageSelectListener l) {
        selectListener = l;
    }

    public void setSelectedCode(String code) {
        this.selectedCode = code;
        notifyDataSetChanged();
    }

    public LanguageHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(EmojiResources.layout.lib_emoji_item_language_layout, null);
        // The view is inflated without a parent, so its layout params are set here: content width
        // and parent height.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT));
        return new LanguageHolder(view);
    }

    public void bindHolder(LanguageHolder holder, final int position) {
        EmojiLink item = languages.get(position);
        holder.nameText.setText(item.url);
        // Compares against the entry's label field, not the text shown. Example: selectedCode "en"
        // selects the row whose label is "en".
        if (selectedCode.equals(item.label)) {
            holder.nameText.setBackgroundResource(EmojiResources.drawable.lib_emoji_btn_bg_corner_50);
            holder.nameText.setTextColor(context.getResources().getColor(EmojiResources.color.lib_emoji_white));
        } else {
            // Unselected rows get an explicit background and text colour, so a recycled chip that
            // was selected is reset.
            holder.nameText.setBackgroundColor(context.getResources().getColor(EmojiResources.color.lib_emoji_white));
            holder.nameText.setTextColor(context.getResources().getColor(EmojiResources.color.lib_emoji_language_txt_nomal_color));
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    // Reports the position from bind time.
                    selectListener.onLanguageSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    class LanguageHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        LinearLayout layout;

        public LanguageHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(EmojiResources.id.language_tv);
            layout = itemView.findViewById(EmojiResources.id.language_layout);
        }
    }

    public interface OnLanguageSelectListener {
        void onLanguageSelected(int position);
    }
}
