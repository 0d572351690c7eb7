package launcher.guide;

import android.content.Context;

/**
 * How a forgotten App Lock password is recovered, kept in "applock_sp": "recovery_type_question"
 * (a security question) or "" when none was set up.
 */
public class RecoverySettings {

    public static String getRecoveryType(Context context) {
        return PrefUtils.getString(context, "applock_sp", "sp_key_recovery_type", "");
    }
}
