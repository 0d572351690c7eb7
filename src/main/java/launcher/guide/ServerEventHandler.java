/*
 * Reacts to server callbacks. Activation is reported as two stats events. Config changes and
 * update notices are dropped unless the app is initialized and no license agreement is pending;
 * otherwise the work is posted to the main thread. For one config name, config handling removes
 * keys from ConfigValues. Update file paths are passed to the launcher's UpdateManager when one
 * exists.
 */
package launcher.guide;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class ServerEventHandler implements ActivationListener, ServerEvents.ConfigListener, ServerEvents.UpdateListener {

    /**
     * Bound to the main looper, so the posted config and update work runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onActivated(boolean status) {

        // Success is reported whatever status holds. The second event carries the time both
        // formatted in the default locale and as epoch milliseconds.
        Bundle resultParams = new Bundle();
        resultParams.putString("activate_s", "success");
        StatsReporter.report(67249781, resultParams);

        Bundle timeParams = new Bundle();
        timeParams.putString("name_s", "onActivateSuccess");
        Date date = new Date();
        timeParams.putString("text_s", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date));
        timeParams.putString("flag_s", String.valueOf(date.getTime()));
        StatsReporter.report(67247477, timeParams);
    }

    @Override
    public void onConfigChanged(String url, final Map<String, String> values) {

        // An empty map, an uninitialized app or a pending agreement drops the change, with no
        // retry.
        if (values.isEmpty()) {
            return;
        }
        if (!AppState.isInitialized()) {
            return;
        }
        if (LicenseManager.getInstance(AppState.getContext()).needsAgreement()) {
            return;
        }

        handler.post(() -> handleRemoteConfig(values, url));
    }

    /**
     * For Trade_NotifyAds, the inner loop consumes every entry with no action. For Trade_SkConfig,
     * each key is removed from ConfigValues. For any other url, the map is walked and nothing
     * changes.
     */
    private static void handleRemoteConfig(Map values, String url) {
        Iterator itor = values.entrySet().iterator();
        while (true) {
            Map.Entry entry;
            do {
                if (!itor.hasNext()) return;
                entry = (Map.Entry) itor.next();
            } while ("Trade_NotifyAds".equalsIgnoreCase(url));

            if ("Trade_SkConfig".equalsIgnoreCase(url)) {
                ConfigValues.remove((String) entry.getKey());
            }
        }
    }

    @Override
    public void onUpdateAvailable(final String updateFilePath) {
        if (!AppState.isInitialized()) {
            return;
        }
        if (LicenseManager.getInstance(AppState.getContext()).needsAgreement()) {
            return;
        }

        // The stats report below is sent at once, before the posted dispatch runs.
        handler.post(() -> dispatchUpdate(updateFilePath));

        Bundle params = new Bundle();
        params.putString("update_file_s", updateFilePath);
        StatsReporter.report(67249781, params);
    }

    private static void dispatchUpdate(String updateFilePath) {
        // If the holder or its UpdateManager is missing, the update is ignored.
        LauncherHolder holder = LauncherHolder.getInstance();
        if (holder != null) {
            UpdateManager updateManager = holder.getUpdateManager();
            if (updateManager != null) {
                updateManager.handleUpdate(updateFilePath);
            }
        }
    }
}
