/*
 * Backs the emoji management list, where each category row can be deleted or dragged into a new
 * order. The adapter shares its list with the caller and changes it in place on delete and move.
 * It also drives the hosting EmojiManageActivity: drags start there, and after each move the
 * reordered list is handed back to it. Through ManageCallbacks it exposes the drag flag and the
 * move step to the code that calls them.
 */
package launcher.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.taldario.lib.emoji.openApi.EmojiApi;
import com.taldario.lib.emoji.ui.activity.EmojiManageActivity;

import java.util.Collections;
import java.util.List;

public class EmojiManageAdapter extends RecyclerView.Adapter implements ManageCallbacks{
    private List<EmojiCategory> emojis;
    private EmojiManageActivity activity;
    /**
     * Records deleted categories as hidden, by emojiId.
     */
    EmojiStore emojiStore = new EmojiStore();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ManageItemHolder) holder, position);
    }

    public EmojiManageAdapter(List<EmojiCategory> emojis, Context context) {
        this.emojis = emojis;
        // The context must be an EmojiManageActivity; any other context fails this cast.
        this.activity = (EmojiManageActivity) context;
    }

    public void setEmojis(List<EmojiCategory> emojis) {
        // Keeps the given list itself, not a copy.
        this.emojis = emojis;
        notifyDataSetChanged();
    }

    @Override
    public Context getContext() {
        return activity;
    }

    public ManageItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(EmojiResources.layout.lib_emoji_manage_item, parent, false);
        return new ManageItemHolder(itemView);
    }

    public void bindItemHolder(final ManageItemHolder holder, int position) {
        final EmojiCategory item = emojis.get(position);
        holder.titleText.setText(item.name);
        holder.descText.setText(item.description);
        Glide.with(activity).load(item.icon).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(EmojiResources.mipmap.lib_emoji_empty).crossFade().into(holder.iconView);

        // Removal uses the holder's current adapter position, not the bound position, because
        // earlier deletes shift the rows below them. The category is then hidden by its emojiId.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Prevent from repeat click
                v.setClickable(false);

                //Statistics
                EmojiStats.logEmojiManage(activity, "delete", "emoji_delete");

                //Remove item
                removeItem(holder.getAdapterPosition());

                //Store item status
                emojiStore.hideEmoji(item.emojiId);

                //Show toast tip
                EmojiApi.get().showToast(activity, activity.getResources().getString(EmojiResources.string.lib_emoji_delete_complete));
            }
        });

        //Move callbacks
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the row sets the drag flag, and a touch on the move handle below
                // clears it. Both go through startDrag.
                dragging = true;
                return startDrag(holder);
            }
        });
        holder.moveHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dragging = false;
                return startDrag(holder);
            }
        });
    }

    /**
     * With only one row, a toast is shown instead of starting a drag. The method always returns
     * false, so the long press or touch is not consumed.
     */
    private boolean startDrag(ManageItemHolder holder) {
        //Only one can not move
        if (emojis.size() == 1) {
            EmojiApi.get().showToast(activity, activity.getResources().getString(EmojiResources.string.lib_emoji_one_emotion));
        } else {
            activity.startDrag(holder);
        }
        return false;
    }

    private boolean dragging;

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    public void removeItem(int position) {
        emojis.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(emojis, fromPosition, toPosition);
        activity.setEmojiList(emojis);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }
}
