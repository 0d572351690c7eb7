/*
 * Decides whether a launch-forwarding scene may fire now. It limits each scene by a reset window
 * in hours, a minimum gap in minutes and a count cap. Each scene id maps to a two-row table: row 0
 * names the ConfigValues keys for the three limits, and row 1 names the GuidePrefs keys for the
 * stored hour start, minute time and count.
 */
package launcher.guide;

import android.content.Context;
import android.os.SystemClock;
import android.util.SparseArray;

/**
 * 拉活转发场景的配置项
 */
public class LaunchShareGate {
    private static final SparseArray<String[][]> keyTable = new SparseArray<>(4);
    // 默认分享场景
    private static final String[][] defaultKeys = new String[][]{
            {"a4ZrFk", "JsZZ1d", "rPnnAee"},
            {"a4ZrFk", "JsZZ1d", "rPnnAee"}
    };
    public static final String[][] keysGroupA = new String[][]{
            {"cPRO25L", "4M5q5P", "kfe9bN"},
            {"cPRO25L", "4M5q5P", "kfe9bN"}
    };
    public static final String[][] keysGroupB = new String[][]{
            {"8GTtDm0", "XGKMwC2", "xaHx6nA"},
            {"eHMLLm2", "WayFv3J", "vFp3IT"}
    };
    public static final String[][] keysGroupC = new String[][]{
            {"faxuZbA", "THuLikD", "FGCpj4k"},
            {"YPyfpwA", "Ppu89Z", "oHZ4rDM"}
    };
    public static final String[][] keysGroupD = new String[][]{
            {"6aJlxFI", "H2wUYs", "AHI8mzl"},
            {"6aJlxFI", "H2wUYs", "AHI8mzl"}
    };

    static {
        keyTable.put(1001, defaultKeys);
        keyTable.put(1006, keysGroupA);
        keyTable.put(1002, keysGroupB);
        keyTable.put(1004, keysGroupC);
        keyTable.put(2147482643, keysGroupD);
    }

    /**
     * 指定场景的配置项
     *
     * @param origin  场景ID
     * @return 配置项
     */
    public static String[][] getKeys(int origin) {
        // Unknown scene ids return null.
        return keyTable.get(origin);
    }

    /**
     * 判断指定场景的启动转发是否符合条件
     * <pre>
     * 距上次记录超过hourMax小时：重置记录并可转发
     * 否则：次数 < countMax AND 间隔 > minuteMax 分钟时可转发
     * </pre>
     *
     * @param context 上下文
     * @param origin  场景ID
     * @return 是否可转发
     */
    public static boolean checkLaunchShare(Context context, int origin) {
        if (DeviceUtils.isRestricted(context)) {
            return false;
        }

        String[][] keys = keyTable.get(origin);
        if (keys == null) {
            return false;
        }

        // Uses time since boot, which restarts at each reboot. A stored time larger than now
        // therefore marks a reboot and takes the reset branch.
        long now = SystemClock.elapsedRealtime();
        // 控制时间
        long hourMax = ConfigValues.getInt(keys[0][0], 24);
        long minuteMax = ConfigValues.getInt(keys[0][1], 60);
        int countMax = ConfigValues.getInt(keys[0][2], 3);
        // 记录时间
        long ph = GuidePrefs.getLong("default_launch_share_pre", context, keys[1][0], 0L);
        long pm = GuidePrefs.getLong("default_launch_share_pre", context, keys[1][1], 0L);
        // 次数
        int count = GuidePrefs.getInt("default_launch_share_pre", context, keys[1][2], 0);
        boolean success = (count >= countMax);
        // With the defaults 24, 60 and 3, the windows are 86,400,000 ms and 3,600,000 ms. With
        // nothing stored (times 0, count 0) on a device that has been up for 30 minutes, both time
        // checks fail and the answer is false. After 2 hours up, the count is 0 < 3 and the gap
        // passes, so the answer is true.
        boolean timeMinuteOK = (now - pm) > minuteMax * 60 * 1000;
        boolean timeHourOK = now < ph || (now - ph) > hourMax * 3600 * 1000;

        // The method only reads or resets the stored values; it records no forward itself.
        if (timeHourOK) {
            GuidePrefs.putLong("default_launch_share_pre", context, keys[1][0], 0L);
            GuidePrefs.putLong("default_launch_share_pre", context, keys[1][1], 0L);
            GuidePrefs.putInt("default_launch_share_pre", context, keys[1][2], 0);
            return true;
        } else if (!success && timeMinuteOK) {
            return true;
        }
        return false;
    }
}
