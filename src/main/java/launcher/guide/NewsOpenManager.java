package launcher.guide;

import android.content.Context;

/**
 * Holds the opener that shows a news article the feed hands over.
 */
public class NewsOpenManager {
    private static NewsOpenManager instance;

    private Opener opener;

    public static synchronized NewsOpenManager getInstance() {
        if (instance == null) {
            instance = new NewsOpenManager();
        }
        return instance;
    }

    public void setOpener(Opener opener) {
        this.opener = opener;
    }

    public interface Opener {
        void open(Context context, String url);
    }
}
