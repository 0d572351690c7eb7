package launcher.guide;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * What the discovery feature keeps for the signed-in user: loaded data in memory and files in the
 * "discovery_user" cache folder. Both are dropped when the user changes or signs out.
 */
public class DiscoveryCache {
    private static final Map<String, Object> memory = new HashMap<>();

    /**
     * A new sign-in makes the data in memory stale.
     */
    public static void onLogin(Context context) {
        clearMemory();
    }

    public static void clearUserData(Context context) {
        File[] files = new File(context.getCacheDir(), "discovery_user").listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }

    public static synchronized void clearMemory() {
        memory.clear();
    }
}
