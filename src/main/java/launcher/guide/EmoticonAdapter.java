/*
 * Lists emoji packs in a RecyclerView. Any pack marked "new" is drawn as a sliding banner of its
 * children, and every other pack as a row with icon, name, description and a download button. The
 * button's look follows the pack's state and count, and taps on the button or row go to the
 * OnEmoticonActionListener. The holder of the last banner created is kept so that startBanner,
 * pauseBanner and stopBanner can drive its auto-slide from outside.
 */
package launcher.guide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.taldario.lib.emoji.ui.views.SlideBannerView;

import java.util.ArrayList;
import java.util.List;

public class EmoticonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<EmojiBean> items = new ArrayList<>();
    private Context context;
    /**
     * Only the most recently created banner holder; earlier ones are no longer reachable here.
     */
    private BannerHolder bannerHolder;
    private OnEmoticonActionListener actionListener;

    public EmoticonAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows with a copy of the list, which must not be null.
     */
    public void setItems(List<EmojiBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setActionListener(OnEmoticonActionListener l) {
        this.actionListener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            bannerHolder = new BannerHolder(LayoutInflater.from(parent.getContext()).inflate(EmojiResources.layout.lib_emoji_item_new_layout, null));
            return bannerHolder;
        }
        if (viewType != 0) {
            holder = new EmoticonHolder(LayoutInflater.from(parent.getContext()).inflate(EmojiResources.layout.lib_emoji_emoticon_item_layout, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final EmojiBean emoticon = items.get(position);
        // The branch is chosen by holder class, which matches getItemViewType: a banner for type 0
        // and a pack row for type 1.
        if (holder instanceof BannerHolder) {
            // A banner row whose item is not an EmojiBeanGroup, or has no children, is left
            // unbound.
            if(!(emoticon instanceof EmojiBeanGroup)) return;
            List<EmojiBean> child = ((EmojiBeanGroup) emoticon).getChildren();
            if (child != null && child.size() > 0) {
                ((BannerHolder) holder).slideBanner.setSlideBannerData(child);
                ((BannerHolder) holder).slideBanner.setListener(actionListener);
            }
        } else if (holder instanceof EmoticonHolder) {
            EmoticonHolder viewHolder = (EmoticonHolder) holder;
            viewHolder.nameText.setText(emoticon.getEmojiName());
            viewHolder.descText.setText(emoticon.getEmojiDesc());
            Glide.with(context).load(emoticon.getEmojiIcon()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(EmojiResources.mipmap.lib_emoji_empty).crossFade().into(viewHolder.imageView);

            // State 2 shows progress: the text is cleared, the pack is stored in the button's tag
            // and the background becomes a DualColorProgressDrawable set to the pack's position
            // field.
            if (emoticon.getState() == 2) {
                viewHolder.downloadButton.setTag(emoticon);
                viewHolder.downloadButton.setText("");
                Drawable drawable = viewHolder.downloadButton.getBackground();
                // The current background is checked first, so a recycled button that already holds
                // a progress drawable keeps it. Otherwise one is made with the two colours and
                // sizes of 60 and 5 dp.
                if (!(drawable instanceof DualColorProgressDrawable)) {
                    DualColorProgressDrawable progressDrawable = new DualColorProgressDrawable(context.getResources().getColor(EmojiResources.color.lib_emoji_progress_bg), context.getResources().getColor(EmojiResources.color.lib_emoji_progress_color), DensityUtils.dpToPx(60.0F), DensityUtils.dpToPx(5.0F));
                    viewHolder.downloadButton.setBackgroundDrawable(progressDrawable);
                    drawable = viewHolder.downloadButton.getBackground();
                }
                if (drawable instanceof DualColorProgressDrawable) {
                    ((DualColorProgressDrawable) drawable).setProgress(emoticon.position);
                }
            } else if (emoticon.getState() == 0) {
                //Downloadable
                viewHolder.downloadButton.setText(EmojiResources.string.download);
                viewHolder.downloadButton.setBackgroundResource(EmojiResources.drawable.lib_emoji_btn_border_bg);
                viewHolder.downloadButton.setEnabled(true);
                viewHolder.downloadButton.setTextColor(context.getResources().getColor(EmojiResources.color.lib_emoji_white));
            } else if (emoticon.getState() == 1) {
                // State 1 with count 1 is shown as downloadable again; any other count shows a
                // disabled "downloaded" button.
                if(emoticon.count == 1) {
                    viewHolder.downloadButton.setText(EmojiResources.string.download);
                    viewHolder.downloadButton.setBackgroundResource(EmojiResources.drawable.lib_emoji_btn_border_bg);
                    viewHolder.downloadButton.setEnabled(true);
                    viewHolder.downloadButton.setTextColor(context.getResources().getColor(EmojiResources.color.lib_emoji_white));
                } else {
                    viewHolder.downloadButton.setText(EmojiResources.string.downloaded);
                    viewHolder.downloadButton.setBackgroundResource(EmojiResources.drawable.lib_emoji_btn_border_bg);
                    viewHolder.downloadButton.setEnabled(false);
                    viewHolder.downloadButton.setTextColor(context.getResources().getColor(EmojiResources.color.lib_emoji_black_30));
                }
            }

            //Listener
            viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //allow to download
                    if (actionListener != null  && (emoticon.getState() == 0 || emoticon.count == 1)) {
                        actionListener.onEmoticonDownload(emoticon);
                    }
                }
            });
            // The row's DownloadLayout gets this button as its child on every bind.
            viewHolder.downloadLayout.setChildView(viewHolder.downloadButton);

            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        // Row taps are forwarded whatever the pack's state.
                        actionListener.onEmoticonClick(emoticon);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Only an exact "new" remind type gives the banner type 0; null, empty or any other text
        // gives 1.
        if(!TextUtils.isEmpty(items.get(position).getEmojiRemindType())&&items.get(position).getEmojiRemindType().equals("new")){
            type = 0;
        }else {
            type = 1;
        }
        return type;
    }

    public interface OnEmoticonActionListener {
        void onEmoticonDownload(EmojiBean emoticon);
        void onEmoticonClick(EmojiBean emoticon);
    }

    /**
     * Rebinds the row at position from the unchanged list.
     */
    public void removeItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * The three banner controls do nothing until a banner row has been created.
     */
    public void stopBanner() {
        if (bannerHolder != null) {
            bannerHolder.stopSlide();
        }
    }

    public void pauseBanner() {
        if (bannerHolder != null) {
            bannerHolder.pauseSlide();
        }
    }

    public void startBanner() {
        if (bannerHolder != null) {
            bannerHolder.startSlide();
        }
    }

    /**
     * Caches one pack row's views by id.
     */
    class EmoticonHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView nameText;
        TextView descText;
        Button downloadButton;
        ImageView imageView;
        DownloadLayout downloadLayout;

        public EmoticonHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(EmojiResources.id.emotion_layout);
            nameText = itemView.findViewById(EmojiResources.id.emotion_name_tv);
            descText = itemView.findViewById(EmojiResources.id.emotion_desp_tv);
            downloadButton = itemView.findViewById(EmojiResources.id.emotion_down_btn);
            imageView = itemView.findViewById(EmojiResources.id.emotion_imv);
            downloadLayout = itemView.findViewById(EmojiResources.id.download_layout);
        }
    }

    /**
     * Wraps the SlideBannerView; its three methods pass the adapter's stop, start and pause calls
     * through to it.
     */
    class BannerHolder extends RecyclerView.ViewHolder {
        SlideBannerView slideBanner;

        public BannerHolder(View itemView) {
            super(itemView);
            slideBanner = itemView.findViewById(EmojiResources.id.slide_bannerview);
        }

        public void stopSlide() {
            slideBanner.release();
        }

        public void startSlide() {
            slideBanner.resumeAutoSlide();
        }

        public void pauseSlide() {
            slideBanner.pauseAutoSlide();
        }

    }
}
