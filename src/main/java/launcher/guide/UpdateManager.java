package launcher.guide;

import android.content.Context;

/**
 * Keeps the update package that the server's update service has downloaded (ServerEventHandler
 * hands its path over), for UpdateHelper to offer and install.
 */
public class UpdateManager {
    static final String PREFS_NAME = "launcher_update";
    static final String KEY_FILE = "update_file_path";

    private static UpdateManager instance;

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * Records the downloaded package, replacing any earlier one.
     */
    public void handleUpdate(String updateFilePath) {
        Context context = AppContextHolder.getContext();
        PrefUtils.putString(context, PREFS_NAME, KEY_FILE, updateFilePath);
    }
}
