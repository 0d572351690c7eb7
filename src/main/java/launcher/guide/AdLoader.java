/*
 * Builds native and interstitial ad loaders from a fixed set of placement names. Each branch picks
 * an ad key from AdConfig and looks up a placement id in PlacementPrefs under its own preference
 * key. Only the placement id gates creation: when it is empty or missing, no loader is built and
 * the caller gets null. Loaders are returned unstarted, so loading and showing are left to the
 * caller.
 */
package launcher.guide;

import android.content.Context;
import android.text.TextUtils;

public class AdLoader {

    /**
     * Returns null for an unknown placement name or when the stored placement id is empty. Timeout
     * and cache time keep the getNativeAdTimeoutMs and getNativeAdCacheMs defaults unless a branch
     * overrides them.
     */
    public static NativeAdLoader loadNativeAd(Context context, String placement) {
        long timeout = AdConfig.getNativeAdTimeoutMs();
        long cacheTime = AdConfig.getNativeAdCacheMs();
        PlacementPrefs pidPrefs = PlacementPrefs.getInstance(context);
        String placementId = null;
        String adKey = null;
        // The test placement uses a literal placement id rather than a PlacementPrefs lookup, so
        // it never depends on stored ids.
        if ("test_native".equals(placement)) {
            placementId = "test";
            adKey = "al:TZL";
        } else if ("EL-BoostIcon-Native-0001".equals(placement)) {
            timeout = AdConfig.getBoostIconTimeoutMs();
            cacheTime = AdConfig.getBoostIconCacheMs();
            adKey = AdConfig.getBoostIconAdKey();
            placementId = pidPrefs.getPlacementId("pos_id_boost_one_tap");
        } else if ("EL-AllappsBtm-Native-0004".equals(placement)) {
            timeout = AdConfig.getAllAppsBottomTimeoutMs();
            cacheTime = AdConfig.getAllAppsBottomCacheMs();
            adKey = AdConfig.getAllAppsBottomAdKey();
            placementId = pidPrefs.getPlacementId("pos_id_all_apps_banner");
        } else if ("EL-BoosterCleanRes-Native-0005".equals(placement)) {
            adKey = AdConfig.getBoosterAdKey();
            placementId = pidPrefs.getPlacementId("pos_id_booster_clean_rp_card");
        } else if ("EL-BoosterCleanRes-Mid-Native-0006".equals(placement)) {
            adKey = AdConfig.getBoosterMiddleAdKey();
            placementId = pidPrefs.getPlacementId("pos_id_booster_clean_rp_middle");
        } else if ("EL-NotiCleanRes-Native-0014".equals(placement)) {
            adKey = AdConfig.getNotificationCleanAdKey();
            placementId = pidPrefs.getPlacementId("pos_id_notify_clean_rp_card");
        } else if ("EL-NotiCleanRes-Mid-Native-0015".equals(placement)) {
            adKey = AdConfig.getNotificationCleanMiddleAdKey();
            placementId = pidPrefs.getPlacementId("pos_id_notify_clean_rp_middle");
        } else if ("EL-CleanRes-Native-0011".equals(placement)) {
            adKey = AdConfig.getJunkCleanAdKey();
            placementId = pidPrefs.getPlacementId("pos_id_junk_clean_rp_card");
        } else if ("EL-CleanRes-Mid-Native-0012".equals(placement)) {
            adKey = AdConfig.getJunkCleanMiddleAdKey();
            placementId = pidPrefs.getPlacementId("pos_id_junk_clean_rp_middle");
        } else if ("EL-CPUCooCleanRes-Native-0017".equals(placement)) {
            adKey = AdConfig.getCpuCoolerAdKey();
            placementId = pidPrefs.getPlacementId("pos_id_cpu_cooler_clean_rp_card");
        } else if ("EL-CPUCooCleanRes-Mid-Native-0018".equals(placement)) {
            adKey = AdConfig.getCpuCoolerMiddleAdKey();
            placementId = pidPrefs.getPlacementId("pos_id_cpu_cooler_clean_rp_middle");
        } else if ("EL-BatteryCleanRes-Native-0008".equals(placement)) {
            adKey = AdConfig.getBatteryCleanAdKey();
            placementId = pidPrefs.getPlacementId("pos_id_battery_clean_rp_card");
        } else if ("EL-BatteryCleanRes-Mid-Native-0009".equals(placement)) {
            adKey = AdConfig.getBatteryCleanMiddleAdKey();
            placementId = pidPrefs.getPlacementId("pos_id_battery_clean_rp_middle");
        } else if ("EL-FolderBtm-Native-0021".equals(placement)) {
            timeout = AdConfig.getFolderBottomTimeoutMs();
            cacheTime = AdConfig.getFolderBottomCacheMs();
            adKey = AdConfig.getFolderBottomAdKey();
            placementId = pidPrefs.getPlacementId("pos_id_folder_bottom");
        } else if ("EL-BoosterNotiRes-Native-0022".equals(placement)) {
            adKey = AdConfig.getBoostNotifyResultAdKey();
            placementId = pidPrefs.getPlacementId("pos_id_boost_notify_res");
        }

        // An unknown placement leaves placementId null, and TextUtils.isEmpty(null) is true. So
        // the null return covers both unknown names and empty stored ids.
        NativeAdLoader nativeAd = null;
        if (!TextUtils.isEmpty(placementId)) {
            // Preload and auto-refresh are turned off, so each loader fetches only when the caller
            // asks it to. adKey may still be null here if an AdConfig getter returned null.
            NativeAdOptions options = new NativeAdOptions.Builder()
                    .setTimeoutMs(timeout)
                    .setPreload(false)
                    .setAutoRefresh(false)
                    .setAdKey(adKey)
                    .setCacheTimeMs(cacheTime)
                    .build();
            // The native loader receives the context wrapped in SafeContextWrapper. The
            // interstitial loader below receives the raw context.
            nativeAd = new NativeAdLoader.Builder(new SafeContextWrapper(context), placement, placementId).setOptions(options).build();
        }
        return nativeAd;
    }

