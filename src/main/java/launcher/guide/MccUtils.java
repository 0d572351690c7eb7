package launcher.guide;

import android.content.Context;

/**
 * The mobile country code of the network the device is registered on, as the market requests
 * send it.
 */
public final class MccUtils {

    private MccUtils() {
    }

    /**
     * The first three digits of the serving network's MCC + MNC, e.g. "310"; "" without one.
     */
    public static String getMcc(Context context) {
        String mccMnc = MccMncHelper.getCurrentMccMnc(context);
        return mccMnc.length() >= 3 ? mccMnc.substring(0, 3) : "";
    }
}
