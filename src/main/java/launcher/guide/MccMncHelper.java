package launcher.guide;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The mobile network the device is registered on, as MCC + MNC.
 */
public class MccMncHelper {

    /**
     * The serving network's MCC followed by its MNC, e.g. "310260"; "" without telephony or
     * network.
     */
    public static String getCurrentMccMnc(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String mccMnc = tm == null ? null : tm.getNetworkOperator();
        return mccMnc == null ? "" : mccMnc;
    }
}
