/*
 * Fetches suggestions for the typed text in a background task and shows them in a
 * SearchSuggestRecyclerView. search records the trimmed text in latestQuery before starting, and
 * show, run on the main thread through the handler, ignores answers for any other text; reset
 * clears latestQuery so answers still in flight are dropped too. A failed or empty answer hides
 * the card.
 */
package com.bellara.search.main.suggest;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bellara.suggestsearch.SearchSuggestRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import bolts.Task;
import launcher.guide.CloudConfig;
import launcher.guide.HttpClientHolder;
import launcher.guide.R;
import launcher.guide.SearchCard;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The search suggestions for the typed text, from the search host's /sug/v1 ({"sug": [...]}).
 * Only the answer to the latest text is shown; no suggestions hide the card.
 */
public class SearchSuggestViewCardView extends LinearLayout implements SearchCard {
    /**
     * Passed to the matching-degree listener each time suggestions are shown.
     */
    private static final int DEGREE = 9997;

    private final SearchSuggestRecyclerView suggestView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnMatchingDegreeChangedListener matchingListener;
    private String latestQuery;

    public SearchSuggestViewCardView(Context context) {
        this(context, null);
    }

    public SearchSuggestViewCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.search_suggest_card, this);
        suggestView = (SearchSuggestRecyclerView) findViewById(R.id.search_suggest_list);
        setVisibility(GONE);
    }

    public void setOnSuggestClickListener(SearchSuggestRecyclerView.OnSuggestClickListener listener) {
        suggestView.setOnSuggestClickListener(listener);
    }

    @Override
    public void setOnMatchingDegreeChangedListener(OnMatchingDegreeChangedListener listener) {
        matchingListener = listener;
    }

    public void reset() {
        // With latestQuery null, show's comparison fails for every pending non-empty query, so
        // answers arriving after a reset are ignored.
        latestQuery = null;
        suggestView.setSuggestions(null);
        setVisibility(GONE);
    }

    public void search(String text) {
        final String query = text == null ? "" : text.trim();
        latestQuery = query;
        // Empty text skips the request and hides the card through show.
        if (TextUtils.isEmpty(query)) {
            show(query, null);
            return;
        }
        // Uri.encode escapes the text for the query string, so "new york" is sent as k=new%20york.
        final String url = "http://" + CloudConfig.getInstance(getContext()).getSearchHost()
                + "/sug/v1?k=" + Uri.encode(query);
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                // fetch blocks on the network, which is why it runs inside callInBackground and
                // not on the main thread.
                final List<String> suggestions = fetch(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(query, suggestions);
                    }
                });
                return null;
            }
        });
    }

    private void show(String query, List<String> suggestions) {
        if (!TextUtils.equals(query, latestQuery)) {
            return;
        }
        // Set before the visibility check so an empty answer also clears the old suggestions.
        suggestView.setSuggestions(suggestions);
        if (suggestions == null || suggestions.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (matchingListener != null) {
                matchingListener.onMatchingDegreeChanged(DEGREE);
            }
        }
    }

    /**
     * Any network, HTTP or JSON failure, or an unsuccessful status, yields an empty list, which
     * hides the card.
     */
    private static List<String> fetch(String url) {
        List<String> suggestions = new ArrayList<>();
        try {
            Response response = HttpClientHolder.getClient()
                    .newCall(new Request.Builder().url(url).build()).execute();
            if (response.isSuccessful() && response.body() != null) {
                // A body without a "sug" array gives null and so no suggestions.
                JSONArray array = new JSONObject(response.body().string()).optJSONArray("sug");
                for (int i = 0; array != null && i < array.length(); i++) {
                    suggestions.add(array.getString(i));
                }
            }
            response.close();
        } catch (Exception ignored) {
        }
        return suggestions;
    }
}
