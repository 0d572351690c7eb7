package launcher.guide;

import android.content.Context;

import java.util.concurrent.Callable;

import bolts.Task;

/**
 * Repository handles the preset request on a background thread,
 * and keeps the preset info.
 */
public class PresetRepository {
    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * creates the instance exactly once across threads.
     */
    static class InstanceHolder {
        private static final PresetRepository instance = new PresetRepository();
    }

    /**
     * Get the instance.
     */
    public static PresetRepository getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Set by updatePreset on a background thread, or lazily by the getters below. Once non-null,
     * only updatePreset replaces it.
     */
    private volatile PresetInfo config;
    private PresetManager presetManager;

    PresetRepository() {
        presetManager = new PresetManager();

        config = null;
    }

    /**
     * Run the preset update in the background.
     */
    public void startUpdate(final Context context) {
        // startUpdate and scheduleUpdate submit identical background work.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                updatePreset(context);
                return null;
            }
        });
    }

    /**
     * Run the preset update in the background.
     */
    public void scheduleUpdate(final Context context) {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                updatePreset(context);
                return null;
            }
        });
    }

    private boolean updatePreset(Context context) {
        try {
            // The config is always re-read here, replacing any cached copy.
            config = presetManager.readConfig(context);
            // A null or non-numeric value throws and is caught below, returning false.
            final int acutalVersion = Integer.valueOf(config.getPackageName());
            final String name = config.getName();
            final int localVersion = presetManager.findLatestVersion(context, name);
            // An installed version equal to or newer than the asset needs no copy. For example,
            // asset 3 and local 3 return true.
            if (acutalVersion <= localVersion) {
                return true;
            }

            return presetManager.installPreset(context, config);
        } catch (Exception e) {
            // Ignore
            return false;
        }
    }

    /**
     * Get the preview/preset wallpaper path.
     *
     * @return The preset path, or null if not found.
     */
    public String getPresetPath(final Context context) {
        // Each getter loads the config once if no update has cached it yet.
        if (null == config) {
            config = presetManager.readConfig(context);
        }

        return presetManager.getPreviewPath(context, config);
    }

    /**
     * Get the path of the dynamic wallpaper.
     *
     * @return The path, or null if not found.
     */
    public String getDataPath(Context context) {
        if (null == config) {
            config = presetManager.readConfig(context);
        }

        return presetManager.getDataPath(context, config);
    }

    /**
     * Clear the preset data from the local storage.
     */
    public void clearPresetData(Context context) {
        if (null == config) {
            config = presetManager.readConfig(context);
        }

        presetManager.deletePreset(context, config.getName());
    }

    /**
     * Check if the preset data exists on disk.
     *
     * @return True if data present.
     */
    public boolean hasPresetData(Context context) {
        if (null == config) {
            config = presetManager.readConfig(context);
        }

        return presetManager.hasPresetData(context, config);
    }

    /**
     * Get the version code of the preset.
     *
     * @return The version code of the preset.
     */
    public int getPresetVersion(Context context) {
        if (null == config) {
            config = presetManager.readConfig(context);
        }

        // A missing or non-numeric value throws NumberFormatException to the caller, because
        // nothing here catches it.
        return Integer.valueOf(config.getPackageName());
    }

    /**
     * Get the name of the preset.
     */
    public String getPresetName(Context context) {
        if (null == config) {
            config = presetManager.readConfig(context);
        }

        return config.getName();
    }
}
