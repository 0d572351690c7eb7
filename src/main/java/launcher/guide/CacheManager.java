/*
 * Gives process-wide access to one lazily built request cache dispatcher and forwards put, remove
 * and clear calls to it. The dispatcher is a RequestCacheHelper on the application context under
 * plus/cache with a 50 MiB limit. clearAll also empties the shared bitmap cache, so both caches
 * are reset together.
 */
package launcher.guide;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import com.android.volley.Request;

public class CacheManager {
    private static final Lock lock = new ReentrantLock();
    private static RequestDispatcher instance = null;

    /**
     * The outer null test skips locking once the dispatcher exists. The inner test stops a thread
     * that waited on the monitor from building a second one.
     */
    public static RequestDispatcher getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RequestCacheHelper(
                            AppContextHolder.getApplication(),
                            "plus/cache",
                            50 * 1024 * 1024, // 50M
                            0);
                }
            }
        }
        return instance;
    }

    public static void put(Request<?> cacheKey, Object data) {
        getInstance().add(cacheKey, data);
    }

    public static void remove(Object cacheKey) {
        getInstance().add(cacheKey);
    }

    public static void clearAll() {
        getInstance().start();
        BitmapCacheHolder.getBitmapCache().clear();
    }
}
