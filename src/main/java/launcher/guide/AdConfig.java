/*
 * Tells the result screens and launcher surfaces which ad placements they may show, and how long
 * those ads may load and stay cached. Every isXxxEnabled check from isEnabled through
 * isBoosterMiddleAdEnabled returns AdPolicy.isEnabled(), which always returns false, so all of
 * those answer false whatever context is passed. The remaining getters read remote settings
 * through ConfigValues (int, long or double) or placement keys through AdUtils.lookupValue, each
 * with a fallback default, and turn stored seconds or hours into milliseconds. The class keeps no
 * state of its own and update does nothing, so the methods can be called in any order.
 */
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

    /**
     * The context is not read; the answer depends only on AdPolicy, so every such check gives
     * false.
     */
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
        // Maps the result pages' type codes to the names the ad events use, e.g. 1003 gives
        // "result_page_notification". Codes outside 1001 to 1007 fall to the default branch and
        // get an empty string, never null.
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


    /**
     * Flags of this form are on only when the stored value is exactly 1; the default of 1 turns
     * them on when the key is absent, and 0, 2 or any other value turns them off.
     */
    public static boolean isFlag1() {
        return ConfigValues.getInt("NGWJhRn", 1) == 1;
    }

    public static long getNativeAdTimeoutMs() {
        // Timeouts and cache times are stored as whole seconds; multiplying by 1000L does the
        // arithmetic in long, so a large stored int cannot overflow. The default 10 gives 10000 ms
        // here, and the cache getters' default 20 gives 20000 ms.
        return ConfigValues.getInt("SH8ajBC", 10) * 1000L;
    }

    public static long getNativeAdCacheMs() {
        return ConfigValues.getInt("Aa6zAhb", 20) * 1000L;
    }

    public static boolean isFlag2() {
        return ConfigValues.getInt("KGvldcS", 1) == 1;
    }

    public static long getBoostIconTimeoutMs() {
        return ConfigValues.getInt("9aec1MN", 10) * 1000L;
    }

    public static long getBoostIconCacheMs() {
        return ConfigValues.getInt("gGcHWDo", 20) * 1000L;
    }

    /**
     * Placement keys are looked up by name through AdUtils.lookupValue, with an empty string as
     * the fallback default.
     */
    public static String getBoostIconAdKey() {
        return AdUtils.lookupValue("LZA1i5", "");
    }

    public static String getBoostNotifyResultAdKey() {
        return AdUtils.lookupValue("1P2Sx8f", "");
    }

    public static boolean isAllAppsAdBarEnabled() {
        return ConfigValues.getInt("vvmIMK", 1) == 1;
    }

    public static long getAllAppsBottomTimeoutMs() {
        return ConfigValues.getInt("XaEljLA", 10) * 1000L;
    }

    public static long getAllAppsBottomCacheMs() {
        return ConfigValues.getInt("oHi2s4O", 20) * 1000L;
    }

    public static String getAllAppsBottomAdKey() {
        return AdUtils.lookupValue("bBysY6", "");
    }

    public static boolean isSceneNotifyEnabled() {
        return ConfigValues.getInt("yGLuzZx", 1) == 1;
    }

    public static long getIntervalMs() {
        // Stored in hours. A negative value is replaced with the default 24, giving 24 × 3600000 =
        // 86,400,000 ms. Zero passes the check and yields 0 ms.
        int intervalHours = ConfigValues.getInt("WUqkKY", 24);
        if (intervalHours < 0) intervalHours = 24;
        return intervalHours * 3600000L;
    }

    public static long getCacheMs() {
        // Read as a long number of seconds. The default 6 × 60 × 60 = 21600 s becomes 21,600,000
        // ms; a negative stored value is reset to that default before converting.
        long cacheTimeSec = ConfigValues.getLong("btQV31", 6 * 60 * 60L);
        if (cacheTimeSec < 0) {
            cacheTimeSec = 6 * 60 * 60L;
        }
        return cacheTimeSec * 1000;
    }

    public static double getRatio() {
        // The default is the float 0.6f widened to double, so it comes out as about 0.6000000238
        // rather than exactly 0.6. A stored value below 0 or above 1 is reset to that default,
        // which keeps the result in the range 0 to 1.
        double ratio = ConfigValues.getDouble("XaHB3TY", 0.6f);
        if (ratio < 0 || ratio > 1) {
            ratio = 0.6f;
        }
        return ratio;
    }

    public static int getCount() {
        // The count is returned as read, with no range check; the default is 16.
        return ConfigValues.getInt("aWppUc", 16);
    }

    public static boolean isFlag5() {
        return ConfigValues.getInt("RwIHAy", 1) == 1;
    }

    public static String getBoosterAdKey() {
        return AdUtils.lookupValue("2H6sVFd", "");
    }

    public static boolean isFlag6() {
        return ConfigValues.getInt("kaWfE7X", 1) == 1;
    }

    public static String getBoosterMiddleAdKey() {
        return AdUtils.lookupValue("wGBtx8y", "");
    }

    public static boolean isFlag7() {
        return ConfigValues.getInt("gP6FeU8", 1) == 1;
    }

    public static String getBoosterInterstitialAdKey() {
        return AdUtils.lookupValue("yHN89fk", "");
    }

    public static boolean isFlag8() {
        return ConfigValues.getInt("nHv1jm1", 1) == 1;
    }

    public static String getNotificationCleanAdKey() {
        return AdUtils.lookupValue("1PlNy62", "");
    }

    public static boolean isFlag9() {
        return ConfigValues.getInt("FAFpLD", 1) == 1;
    }

    public static String getNotificationCleanMiddleAdKey() {
        return AdUtils.lookupValue("9awNZA4", "");
    }

    public static boolean isFlag10() {
        return ConfigValues.getInt("UwM70m", 1) == 1;
    }

    public static String getNotificationCleanInterstitialAdKey() {
        return AdUtils.lookupValue("OH3nUg8", "");
    }

    public static boolean isFlag11() {
        return ConfigValues.getInt("GaTYDfW", 1) == 1;
    }

    public static String getCpuCoolerAdKey() {
        return AdUtils.lookupValue("RGqcKEU", "");
    }

    public static boolean isFlag12() {
        return ConfigValues.getInt("cPgnbKN", 1) == 1;
    }

    public static String getCpuCoolerMiddleAdKey() {
        return AdUtils.lookupValue("8fID4M", "");
    }

    public static boolean isFlag13() {
        return ConfigValues.getInt("GSJoSr", 1) == 1;
    }

    public static String getCpuCoolerInterstitialAdKey() {
        return AdUtils.lookupValue("yH9zsdD", "");
    }

    public static boolean isFlag14() {
        return ConfigValues.getInt("soHBPv", 1) == 1;
    }

    public static String getJunkCleanAdKey() {
        return AdUtils.lookupValue("1z6JJi", "");
    }

    public static boolean isFlag15() {
        return ConfigValues.getInt("bad4jb6", 1) == 1;
    }

    public static String getJunkCleanMiddleAdKey() {
        return AdUtils.lookupValue("BGmlE9X", "");
    }

    public static boolean isFlag16() {
        return ConfigValues.getInt("XGYELoi", 1) == 1;
    }

    public static String getJunkCleanInterstitialAdKey() {
        return AdUtils.lookupValue("6GVBlfm", "");
    }

    public static boolean isFlag17() {
        return ConfigValues.getInt("EPp1QeQ", 1) == 1;
    }

    public static String getBatteryCleanAdKey() {
        return AdUtils.lookupValue("FMnSvA", "");
    }

    public static boolean isFlag18() {
        return ConfigValues.getInt("iavBfRl", 1) == 1;
    }

    public static String getBatteryCleanMiddleAdKey() {
        return AdUtils.lookupValue("rH2JRjy", "");
    }

    public static boolean isFlag19() {
        return ConfigValues.getInt("aHdgaJo", 1) == 1;
    }

    public static String getBatteryCleanInterstitialAdKey() {
        return AdUtils.lookupValue("iGiwi69", "");
    }

    public static boolean isFlag20() {
        return ConfigValues.getInt("tazRZEs", 1) == 1;
    }

    public static boolean isAnyPlacementEnabled() {
        // All three placement checks read the same key, default 1. A value of 1 turns on both
        // groups, 2 only isPlacement12Enabled, 3 only isPlacement13Enabled, and any other value
        // leaves all three false.
        int placement = ConfigValues.getInt("WGx1D0q", 1);
        return placement == 1 || placement == 2 || placement == 3;
    }

    public static boolean isPlacement12Enabled() {
        int placement = ConfigValues.getInt("WGx1D0q", 1);
        return placement == 1 || placement == 2;
    }

    public static boolean isPlacement13Enabled() {
        int placement = ConfigValues.getInt("WGx1D0q", 1);
        return placement == 1 || placement == 3;
    }

    public static long getFolderBottomTimeoutMs() {
        // Timeout and cache for the folder bottom placement follow the same rule: seconds times
        // 1000L, with defaults of 10 s and 20 s.
        return ConfigValues.getInt("RPBPZca", 10) * 1000L;
    }

    public static long getFolderBottomCacheMs() {
        return ConfigValues.getInt("pHsTWCz", 20) * 1000L;
    }

    public static String getFolderBottomAdKey() {
        return AdUtils.lookupValue("tcSFHA", "");
    }
}
