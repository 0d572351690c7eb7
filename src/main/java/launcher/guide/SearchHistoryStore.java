/*
 * Keeps the searched keywords as one JSON array string under a single key in the "search_keywords"
 * preference file. Every change reads the whole list, edits it in memory and writes it back with a
 * synchronous commit. The instance methods lock on the one shared instance, so two of these
 * read-edit-write steps never interleave.
 */
package launcher.guide;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The searched keywords, newest first, kept in the "search_history" preferences. A keyword searched
 * again moves to the front.
 */
public class SearchHistoryStore {

    public interface OnHistoryLoadedListener {
        void onHistoryLoaded(List<String> list);
    }

    private static final String PREFS = "search_keywords";
    private static final String KEY = "keywords";

    private static SearchHistoryStore instance;

    private final SharedPreferences prefs;

    private SearchHistoryStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SearchHistoryStore getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Blank keywords are not recorded; the keyword is kept trimmed.
     */
    public synchronized void addHistory(String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return;
        }
        String word = keyword.trim();
        // Removing before inserting at the front keeps each keyword once: with [b, a] stored,
        // adding " a " gives [a, b].
        List<String> list = read();
        list.remove(word);
        list.add(0, word);
        write(list);
    }

    public void loadHistory(OnHistoryLoadedListener listener) {
        List<String> list;
        synchronized (this) {
            list = read();
        }
        if (listener != null) {
            listener.onHistoryLoaded(list);
        }
    }

    public synchronized void deleteHistory(String keyword) {
        List<String> list = read();
        // Only an exact match is removed, and stored keywords are trimmed, so " a " never matches
        // "a"; nothing is written when nothing matched.
        if (list.remove(keyword)) {
            write(list);
        }
    }

    public synchronized void clearHistory() {
        prefs.edit().remove(KEY).commit();
    }

    private List<String> read() {
        List<String> list = new ArrayList<>();
        try {
            // A missing key reads as "[]", an empty list, and a stored value that doesn't parse
            // also ends as an empty list.
            JSONArray array = new JSONArray(prefs.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException ignored) {
        }
        return list;
    }

    private void write(List<String> list) {
        prefs.edit().putString(KEY, new JSONArray(list).toString()).commit();
    }
}
