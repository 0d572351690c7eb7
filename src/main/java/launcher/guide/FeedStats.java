package launcher.guide;

import android.os.Bundle;

/**
 * Where the news feed's stats events go: the listener the app sets at start.
 */
public class FeedStats {
    private static FeedStats instance;

    private LogListener logListener;

    public static synchronized FeedStats getInstance() {
        if (instance == null) {
            instance = new FeedStats();
        }
        return instance;
    }

    public void setLogListener(LogListener logListener) {
        this.logListener = logListener;
    }

    public interface LogListener {
        void onLog(int noticeCode, Bundle parameters);

        void onLogNow(int noticeCode, Bundle parameters);
    }
}
