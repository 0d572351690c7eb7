/*
 * Decides whether a result-page card may show a native ad, fetches that ad, and releases ads when
 * their cards go away. Each card type (1001, 1002, 1003, 1004, 1006) owns two ad unit keys, a
 * plain one and a Mid one, and four placement codes choose between them: 101 and 103 use the plain
 * key, 102 and 104 the Mid key. shouldShowAd gates on AdConfig switches and asks AdManager whether
 * the unit is ready. getNativeAd looks the ad up with no gating, and destroyAds detaches listeners
 * from, and destroys, the ads held by AdCard items.
 */
package launcher.guide;

import android.content.Context;

import java.util.List;

public class CardHelper {

    /**
     * Returns false for any card type not listed and for any placement other than 101 to 104.
     * Placements 101 and 102 ask isNativeAdAvailable, and 103 and 104 ask isNativeAdFlagged. Each
     * check runs only when that type's switch is on: the plain switch for 101 and 103, the middle
     * switch for 102 and 104. Example: type 1004, placement 104, battery middle switch on returns
     * isNativeAdFlagged for the battery Mid key.
     */
    public static boolean shouldShowAd(Context ctx, int cardType, int placement) {
        boolean available = false;
        switch (cardType) {
            case 1001:
                // Each call here sets one flag, so it tests a single code: 101, then 103, then
                // 102, then 104.
                if (isPlacementMatched(placement, true, false, false, false)) {
                    if (AdConfig.isJunkCleanAdEnabled()) {
                        available = AdManager.getInstance().isNativeAdAvailable("EL-CleanRes-Native-0011");
                    }
                } else if (isPlacementMatched(placement, false, true, false, false)) {
                    if (AdConfig.isJunkCleanAdEnabled()) {
                        available = AdManager.getInstance().isNativeAdFlagged("EL-CleanRes-Native-0011");
                    }
                } else if (isPlacementMatched(placement, false, false, true, false)) {
                    if (AdConfig.isJunkCleanMiddleAdEnabled()) {
                        available = AdManager.getInstance().isNativeAdAvailable("EL-CleanRes-Mid-Native-0012");
                    }
                } else if (isPlacementMatched(placement, false, false, false, true)) {
                    if (AdConfig.isJunkCleanMiddleAdEnabled()) {
                        available = AdManager.getInstance().isNativeAdFlagged("EL-CleanRes-Mid-Native-0012");
                    }
                }
                break;
            // Type 1002 follows the same four branches with the CPU cooler switches and keys.
            case 1002:
                if (isPlacementMatched(placement, true, false, false, false)) {
                    if (AdConfig.isCpuCoolerAdEnabled()) {
                        available = AdManager.getInstance().isNativeAdAvailable("EL-CPUCooCleanRes-Native-0017");
                    }
                } else if (isPlacementMatched(placement, false, true, false, false)) {
                    if (AdConfig.isCpuCoolerAdEnabled()) {
                        available = AdManager.getInstance().isNativeAdFlagged("EL-CPUCooCleanRes-Native-0017");
                    }
                } else if (isPlacementMatched(placement, false, false, true, false)) {
                    if (AdConfig.isCpuCoolerMiddleAdEnabled()) {
                        available = AdManager.getInstance().isNativeAdAvailable("EL-CPUCooCleanRes-Mid-Native-0018");
                    }
                } else if (isPlacementMatched(placement, false, false, false, true)) {
                    if (AdConfig.isCpuCoolerMiddleAdEnabled()) {
                        available = AdManager.getInstance().isNativeAdFlagged("EL-CPUCooCleanRes-Mid-Native-0018");
                    }
                }
                break;
            // Type 1003 uses the notification clean switches and keys.
            case 1003:
                if (isPlacementMatched(placement, true, false, false, false)) {
                    if (AdConfig.isNotificationCleanAdEnabled()) {
                        available = AdManager.getInstance().isNativeAdAvailable("EL-NotiCleanRes-Native-0014");
                    }
                } else if (isPlacementMatched(placement, false, true, false, false)) {
                    if (AdConfig.isNotificationCleanAdEnabled()) {
                        available = AdManager.getInstance().isNativeAdFlagged("EL-NotiCleanRes-Native-0014");
                    }
                } else if (isPlacementMatched(placement, false, false, true, false)) {
                    if (AdConfig.isNotificationCleanMiddleAdEnabled()) {
                        available = AdManager.getInstance().isNativeAdAvailable("EL-NotiCleanRes-Mid-Native-0015");
                    }
                } else if (isPlacementMatched(placement, false, false, false, true)) {
                    if (AdConfig.isNotificationCleanMiddleAdEnabled()) {
                        available = AdManager.getInstance().isNativeAdFlagged("EL-NotiCleanRes-Mid-Native-0015");
                    }
                }
                break;
            // Type 1004 uses the battery clean switches and keys.
            case 1004:
                if (isPlacementMatched(placement, true, false, false, false)) {
                    if (AdConfig.isBatteryCleanAdEnabled()) {
                        available = AdManager.getInstance().isNativeAdAvailable("EL-BatteryCleanRes-Native-0008");
                    }
                } else if (isPlacementMatched(placement, false, true, false, false)) {
                    if (AdConfig.isBatteryCleanAdEnabled()) {
                        available = AdManager.getInstance().isNativeAdFlagged("EL-BatteryCleanRes-Native-0008");
                    }
                } else if (isPlacementMatched(placement, false, false, true, false)) {
                    if (AdConfig.isBatteryCleanMiddleAdEnabled()) {
                        available = AdManager.getInstance().isNativeAdAvailable("EL-BatteryCleanRes-Mid-Native-0009");
                    }
                } else if (isPlacementMatched(placement, false, false, false, true)) {
                    if (AdConfig.isBatteryCleanMiddleAdEnabled()) {
                        available = AdManager.getInstance().isNativeAdFlagged("EL-BatteryCleanRes-Mid-Native-0009");
                    }
                }
                break;
            // Type 1006 uses the booster switches and keys.
            case 1006:
                if (isPlacementMatched(placement, true, false, false, false)) {
                    if (AdConfig.isBoosterAdEnabled()) {
                        available = AdManager.getInstance().isNativeAdAvailable("EL-BoosterCleanRes-Native-0005");
                    }
                } else if (isPlacementMatched(placement, false, true, false, false)) {
                    if (AdConfig.isBoosterAdEnabled()) {
                        available = AdManager.getInstance().isNativeAdFlagged("EL-BoosterCleanRes-Native-0005");
                    }
                } else if (isPlacementMatched(placement, false, false, true, false)) {
                    if (AdConfig.isBoosterMiddleAdEnabled()) {
                        available = AdManager.getInstance().isNativeAdAvailable("EL-BoosterCleanRes-Mid-Native-0006");
                    }
                } else if (isPlacementMatched(placement, false, false, false, true)) {
                    if (AdConfig.isBoosterMiddleAdEnabled()) {
                        available = AdManager.getInstance().isNativeAdFlagged("EL-BoosterCleanRes-Mid-Native-0006");
                    }
                }
                break;
            // Other types, such as 1005 or 1007, reach here and leave the result false.
            default:
                break;
        }
        return available;
    }

