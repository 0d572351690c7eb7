/*
 * Lists emoji categories with their name, description and a Glide-loaded icon, each with a
 * download button whose look and behaviour follow the category's flag. setItems copies a new list
 * in and redraws everything. bindHolder styles the button and, only for downloadable rows, wires a
 * tap that reports the row's position to the OnDownloadClickListener. RecyclerView's create and
 * bind calls go straight to createHolder and bindHolder.
 */
package launcher.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.taldario.lib.emoji.ui.views.DownloadLayout;

import java.util.ArrayList;
import java.util.List;

public class DownloadHistoryAdapter extends RecyclerView.Adapter {
    private ArrayList<EmojiCategory> items = new ArrayList<>();
    private Context context;
    private OnDownloadClickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DownloadHistoryHolder) holder, position);
    }

    public DownloadHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list leaves the rows and the display as they are; otherwise the rows are replaced by
     * a copy of the given list.
     */
    public void setItems(List<EmojiCategory> items) {
        if(items==null) return;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setClickListener(OnDownloadClickListener l) {
        clickListener = l;
    }

    public DownloadHistoryHolder createHolder(ViewGroup parent, int viewType) {
        return new DownloadHistoryHolder(LayoutInflater.from(parent.getContext()).inflate(EmojiResources.layout.lib_emoji_download_history_item, null));
    }

    /**
     * Position is captured at bind time and passed as is to the listener, so it indexes the list
     * as it stood when the row was bound.
     */
    public void bindHolder(DownloadHistoryHolder holder, final int position) {
        EmojiCategory item = items.get(position);
        holder.nameText.setText(item.name);
        holder.descText.setText(item.description);
        Glide.with(context).load(item.icon).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(EmojiResources.mipmap.lib_emoji_empty).crossFade().into(holder.imageView);

        // Any flag other than 1 shows a disabled "downloaded" button, and only flag 1 is offered
        // for download. Example: flag 0 or 2 gives the greyed, disabled button.
        if (item.flag != 1) {
            holder.downloadButton.setText(EmojiResources.string.downloaded);
            // Disabling the button also stops a click listener left on a recycled holder from
            // firing for this row.
            holder.downloadButton.setEnabled(false);
            holder.downloadButton.setTextColor(context.getResources().getColor(EmojiResources.color.lib_emoji_black_30));
            holder.downloadButton.setBackgroundResource(EmojiResources.drawable.lib_emoji_btn_border_bg);
        } else {
            holder.downloadButton.setText(EmojiResources.string.download);
            holder.downloadButton.setEnabled(true);
            holder.downloadButton.setTextColor(context.getResources().getColor(EmojiResources.color.lib_emoji_white));
            holder.downloadButton.setBackgroundResource(EmojiResources.drawable.lib_emoji_btn_border_bg);

            // Only downloadable rows hand the button to the row's DownloadLayout as its child
            // view.
            holder.downloadLayout.setChildView(holder.downloadButton);
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onDownloadClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnDownloadClickListener {
        void onDownloadClick(int position);
    }

    /**
     * Caches the row's views, looked up by id once when the holder is made.
     */
    class DownloadHistoryHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView nameText;
        TextView descText;
        Button downloadButton;
        ImageView imageView;
        DownloadLayout downloadLayout;

        public DownloadHistoryHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(EmojiResources.id.emotion_layout);
            nameText = itemView.findViewById(EmojiResources.id.emotion_name_tv);
            descText = itemView.findViewById(EmojiResources.id.emotion_desp_tv);
            downloadButton = itemView.findViewById(EmojiResources.id.emotion_down_btn);
            imageView = itemView.findViewById(EmojiResources.id.emotion_imv);
            downloadLayout = itemView.findViewById(EmojiResources.id.download_layout);
        }
    }
}
