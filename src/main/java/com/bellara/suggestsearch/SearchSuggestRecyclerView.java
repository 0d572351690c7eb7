/*
 * Holds one list of strings that its private adapter reads directly: setSuggestions replaces the
 * list's contents and notifies the adapter, and each bound row sends its string to the listener,
 * as onSuggestClick when the row is tapped and as onSuggestFill when its fill view is.
 */
package com.bellara.suggestsearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.R;

/**
 * The list of search suggestions. A tap on a suggestion searches it; a tap on its arrow puts it in
 * the search box.
 */
public class SearchSuggestRecyclerView extends RecyclerView {

    public interface OnSuggestClickListener {
        void onSuggestClick(String title);

        void onSuggestFill(String textInBox);
    }

    private final List<String> suggestions = new ArrayList<>();
    /**
     * Read when a tap happens, so it may be set after rows are bound; while null, taps do nothing.
     */
    private OnSuggestClickListener listener;

    public SearchSuggestRecyclerView(Context context) {
        this(context, null);
    }

    public SearchSuggestRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout manager and adapter are set here, so the list works without further setup.
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new SuggestAdapter());
    }

    public void setOnSuggestClickListener(OnSuggestClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list clears it.
     */
    public void setSuggestions(List<String> list) {
        // The items are copied into this list, so later changes to the caller's list do not reach
        // the adapter.
        suggestions.clear();
        if (list != null) {
            suggestions.addAll(list);
        }
        // Redraws every row after any change.
        getAdapter().notifyDataSetChanged();
    }

    public int getSuggestionCount() {
        return suggestions.size();
    }

    private class SuggestAdapter extends Adapter<SuggestHolder> {

        @Override
        public SuggestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SuggestHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.search_suggest_item, parent, false));
        }

        @Override
        public void onBindViewHolder(SuggestHolder holder, int position) {
            // Listeners are set again on each bind, so a recycled holder always reports the string
            // it now shows.
            final String suggestion = suggestions.get(position);
            holder.text.setText(suggestion);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSuggestClick(suggestion);
                    }
                }
            });
            holder.fill.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSuggestFill(suggestion);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return suggestions.size();
        }
    }

    /**
     * Holds the views found once per inflated row, so binding does not search for them again.
     */
    static class SuggestHolder extends ViewHolder {
        final TextView text;
        final View fill;

        SuggestHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.search_suggest_text);
            fill = view.findViewById(R.id.search_suggest_fill);
        }
    }
}
