package launcher.guide;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Whether the mobile data switch can work: the device has a SIM card that is ready.
 */
public class FeatureChecker {

    public static boolean isAvailable(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
