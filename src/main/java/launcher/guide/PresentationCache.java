package launcher.guide;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Presentation counts of the app market: a session's counts are kept in memory and added to the
 * totals in the "picks_presentations" preferences when flushed. All work runs in order on one
 * background thread, so callers never wait for the disk.
 */
public class PresentationCache implements PersistentCounter {
    private final SharedPreferences prefs;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, Integer> sessionCounts = new HashMap<>();

    public PresentationCache(Application application) {
        prefs = application.getSharedPreferences("picks_presentations", Context.MODE_PRIVATE);
    }

    @Override
    public void increment(final String key) {
        if (key == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Integer count = sessionCounts.get(key);
                sessionCounts.put(key, count == null ? 1 : count + 1);
            }
        });
    }

    @Override
    public void scheduleReset() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sessionCounts.clear();
            }
        });
    }

    @Override
    public void scheduleFlush() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = prefs.edit();
                for (Map.Entry<String, Integer> entry : sessionCounts.entrySet()) {
                    editor.putInt(entry.getKey(), prefs.getInt(entry.getKey(), 0) + entry.getValue());
                }
                editor.apply();
                sessionCounts.clear();
            }
        });
    }
}