    /**
     * Works like loadNativeAd but for five interstitial result-page placements. It returns null
     * when the placement is unknown or its stored id is empty.
     */
    public static InterstitialAd loadInterstitialAd(Context context, String placement) {
        final PlacementPrefs pidPrefs = PlacementPrefs.getInstance(context);
        String adKey = null;
        String placementId = null;
        if ("test_inter".equals(placement)) {
            adKey = "al:TZL";
            // Unlike the native test branch, this test placement reads its id from PlacementPrefs
            // under the key "test". It therefore returns null unless that key holds a value.
            placementId = pidPrefs.getPlacementId("test");
        } else if ("EL-BoosterCleanRes-Inter-0007".equals(placement)) {
            adKey = AdConfig.getBoosterInterstitialAdKey();
            placementId = pidPrefs.getPlacementId("pos_id_booster_clean_rp_inter");
        } else if ("EL-NotiCleanRes-Inter-0016".equals(placement)) {
            adKey = AdConfig.getNotificationCleanInterstitialAdKey();
            placementId = pidPrefs.getPlacementId("pos_id_notify_clean_rp_inter");
        } else if ("EL-CleanRes-Inter-0013".equals(placement)) {
            adKey = AdConfig.getJunkCleanInterstitialAdKey();
            placementId = pidPrefs.getPlacementId("pos_id_junk_clean_rp_inter");
        } else if ("EL-CPUCooCleanRes-Inter-0019".equals(placement)) {
            adKey = AdConfig.getCpuCoolerInterstitialAdKey();
            placementId = pidPrefs.getPlacementId("pos_id_cpu_cooler_clean_rp_inter");
        } else if ("EL-BatteryCleanRes-Inter-0010".equals(placement)) {
            adKey = AdConfig.getBatteryCleanInterstitialAdKey();
            placementId = pidPrefs.getPlacementId("pos_id_battery_clean_rp_inter");
        }
        InterstitialAd interstitialAd = null;
        if (!TextUtils.isEmpty(placementId)) {
            // Interstitials use a fixed timeout of 10 * 1000 = 10000 ms rather than a value from
            // AdConfig, and they set no cache time.
            InterstitialAdOptions options = new InterstitialAdOptions.Builder()
                    .setTimeoutMs(10 * 1000L)
                    .setAdKey(adKey)
                    .build();
            interstitialAd = new InterstitialAd.Builder(context, placement, placementId).setOptions(options).build();
        }
        return interstitialAd;
    }
}
