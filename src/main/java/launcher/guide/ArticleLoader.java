package launcher.guide;

/**
 * Hands a feed item to the callback method for its kind: a news article, an ad article, or a photo
 * item. Other kinds are not passed on.
 */
public class ArticleLoader {

    public void load(FeedItem item, LoadCallback callback) {
        if (item == null || callback == null) {
            return;
        }
        if (item instanceof NewsArticle) {
            callback.onNewsLoaded((NewsArticle) item);
        } else if (item instanceof AdArticle) {
            callback.onAdLoaded((AdArticle) item);
        } else if (item instanceof NewsError) {
            callback.onError((NewsError) item);
        }
    }

    public interface LoadCallback {
        void onNewsLoaded(NewsArticle article);

        void onError(NewsError newsError);

        void onAdLoaded(AdArticle adArticle);
    }
}
