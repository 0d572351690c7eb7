/*
 * A single instance per process is created by getInstance and filled from the stored JSON at once.
 * load and loadTopRanks each set their own busy flag under the instance lock, then hand the
 * request to fetch, which runs on a bolts background thread. There, store clears the flag, parses
 * the reply and replaces the list and its stored JSON only when the reply yields entries.
 * notifyLoaded then sends the broadcast from the main thread. Both lists, both flags and the
 * preferences writes are guarded by the instance's monitor.
 */
package launcher.guide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.tercel.searchprotocol.lib.HWInfo;
import org.tercel.searchprotocol.lib.model.TopRankCategory;
import org.tercel.searchprotocol.lib.model.TopRankDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import bolts.Task;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The search page's hot words and top ranks, loaded from the search host (/getWord/v1 and
 * /getRank/v1 of CloudConfig's search host) and kept in the "search_hot_words" preferences, so the
 * last loaded lists are there at the next start. One list each serves every scene. When a load
 * ends, a "search_local_broadcast" broadcast tells the search cards which list it was
 * ("search_broadcast_type_hot_word" or "search_broadcast_type_top_rank") and whether it
 * succeeded.
 */
public class HotWordRankRepository {
    public static final String ACTION = "search_local_broadcast";
    public static final String TYPE_HOT_WORD = "search_broadcast_type_hot_word";
    public static final String TYPE_TOP_RANK = "search_broadcast_type_top_rank";

    private static final String PREFS = "search_hot_words";
    private static final String KEY_WORDS = "hot_words";
    private static final String KEY_RANKS = "top_ranks";

    private static HotWordRankRepository instance;

    private final Context context;
    private final SharedPreferences prefs;
    private List<HWInfo> hotWords;
    private List<TopRankCategory> topRanks;
    private boolean loadingWords;
    private boolean loadingRanks;

    private HotWordRankRepository(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Both lists are seeded from the last stored replies; when nothing was stored, the parse
        // yields an empty list.
        hotWords = parseWords(prefs.getString(KEY_WORDS, null));
        topRanks = parseRanks(prefs.getString(KEY_RANKS, null));
    }

    public static synchronized HotWordRankRepository getInstance(Context context) {
        if (instance == null) {
            // It holds the application context, so the instance can outlive any activity that
            // first asked for it.
            instance = new HotWordRankRepository(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized List<HWInfo> getHotWords(String scene) {
        // Both getters return the unmodifiable list built by the parser. store replaces the list
        // rather than changing it, so a caller holding it keeps the same entries.
        return hotWords;
    }

    public synchronized List<TopRankCategory> getTopRanks(String scene) {
        return topRanks;
    }

    /**
     * Ranks are shown while the search host has any.
     */
    public boolean isRankEnabled() {
        return true;
    }

    /**
     * Nothing holds the ranks back.
     */
    public boolean isRankSuppressed() {
        return false;
    }

    /**
     * Loads the hot words in the background unless a load is running.
     */
    public void load(String scene) {
        // The check and the set happen under one lock, so concurrent calls start at most one words
        // request; the flag is cleared only in store.
        synchronized (this) {
            if (loadingWords) {
                return;
            }
            loadingWords = true;
        }
        fetch("/getWord/v1", scene, TYPE_HOT_WORD);
    }

    /**
     * Loads the top ranks in the background unless a load is running.
     */
    public void loadTopRanks(String from) {
        synchronized (this) {
            if (loadingRanks) {
                return;
            }
            loadingRanks = true;
        }
        fetch("/getRank/v1", from, TYPE_TOP_RANK);
    }

    private void fetch(final String path, final String from, final String type) {
        // The host is read on each fetch. For example, from "home page" gives "?from=home%20page",
        // and a null from gives "?from=".
        final String url = "http://" + CloudConfig.getInstance(context).getSearchHost() + path
                + "?from=" + (from == null ? "" : android.net.Uri.encode(from));
        // The request runs on bolts' background executor, because network calls are not allowed on
        // the main thread.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                String body = null;
                try {
                    Response response = HttpClientHolder.getClient()
                            .newCall(new Request.Builder().url(url).build()).execute();
                    // A non-2xx reply, an empty body or an exception leaves body null, which store
                    // reports as a failure.
                    if (response.isSuccessful() && response.body() != null) {
                        body = response.body().string();
                    }
                    response.close();
                } catch (Exception ignored) {
                }
                // store runs first, so the new list is in place before the broadcast reaches the
                // cards.
                boolean success = store(type, body);
                notifyLoaded(type, success);
                return null;
            }
        });
    }

