package launcher.guide;

import androidx.recyclerview.widget.RecyclerView;

import launcher.guide.oy;

public class ItemDragCallback extends oy.a {

    private final ManageCallbacks adapter;

    public ItemDragCallback(ManageCallbacks adapter) {
        this.adapter = adapter;
    }

    /**
     * Always passes 1600 ms to the superclass instead of the given time.
     */
    @Override
    public int a(RecyclerView recyclerView, int viewSize, int outOfBounds, int totalSize, long elapsedMillis) {
        return super.a(recyclerView, viewSize, outOfBounds, totalSize, 1600L);
    }

    @Override
    public int a(RecyclerView recyclerView, RecyclerView.u viewHolder) {
        // 拖动：上下；滑动：起止两侧
        int dragFlags = 3;
        return b(dragFlags, 48);
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.u source, RecyclerView.u target) {
        // A move is accepted only between holders whose h() values are equal. Otherwise no move is
        // made and false is returned.
        if (source.h() != target.h()) {
            return false;
        }
        adapter.onItemMove(source.e(), target.e());
        return true;
    }

    @Override
    public float b(float value) {
        // Returns 1 for any input.
        return 1f;
    }

    @Override
    public void a(RecyclerView.u viewHolder, int direction) {
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public void b(RecyclerView.u viewHolder, int actionState) {
        // Highlights only for a non-zero action state, then defers to the superclass.
        if (actionState != 0 && viewHolder instanceof ItemHighlighter) {
            ItemHighlighter itemHighlighter = (ItemHighlighter) viewHolder;
            itemHighlighter.highlight();
        }
        super.b(viewHolder, actionState);
    }

    @Override
    public void d(RecyclerView recyclerView, RecyclerView.u viewHolder) {
        super.d(recyclerView, viewHolder);

        // Alpha and vertical scale are reset to 1 after the superclass has run.
        viewHolder.a_3.setAlpha(1.0f);
        viewHolder.a_3.setScaleY(1.0f);

        if (viewHolder instanceof ItemHighlighter) {
            ItemHighlighter itemHighlighter = (ItemHighlighter) viewHolder;
            // 上报移动行为，区分对话框入口
            if (adapter != null) {
                // The dialog label is chosen when adapter.isDragging() returns true.
                reportMove(adapter.isDragging());
            }
            itemHighlighter.clearHighlight();
        }
    }

    private void reportMove(boolean isFromDialog) {
        if (isFromDialog) {
            EmojiStats.logEmojiManage(adapter.getContext(), "remove", "emoji_dialog_move");
        } else {
            EmojiStats.logEmojiManage(adapter.getContext(), "remove", "emoji_move");
        }
    }

}
