package launcher.guide;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * When each package was last unlocked (elapsedRealtime), for this process's life.
 */
public class UnlockRecorder {
    private static final Map<String, Long> unlockTimes = new HashMap<>();

    public static synchronized void recordUnlocked(String packageName) {
        if (packageName != null) {
            unlockTimes.put(packageName, SystemClock.elapsedRealtime());
        }
    }
}
