/*
 * Static checks that decide whether the leave-launcher guide or the live-wallpaper guide may
 * appear. They combine GuideConfig2 switches and limits, counters and flags in the "l_core_sp"
 * preferences, brand lists and SDK ranges. The public static flags are shared across the whole
 * process, and disabled blocks both guides.
 */
package launcher.guide;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

/**
 * 默认桌面引导通用展示规则
 */
public class GuideDisplayPolicy {

    public static boolean shownInSession;
    public static boolean disabled;
    public static boolean pendingShow;

    /**
     * Every term must hold. The leave guide is blocked on devices that match the white list, while
     * the stored flag that resetCancelState clears is true, or when the SDK falls outside the
     * first range.
     */
    public static boolean canShowLeaveGuide(Context context) {
        return GuideConfig2.isGuideEnabled()
                && !disabled
                && !isInFirstWindow(context)
                && !PrefUtils.getBoolean(AppContextHolder.getApplication(), "l_core_sp", "s_k_home_l_f_set_d_l_u_c", false)
                && isOsVersionSupported(context);
    }


    /**
     * Needs the home-guide switch, a shown count below the configured limit, a device that does
     * not match the black list and an SDK inside the second range.
     */
    public static boolean canShowLiveWallpaperGuide(Context context) {
        return GuideConfig2.isHomeGuideEnabled()
                && !disabled
                && isTipCountBelowLimit(context)
                && !isInSecondWindow(context)
                && isOsVersionSupportedAlt(context);
    }


    /**
     * 用户取消次数是否达到配置上限
     */
    public static boolean isCancelLimitReached(Context context) {
        int cancel_max_count = GuideConfig2.getMaxCount();
        int cancel_count = PrefUtils.getInt(AppContextHolder.getApplication(), "l_core_sp", "s_k_home_l_f_set_d_l_u_cancel_c", 0);
        // A non-positive maximum means no limit, and the stored counter is also reset to 0. For
        // example, a maximum of 3 with a count of 3 returns true.
        if (cancel_max_count <= 0) {
            PrefUtils.putInt(AppContextHolder.getApplication(), "l_core_sp", "s_k_home_l_f_set_d_l_u_cancel_c", 0);
            return false;
        } else {
            return cancel_count >= cancel_max_count ? true : false;
        }
    }

    /**
     * 取消次数加一
     */
    public static void incrementCancelCount(Context context) {
        // Read-then-write with no locking, so overlapping callers can lose an increment.
        int cancel_count = PrefUtils.getInt(AppContextHolder.getApplication(), "l_core_sp", "s_k_home_l_f_set_d_l_u_cancel_c", 0);
        PrefUtils.putInt(AppContextHolder.getApplication(), "l_core_sp", "s_k_home_l_f_set_d_l_u_cancel_c", cancel_count + 1);
    }

    /**
     * 清除取消次数及设置标记
     */
    public static void resetCancelState() {
        // Writes both keys in one putBundle call.
        Bundle bundle = new Bundle();
        bundle.putInt("s_k_home_l_f_set_d_l_u_cancel_c", 0);
        bundle.putBoolean("s_k_home_l_f_set_d_l_u_c", false);
        PrefUtils.putBundle(AppContextHolder.getApplication(), "l_core_sp", bundle);
    }

    public static void clearPending() {
        pendingShow = false;
    }

    public static boolean isInFirstWindow(Context context) {
        return DeviceInfo.matchesManufacturerOrBrand(GuideConfig2.getWhiteList());
    }

    public static boolean isInSecondWindow(Context context) {
        return DeviceInfo.matchesManufacturerOrBrand(GuideConfig2.getBlackList());
    }

    private static boolean isOsVersionSupported(Context context) {
        int[] target = GuideConfig2.getFirstRange();
        return isSdkInRange(target);
    }

    private static boolean isOsVersionSupportedAlt(Context context) {
        int[] target = GuideConfig2.getSecondRange();
        return isSdkInRange(target);
    }

    private static boolean isSdkInRange(int[] target) {
        int sdk = Build.VERSION.SDK_INT;
        // A null range rejects every SDK, while an empty array accepts every SDK.
        if (target == null) {
            return false;
        }

        boolean below = true;
        boolean above = true;

        // target[0] is an inclusive minimum and target[1] an inclusive maximum; a non-positive
        // entry means no bound. For example, {21, 28} on SDK 29 passes the minimum but fails the
        // maximum and returns false.
        if (target.length > 0) {
            if (target[0] > 0 && sdk < target[0]) {
                below = false;
            }
        }

        if (below && target.length > 1) {
            if (target[1] > 0 && sdk > target[1]) {
                above = false;
            }
        }
        return below && above;
    }

    private static boolean isTipCountBelowLimit(Context context) {
        // The limit comes from getDelay. With a limit of 3 and a stored count of 2, the result is
        // true.
        int homeTipShowTime = GuideConfig2.getDelay();
        int homeTipShowCount = PrefUtils.getInt(AppContextHolder.getApplication(), "l_core_sp", "s_k_home_d_l_tip_s_t", 0);
        return homeTipShowCount < homeTipShowTime;


    }
}
