/*
 * Drives reordering in a RecyclerView through ItemTouchHelper: items move up or down only among
 * items of the same view type, each accepted move goes to the adapter callbacks, and a highlight
 * is shown while an item is selected and cleared with a stats report when it is released.
 * Long-press drag and swipe are both off, so a drag starts only when startDrag is called on the
 * helper.
 */
package launcher.guide;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

public class ItemDragCallback extends ItemTouchHelper.Callback {

    private final ManageCallbacks adapter;

    public ItemDragCallback(ManageCallbacks adapter) {
        this.adapter = adapter;
    }

    /**
     * Always passes 1600 ms to the superclass instead of the given time.
     */
    @Override
    public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int outOfBounds, int totalSize, long elapsedMillis) {
        // With the time fixed, the edge auto-scroll step depends only on how far the item is out
        // of bounds, not on how long it has been held there.
        return super.interpolateOutOfBoundsScroll(recyclerView, viewSize, outOfBounds, totalSize, 1600L);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 拖动：上下；滑动：起止两侧
        int dragFlags = 3;
        // 3 is UP with DOWN in ItemTouchHelper's flags; swiping stays off despite the 48 flags,
        // since isItemViewSwipeEnabled returns false.
        return makeMovementFlags(dragFlags, 48);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning false refuses the swap, so an item never crosses into items of another view
        // type.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public float getSwipeVelocityThreshold(float value) {
        return 1f;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any state other than idle, which is 0, highlights the holder.
        if (actionState != 0 && viewHolder instanceof ItemHighlighter) {
            ItemHighlighter itemHighlighter = (ItemHighlighter) viewHolder;
            itemHighlighter.highlight();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        viewHolder.itemView.setAlpha(1.0f);
        viewHolder.itemView.setScaleY(1.0f);

        if (viewHolder instanceof ItemHighlighter) {
            ItemHighlighter itemHighlighter = (ItemHighlighter) viewHolder;
            // 上报移动行为，区分对话框入口
            if (adapter != null) {
                // Reports once per release, and only for holders that are ItemHighlighter.
                reportMove(adapter.isDragging());
            }
            itemHighlighter.clearHighlight();
        }
    }

    /**
     * Both branches log the action remove; only the label differs, emoji_dialog_move when the
     * adapter's isDragging is true and emoji_move otherwise.
     */
    private void reportMove(boolean isFromDialog) {
        if (isFromDialog) {
            EmojiStats.logEmojiManage(adapter.getContext(), "remove", "emoji_dialog_move");
        } else {
            EmojiStats.logEmojiManage(adapter.getContext(), "remove", "emoji_move");
        }
    }

}
