/*
 * Lists the stored emojis returned by EmojiStore.getVisibleEmojis(false), with a download action
 * on each row. initViews finds the views, and initData builds the vertical list and fills it. Each
 * download click calls showEmoji on the store, clears bit 0 of that entry's flag and redraws the
 * list. Any such click marks the screen changed, and finish then sets result 0x7d1 for the caller.
 */
package com.taldario.lib.emoji.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.DownloadHistoryAdapter;
import launcher.guide.EmojiCategory;
import launcher.guide.EmojiResources;
import launcher.guide.EmojiStats;
import launcher.guide.EmojiStore;

public class EmotionHistoryActivity extends EmojiCommonActivity implements DownloadHistoryAdapter.OnDownloadClickListener {

    private RecyclerView historyList;
    private View emptyView;
    private DownloadHistoryAdapter adapter;
    private EmojiStore emotionStore;
    /**
     * Backing list handed to the adapter; positions passed to onDownloadClick index into it.
     */
    private final List<EmojiCategory> history = new ArrayList<>();
    private boolean changed;

    @Override
    public int getLayoutResId() {
        return EmojiResources.layout.lib_emoji_activity_emotion_history;
    }

    @Override
    public void initViews() {
        setTitle(EmojiResources.Strings.lib_emoji_download_history);
        emotionStore = new EmojiStore();
        emptyView = findViewById(EmojiResources.id.empty_view);
        historyList = (RecyclerView) findViewById(EmojiResources.id.installed_emotion_rv);
    }

    @Override
    public void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        historyList.setLayoutManager(layoutManager);
        adapter = new DownloadHistoryAdapter(this);
        adapter.setClickListener(this);
        historyList.setAdapter(adapter);

        List<EmojiCategory> historyEmojis = new EmojiStore().getVisibleEmojis(false);
        // With a null or empty result the empty view is shown and the adapter is given no items.
        if (null != historyEmojis && historyEmojis.size() > 0) {
            emptyView.setVisibility(View.GONE);
            history.clear();
            history.addAll(historyEmojis);
            adapter.setItems(history);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        EmojiStats.logEmojiHistoryShow(this);
    }

    @Override
    public void onPageClick(View view) {
    }

    @Override
    public void finish() {
        if (changed) {
            setResult(0x7d1);
        }
        super.finish();
    }

    @Override
    public void onDownloadClick(int position) {
        // Positions at or beyond the list size do nothing.
        if (history.size() > position) {
            emotionStore.showEmoji(history.get(position).emojiId);
            // clear the lowest flag bit of the entry
            history.get(position).flag = history.get(position).flag & (~1);
            // All rows are redrawn so the new flag shows; an entry whose flag was 3 now holds 2.
            adapter.notifyDataSetChanged();
            changed = true;
        }
    }
}
