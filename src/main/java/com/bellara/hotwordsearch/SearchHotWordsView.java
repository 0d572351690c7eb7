/*
 * Shows up to eight hot words from the repository's "homepage" list in a two-column grid. showPage
 * takes a window that starts at the offset start and wraps around the end of the list.
 * refreshHotWords resets the window to the start. The refresh button moves it on by one page and
 * then calls the listener's onDismiss.
 */
package com.bellara.hotwordsearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.HotWordAdapter;
import launcher.guide.HotWordClickListener;
import launcher.guide.HotWordRankRepository;
import launcher.guide.R;

import org.tercel.searchprotocol.lib.HWInfo;

/**
 * The hot word block of the search main page: eight of the hot words in two columns. Its refresh
 * button shows the next eight (round the list) and tells the listener's onDismiss.
 */
public class SearchHotWordsView extends FrameLayout {
    /**
     * Also passed to the adapter with each page.
     */
    private static final int PAGE_SIZE = 8;

    private final HotWordAdapter adapter;
    private HotWordClickListener listener;
    /**
     * Index in the hot word list of the first word shown; it grows by PAGE_SIZE on each refresh
     * click and is reset in showPage once it passes the end.
     */
    private int start;

    public SearchHotWordsView(Context context) {
        this(context, null);
    }

    public SearchHotWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.search_hot_words_view, this);
        RecyclerView list = (RecyclerView) findViewById(R.id.search_hot_words_list);
        list.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new HotWordAdapter(context);
        list.setAdapter(adapter);
        findViewById(R.id.search_hot_words_refresh).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offset may go past the list's end here; showPage brings it back to 0.
                start += PAGE_SIZE;
                showPage();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setHotWordClickListener(HotWordClickListener listener) {
        this.listener = listener;
        // The same listener gets the adapter's word clicks; the refresh button uses only its
        // onDismiss.
        adapter.setOnHotWordClickListener(listener);
    }

    /**
     * Shows the first eight of the current hot words.
     */
    public void refreshHotWords() {
        start = 0;
        showPage();
    }

    private void showPage() {
        // The list is fetched again on every page, so a changed repository list shows up on the
        // next refresh.
        List<HWInfo> words = HotWordRankRepository.getInstance(getContext()).getHotWords("homepage");
        List<HWInfo> page = new ArrayList<>();
        if (words != null && !words.isEmpty()) {
            // Example: with 20 words, start 16 shows words 16 to 19 and then 0 to 3; the next
            // click makes start 24, which is at least 20, so it resets to 0.
            if (start >= words.size()) {
                start = 0;
            }
            // With fewer than eight words, each one is shown once: five words give a five-item
            // page starting at start.
            for (int i = 0; i < Math.min(PAGE_SIZE, words.size()); i++) {
                page.add(words.get((start + i) % words.size()));
            }
        }
        // A null or empty repository list gives an empty page.
        adapter.setHotWords(page, PAGE_SIZE);
    }
}
