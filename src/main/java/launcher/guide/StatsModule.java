package launcher.guide;

import android.content.Context;

/**
 * The stats module's start. An install is activated on the first start after it: the handler is
 * told once, and the activation is kept in "l_core_sp" so later starts do not tell it again.
 */
public class StatsModule {
    private static ActivationListener handler;

    public static void setHandler(ActivationListener activationListener) {
        handler = activationListener;
    }

    public static void start() {
        Context context = AppContextHolder.getContext();
        if (PrefUtils.getBoolean(context, "l_core_sp", "sp_key_stats_activated", false)) {
            return;
        }
        PrefUtils.putBoolean(context, "l_core_sp", "sp_key_stats_activated", true);
        if (handler != null) {
            handler.onActivated(true);
        }
    }
}
