package launcher.guide;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The country the device is in, as the user agreement's links and checks need it.
 */
public class RegionUtils {

    /**
     * The upper-case ISO country code of the SIM, else of the network the device is registered
     * on, else of the default locale, e.g. "US"; "" when none of them has one.
     */
    public static String getCountryCode(Context context) {
        String code = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            code = tm.getSimCountryIso();
            if (TextUtils.isEmpty(code)) {
                code = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        return code == null ? "" : code.toUpperCase(Locale.US);
    }

    /**
     * Whether the app is offered under its user agreement in this region. The app keeps no list
     * of excluded regions, so every region is one; the agreement itself is still required
     * (LicenseManager).
     */
    public static boolean isLicenseRegion() {
        return true;
    }

    public static boolean isChinaRegion(Context context) {
        return "CN".equals(getCountryCode(context));
    }
}
