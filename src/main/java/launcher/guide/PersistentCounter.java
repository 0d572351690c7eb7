package launcher.guide;

/**
 * Counts how often each app was presented in the app market, keyed by package name, and keeps the
 * counts across sessions.
 */
public interface PersistentCounter {

    void increment(String key);

    /**
     * Starts a new session: counts not yet flushed are dropped.
     */
    void scheduleReset();

    /**
     * Adds the session's counts to the stored totals and starts a new session.
     */
    void scheduleFlush();
}
