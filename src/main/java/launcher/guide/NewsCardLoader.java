/*
 * Fetches news items and channel configurations from the shared NewsChannelManager instance and
 * hands both to a NewsCardHolder on the UI thread. refreshNews requests news. Its callback logs a
 * refresh event, passes the items to the holder and keeps a non-empty result in newsList. It then
 * calls loadNewsCards to dispatch channels and resets the static fetchedFromApi flag. Both
 * callbacks call methods on the holder given to setCardAdapter, so it has to be set before any
 * request returns.
 */
package launcher.guide;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Callable;

import bolts.Task;

public class NewsCardLoader extends CardItem {

    private NewsCardHolder cardAdapter;
    /**
     * Holds the last non-empty news result; a null or empty result leaves the previous list in
     * place.
     */
    private List<FeedItem> newsList;
    private Context context;

    public NewsCardLoader(Context context) {
        this.context = context;
    }

    @Override
    public Class<? extends CardHolder> getHolderClass() {
        return NewsCardHolder.class;
    }

    public List<FeedItem> getNewsList() {
        return newsList;
    }

    public void loadNewsCards() {

        NewsChannelManager.getInstance(context).dispatchChannels(new NewsChannelManager.ChannelCallback<ChannelConfig>() {
            @Override
            public void onResult(List<ChannelConfig> result, int requestCode) {

                // Posts the binding to the UI thread, so the holder's views are touched there
                // whatever thread delivers the callback.
                Task.call(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        cardAdapter.bindChannels(result, requestCode);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);

            }
        });
    }

    /**
     * Static, so it is shared by all loaders. refreshNews reads it to log "api" or "local" as the
     * data source, then clears it after each handled result.
     */
    public static boolean fetchedFromApi;

    public void refreshNews(final int requestCode) {
        // A request code of 1026 is logged as a button trigger; any other code is logged as an
        // automatic refresh.
        final String source = (requestCode == 1026) ? "refresh_button" : "auto_refresh";

        NewsChannelManager.getInstance(context).requestNews(new NewsChannelManager.ChannelCallback<FeedItem>() {
            @Override
            public void onResult(final List<FeedItem> result, final int newRequestCode) {

                Task.call(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        EventLogger.refresh("news_card")
                                .container("news_card")
                                .source("spread_screen")
                                .trigger(source)
                                .dataSource((fetchedFromApi) ? "api" : "local")
                                .result(toRequestCode(newRequestCode)).send();
                        // The holder receives the result even when it is null or empty, along with
                        // the new request code.
                        cardAdapter.setNewsItems(result, newRequestCode, false);

                        if (result != null && result.size() > 0) {
                            newsList = result;
                        }
                        // Channels are re-dispatched after every news result, whatever the result
                        // held.
                        loadNewsCards();
                        fetchedFromApi = false;
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        });
    }

    public void setCardAdapter(NewsCardHolder cardAdapter) {
        this.cardAdapter = cardAdapter;
    }

    public void releaseLoader() {

        NewsChannelManager.getInstance(context).clear();
    }
    public String toRequestCode(int newRequestCode){
        // Maps the callback's code to a logged result: 1281 gives "0", 1282 gives "-1", and any
        // other value gives "1".
        return newRequestCode == 1281?"0":(newRequestCode == 1282? "-1" : "1");
    }
}
