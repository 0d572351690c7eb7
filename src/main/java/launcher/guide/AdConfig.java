package launcher.guide;

import android.content.Context;

/**
 * Which ads the result screens may show. No ad SDK is available, so none.
 */
public class AdConfig {

    /**
     * No ad SDK: there is no ad configuration to refresh.
     */
    public static void update(Context context) {
    }

    public static boolean isEnabled(Context context) {
        return AdPolicy.isEnabled();
    }

    public static boolean isInterstitialEnabled() {
        return AdPolicy.isEnabled();
    }

    public static boolean canShowInterstitial(Context context) {
        return AdPolicy.isEnabled();
    }

    public static boolean isMiddleAdEnabled() {
        return AdPolicy.isEnabled();
    }

    public static boolean isCardAdEnabled() {
        return AdPolicy.isEnabled();
    }

    public static boolean isJunkCleanAdEnabled() {
        return AdPolicy.isEnabled();
    }

    public static boolean isJunkCleanMiddleAdEnabled() {
        return AdPolicy.isEnabled();
    }

    public static boolean isCpuCoolerAdEnabled() {
        return AdPolicy.isEnabled();
    }

    public static boolean isCpuCoolerMiddleAdEnabled() {
        return AdPolicy.isEnabled();
    }

    public static boolean isNotificationCleanAdEnabled() {
        return AdPolicy.isEnabled();
    }

    public static boolean isNotificationCleanMiddleAdEnabled() {
        return AdPolicy.isEnabled();
    }

    public static boolean isBatteryCleanAdEnabled() {
        return AdPolicy.isEnabled();
    }

    public static boolean isBatteryCleanMiddleAdEnabled() {
        return AdPolicy.isEnabled();
    }

    public static boolean isBoosterAdEnabled() {
        return AdPolicy.isEnabled();
    }

    public static boolean isBoosterMiddleAdEnabled() {
        return AdPolicy.isEnabled();
    }

    /**
     * The result page a card's page type stands for, as the ad events name it; empty for an
     * unknown type.
     */
    public static String getPageName(int pageType) {
        switch (pageType) {
            case 1001:
                return "result_page_junk_clean";
            case 1002:
                return "result_page_cpu";
            case 1003:
                return "result_page_notification";
            case 1004:
                return "result_page_battery_clean";
            case 1005:
                return "result_page_smart_locker";
            case 1006:
                return "result_page_turbo_boost";
            case 1007:
                return "result_page_app_lock";
            default:
                return "";
        }
    }
}