    private synchronized boolean store(String type, String body) {
        // Any type other than the hot word type is treated as ranks.
        boolean words = TYPE_HOT_WORD.equals(type);
        if (words) {
            // The flag is cleared before any return, so a failed load never blocks later loads.
            loadingWords = false;
        } else {
            loadingRanks = false;
        }
        if (body == null) {
            return false;
        }
        if (words) {
            List<HWInfo> list = parseWords(body);
            // A reply with no usable entries keeps the previous list and stored JSON, so a bad
            // reply cannot wipe the last good lists.
            if (list.isEmpty()) {
                return false;
            }
            hotWords = list;
            // The raw body is stored, and the constructor parses it again at the next start; apply
            // writes it asynchronously.
            prefs.edit().putString(KEY_WORDS, body).apply();
        } else {
            List<TopRankCategory> list = parseRanks(body);
            if (list.isEmpty()) {
                return false;
            }
            topRanks = list;
            prefs.edit().putString(KEY_RANKS, body).apply();
        }
        return true;
    }

    private void notifyLoaded(final String type, final boolean success) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ACTION);
                // setPackage limits delivery to this app's own receivers. The list type travels
                // under the extra key equal to ACTION.
                intent.setPackage(context.getPackageName());
                intent.putExtra("search_local_broadcast", type);
                intent.putExtra("search_broadcast_init", false);
                intent.putExtra("search_broadcast_request_and_parse_success", success);
                context.sendBroadcast(intent);
            }
        });
    }

    /**
     * {"word": [{"name", "rank", ...}]}: the words in the order sent; the first three are marked
     * hot.
     */
    private static List<HWInfo> parseWords(String body) {
        List<HWInfo> list = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(body).optJSONArray("word");
            // An element that is not an object throws, and the catch keeps the words parsed before
            // it.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String name = JsonUtils.optStringOrNull(item, "name");
                if (name == null || name.trim().isEmpty()) {
                    continue;
                }
                HWInfo info = new HWInfo();
                info.txt = name;
                // A word without "rank" takes its position plus one, so the third element (i = 2)
                // gives 3 and is marked hot, while the fourth gives 4 and is not. Skipped blank
                // names still count as positions.
                if (item.optInt("rank", i + 1) <= 3) {
                    info.comment = "hot";
                }
                list.add(info);
            }
        } catch (Exception ignored) {
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * {"rank": [{"name", "list": [{"text", "url"}]}]}: the categories and their entries in the
     * order sent.
     */
    private static List<TopRankCategory> parseRanks(String body) {
        List<TopRankCategory> list = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(body).optJSONArray("rank");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject category = array.getJSONObject(i);
                JSONArray entries = category.optJSONArray("list");
                List<TopRankDetail> details = new ArrayList<>();
                for (int j = 0; entries != null && j < entries.length(); j++) {
                    JSONObject entry = entries.getJSONObject(j);
                    String text = JsonUtils.optStringOrNull(entry, "text");
                    // Entries without text are dropped, and an empty url is kept as null.
                    if (text != null && !text.isEmpty()) {
                        String url = JsonUtils.optStringOrNull(entry, "url");
                        details.add(new TopRankDetail(text, url == null || url.isEmpty() ? null : url));
                    }
                }
                // Categories left with no entries are dropped; a missing name becomes "".
                if (!details.isEmpty()) {
                    list.add(new TopRankCategory(category.optString("name"), details));
                }
            }
        } catch (Exception ignored) {
        }
        return Collections.unmodifiableList(list);
    }
}
