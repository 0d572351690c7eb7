package launcher.guide;

import android.content.Context;

/**
 * Reports the user's first start of the launcher, once: the moment the user agreement was
 * accepted on the guide's first page.
 */
public class StartupReporter {
    private static final String KEY_REPORTED = "sp_key_first_start_reported";

    public static void report(Context context) {
        if (PrefUtils.getBoolean(context, "l_core_sp", KEY_REPORTED, false)) {
            return;
        }
        PrefUtils.putBoolean(context, "l_core_sp", KEY_REPORTED, true);
        ReportEventBuilder.create("first_start").setAction("license_accepted").send();
    }
}
