/*
 * Loads the hottest emoji pack list in the background and reports it to a ResultListener on the
 * main thread. It follows the same order as the category-list loader. It uses cached packs from
 * EmojiCache unless a refresh is forced, and returns a network-error result when offline.
 * Otherwise it calls EmojiDataLoader.fetchHottestList, and only a successful non-empty result
 * refreshes the cache.
 */
package launcher.guide;

import android.content.Context;
import android.os.AsyncTask;

import com.taldario.lib.emoji.openApi.EmojiApi;

import java.util.Collections;
import java.util.List;

/**
 * This class handles loading of emoji packages
 */
public class PackLoadTask extends AsyncTask<Void, Void, EmojiLoadResult<EmojiBean>> {

    private ResultListener<EmojiLoadResult<EmojiBean>> listener;

    private boolean forceRefresh;

    public PackLoadTask(ResultListener<EmojiLoadResult<EmojiBean>> listener, boolean forceRefresh) {
        this.listener      = listener;
        this.forceRefresh  = forceRefresh;
    }

    protected EmojiLoadResult<EmojiBean> loadPacks(Void... params) {
        final Context context = EmojiApi.get().getContext();

        if (!forceRefresh) {
            // getPacks returns null after the hottest-page expiry from EmojiGuideConfig, which
            // sends the call on to the network.
            List<EmojiBean> emotions = EmojiCache.getInstance().getPacks(context);
            if (emotions != null && !emotions.isEmpty()) {
                return new EmojiLoadResult<>(0, "success", emotions);

            }
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            // A code 2 result with an empty list still reaches listener.onResult, since only a
            // null result leads to onFailure.
            return new EmojiLoadResult<>(2, "network error", Collections.<EmojiBean>emptyList());
        }

        EmojiLoadResult<EmojiBean> wraper = EmojiDataLoader.fetchHottestList(context);
        final List<EmojiBean> emotions = wraper.list;
        if (wraper.code == 0 && emotions != null && !emotions.isEmpty()) {
            EmojiCache.getInstance().setPacks(emotions);
        }
        return wraper;
    }

    @Override
    protected EmojiLoadResult<EmojiBean> doInBackground(Void... params) {
        return loadPacks(params);
    }

    @Override
    protected void onPostExecute(EmojiLoadResult<EmojiBean> result) {
        onPacksResult(result);
    }

    /**
     * Notify listener with new results
     * @param result - final loading results
     */
    protected void onPacksResult(EmojiLoadResult<EmojiBean> result) {
        super.onPostExecute(result);
        notifyListener(result);
    }

    private void notifyListener(EmojiLoadResult<EmojiBean> result) {
        if (listener != null) {
            if (result != null) {
                // Passes null as the second argument, where the category emoji task passes its
                // category id.
                listener.onResult(result, null);
            } else {
                listener.onFailure("request error");
            }
        }
    }
}
