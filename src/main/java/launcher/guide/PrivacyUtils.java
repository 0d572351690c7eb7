package launcher.guide;

import android.content.Context;

/**
 * Which privacy settings the launcher offers.
 */
public class PrivacyUtils {

    /**
     * The user experience program and the personalized recommendation switches are offered once
     * the user has accepted the user agreement, whose consent they refine.
     */
    public static boolean shouldShowPrivacyItems(Context context) {
        return LicenseManager.getInstance(context).isAgreedAndPermitted();
    }
}