    /**
     * Maps the card type to a key using two-flag matches, so 101 or 103 selects the plain key and
     * 102 or 104 the Mid key, then fetches from AdManager. It checks no AdConfig switch, because
     * that gating lives only in shouldShowAd, and the key tables in both methods must be changed
     * together. Example: type 1003 with placement 102 fetches EL-NotiCleanRes-Mid-Native-0015.
     */
    public static NativeAdData getNativeAd(int cardType, int placement) {
        // Stays unchanged when the type or placement has no match, and is still passed to
        // getNativeAd.
        String key = "";
        switch (cardType) {
            case 1001:
                if (isPlacementMatched(placement, true, true, false, false)) {
                    key = "EL-CleanRes-Native-0011";
                } else if (isPlacementMatched(placement, false, false, true, true)) {
                    key = "EL-CleanRes-Mid-Native-0012";
                }
                break;
            case 1002:
                if (isPlacementMatched(placement, true, true, false, false)) {
                    key = "EL-CPUCooCleanRes-Native-0017";
                } else if (isPlacementMatched(placement, false, false, true, true)) {
                    key = "EL-CPUCooCleanRes-Mid-Native-0018";
                }
                break;
            case 1003:
                if (isPlacementMatched(placement, true, true, false, false)) {
                    key = "EL-NotiCleanRes-Native-0014";
                } else if (isPlacementMatched(placement, false, false, true, true)) {
                    key = "EL-NotiCleanRes-Mid-Native-0015";
                }
                break;
            case 1004:
                if (isPlacementMatched(placement, true, true, false, false)) {
                    key = "EL-BatteryCleanRes-Native-0008";
                } else if (isPlacementMatched(placement, false, false, true, true)) {
                    key = "EL-BatteryCleanRes-Mid-Native-0009";
                }
                break;
            case 1006:
                if (isPlacementMatched(placement, true, true, false, false)) {
                    key = "EL-BoosterCleanRes-Native-0005";
                } else if (isPlacementMatched(placement, false, false, true, true)) {
                    key = "EL-BoosterCleanRes-Mid-Native-0006";
                }
                break;
            default:
                break;
        }

        return AdManager.getInstance().getNativeAd(key);
    }

    /**
     * A null list does nothing; items that are not AdCard, or that have no ad, are skipped.
     */
    public static void destroyAds(List<CardItem> cards) {
        if (cards == null) return;
        for (CardItem item : cards) {
            if (item instanceof AdCard) {
                AdCard ad = (AdCard) item;
                if (ad.nativeAd != null) {
                    // The listener is cleared before destroy so a holder's listener, which keeps
                    // reading its own fields, gets no more events from this ad.
                    ad.nativeAd.setEventListener((NativeAdData.EventListener) null);
                    ad.nativeAd.destroy();
                }
            }
        }
    }

    /**
     * Returns true when the placement equals the code of any flag that is set: nativeMatched
     * accepts 101, flaggedMatched 103, middleMatched 102 and middleFlaggedMatched 104. With every
     * flag false it returns false.
     */
    private static boolean isPlacementMatched(int placement, boolean nativeMatched, boolean flaggedMatched, boolean middleMatched, boolean middleFlaggedMatched) {
        if (nativeMatched && placement == 101) return true;
        if (flaggedMatched && placement == 103) return true;
        if (middleMatched && placement == 102) return true;
        if (middleFlaggedMatched && placement == 104) return true;
        return false;
    }
}
