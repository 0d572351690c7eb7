package launcher.guide;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The name of the mobile network operator.
 */
public class NetworkOperatorHelper {

    /**
     * The registered operator's name, e.g. "T-Mobile"; "" without telephony or network.
     */
    public static String getNetworkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
