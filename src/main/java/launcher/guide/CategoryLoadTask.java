/*
 * Loads the list of emoji categories in the background and passes the result to a CategoryCallback
 * on the main thread. The order is cache, then a connectivity check, then a trending-list fetch
 * through EmojiDataLoader. Only a successful fetch with a non-empty list replaces the cached
 * categories. The callback gets whatever result arrives, including the offline result with code 2.
 */
package launcher.guide;

import android.content.Context;
import android.os.AsyncTask;

import com.taldario.lib.emoji.openApi.EmojiApi;

import java.util.Collections;
import java.util.List;

/**
 * Class for loading category list
 */
public class CategoryLoadTask extends AsyncTask<Void, Void, EmojiLoadResult<EmojiCategory>> {

    private CategoryCallback listener;
    private boolean forceRefresh;

    public interface CategoryCallback {
        void onCategoriesLoaded(EmojiLoadResult<EmojiCategory> result);
    }

    /**
     * Simple constructor
     * @param listener - loading result listener
     */
    public CategoryLoadTask(CategoryCallback listener) {
        this(listener, false);
    }

    /**
     * Constructor
     * @param listener - loading result listener
     * @param forceRefresh - when true the cached list is skipped
     */
    public CategoryLoadTask(CategoryCallback listener, boolean forceRefresh) {
        this.listener    = listener;
        this.forceRefresh = forceRefresh;
    }

    /**
     * With forceRefresh false, a non-empty cached list is returned as code 0 without any network
     * use. EmojiCache returns null once the configured expiry has passed, and that null sends the
     * call on to the network.
     */
    protected EmojiLoadResult<EmojiCategory> loadCategories(Void... params) {
        final Context context = EmojiApi.get().getContext();
        if (!forceRefresh) {
            List<EmojiCategory> cachedList = EmojiCache.getInstance().getCategories(context);
            if (cachedList != null && !cachedList.isEmpty()) {
                return new EmojiLoadResult<>(0, "success", cachedList);
            }
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            return new EmojiLoadResult<>(2, "network error", Collections.<EmojiCategory>emptyList());
        }

        EmojiLoadResult<EmojiCategory> wraper = EmojiDataLoader.fetchTrendingList(context);
        final List<EmojiCategory> list = wraper.list;
        // The size check stops an empty successful response from replacing the cache, so the next
        // call tries the network again.
        if (wraper.code == 0 && list != null && !list.isEmpty()) {
            EmojiCache.getInstance().setCategories(list);
        }
        return wraper;
    }

    @Override
    protected EmojiLoadResult<EmojiCategory> doInBackground(Void... params) {
        return loadCategories(params);
    }

    @Override
    protected void onPostExecute(EmojiLoadResult<EmojiCategory> result) {
        onCategoriesResult(result);
    }

    /**
     * Called from onPostExecute on the main thread. The listener may be null, in which case the
     * result is dropped.
     */
    protected void onCategoriesResult(EmojiLoadResult<EmojiCategory> result) {
        super.onPostExecute(result);
        notifyListener(result);
    }

    private void notifyListener(EmojiLoadResult<EmojiCategory> result) {
        if (listener != null) {
            listener.onCategoriesLoaded(result);
        }
    }
}
