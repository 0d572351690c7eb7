package launcher.guide;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Executors for work off the main thread: DEFAULT runs tasks one at a time in order on one
 * background thread; Pool runs them in parallel on the shared task pool.
 */
public class BackgroundExecutor {
    public static final Executor DEFAULT = Executors.newSingleThreadExecutor();

    public static class Pool {
        public static Executor get() {
            return TaskExecutor.threadPoolExecutor;
        }
    }
}
