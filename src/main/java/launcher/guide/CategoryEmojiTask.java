/*
 * Loads the emoji list of one pack category in the background and hands it to a listener on the
 * main thread. loadEmojis tries the shared EmojiCache first unless a refresh is forced. When
 * offline it returns a network-error result. Otherwise it fetches through EmojiDataLoader and
 * caches results with code 0. onPostExecute sends the result to onEmojisResult, which reports it
 * with the category id, or reports a failure when the result is null.
 */
package launcher.guide;

import android.content.Context;
import android.os.AsyncTask;

import com.taldario.lib.emoji.openApi.EmojiApi;

import java.util.Collections;
import java.util.List;

/**
 * This class handles loading of the emojis of one category
 */
public class CategoryEmojiTask extends AsyncTask<Void, Void, EmojiLoadResult<EmojiIconRecord>> {

    private ResultListener<EmojiLoadResult<EmojiIconRecord>> listener;

    private String packId;

    private String categoryId;

    private boolean forceRefresh;

    /**
     * Delegates with forceRefresh set to false, so a fresh cache entry is served without a network
     * call.
     */
    public CategoryEmojiTask(ResultListener<EmojiLoadResult<EmojiIconRecord>> listener, String packId, String categoryId) {
        this(listener, packId, categoryId, false);
    }

    public CategoryEmojiTask(ResultListener<EmojiLoadResult<EmojiIconRecord>> listener, String packId, String categoryId, boolean forceRefresh) {
        this.listener      = listener;
        this.categoryId = categoryId;
        this.packId = packId;
        this.forceRefresh  = forceRefresh;
    }

    /**
     * Runs on the background thread through doInBackground. An empty cached list counts as a miss
     * and falls through to the network path.
     */
    protected EmojiLoadResult<EmojiIconRecord> loadEmojis(Void... params) {
        final Context context = EmojiApi.get().getContext();

        if (!forceRefresh) {
            List<EmojiIconRecord> cachedEmojis = EmojiCache.getInstance().getEmojis(context, packId, categoryId);
            if (cachedEmojis != null && !cachedEmojis.isEmpty()) {
                return new EmojiLoadResult<>(0, "success", cachedEmojis);
            }
        }

        // When offline it returns code 2 with an empty list rather than null, so the listener
        // receives onResult, not onFailure.
        if (!NetworkUtils.isNetworkAvailable(EmojiApi.get().getContext())) {
            return new EmojiLoadResult<>(2, "network error", Collections.<EmojiIconRecord>emptyList());
        }

        EmojiLoadResult<EmojiIconRecord> wraper = EmojiDataLoader.fetchCategoryList(EmojiApi.get().getContext(), packId, categoryId);
        final List<EmojiIconRecord> cateories = wraper.list;
        // Unlike the category-list loader, a code 0 result is cached under the pack and category
        // key even when its list is empty or null.
        if (wraper.code == 0) {
            EmojiCache.getInstance().putEmojis(packId, categoryId, cateories);
        }
        return wraper;
    }

    @Override
    protected EmojiLoadResult<EmojiIconRecord> doInBackground(Void... params) {
        return loadEmojis(params);
    }

    @Override
    protected void onPostExecute(EmojiLoadResult<EmojiIconRecord> result) {
        onEmojisResult(result);
    }

    /**
     * Notify listener with new results
     * @param result - final loading results
     */
    protected void onEmojisResult(EmojiLoadResult<EmojiIconRecord> result) {
        super.onPostExecute(result);
        if (listener != null) {
            if (result != null) {
                listener.onResult(result, categoryId);
            } else {
                listener.onFailure("request error");
            }
        }

    }
}
