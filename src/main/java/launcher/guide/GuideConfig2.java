/*
 * Reads the default-launcher guide settings from ConfigValues, falling back to fixed defaults. It
 * turns semicolon lists and comma pairs into typed values.
 */
package launcher.guide;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 默认Launcher引导相关的配置项
 */
public class GuideConfig2 {

    /**
     * 获取功能的开关
     */
    public static boolean isGuideEnabled() {
        // Only the exact value 1 enables the guide; any other value, including the default 0,
        // disables it.
        return ConfigValues.getInt("sPem34t", 0) == 1;
    }

    /**
     * 返回到Home显示提示的开关
     */
    public static boolean isHomeGuideEnabled() {
        return ConfigValues.getInt("w8unhe", 0) == 1;
    }

    /**
     * 获取最大弹出次数
     */
    public static int getMaxCount() {
        int count = ConfigValues.getInt("4Ga6yuf", 3);
        return count;
    }

    /**
     * 获取白名单
     */
    public static List<String> getWhiteList() {
        return parseList("zGIp85B");
    }

    /**
     * 获取黑名单
     */
    public static List<String> getBlackList() {
        return parseList("2GizsPB");
    }

    /**
     * 获取第一个范围
     */
    public static int[] getFirstRange() {
        return parseIntPair(ConfigValues.getString("PPy3rM3", ""));
    }

    /**
     * 获取第二个范围
     */
    public static int[] getSecondRange() {
        return parseIntPair(ConfigValues.getString("zaV7xS4", ""));
    }

    /**
     * 获取显示延迟
     */
    public static int getDelay() {
        return ConfigValues.getInt("7HOCxq0", 0);
    }

    private static List<String> parseList(String key) {
        String list = ConfigValues.getString(key, "");
        // An empty or missing value gives null rather than an empty list.
        if (TextUtils.isEmpty(list)) {
            return null;
        }

        // Entries are lower-cased, so "A;b" yields [a, b]. The list returned by Arrays.asList has
        // a fixed size.
        list = list.toLowerCase();
        try {
            return Arrays.asList(list.split(";"));
        } catch (Exception e) {
            return null;
        }
    }

    private static int[] parseIntPair(String info) {
        // Unset slots stay -1: "3,7" gives [3, 7], "5" gives [5, -1], "x,9" gives [-1, 9], and
        // "1,2,3" gives [1, 2]. A part with surrounding spaces fails to parse.
        int[] ret = new int[]{-1, -1};
        if (TextUtils.isEmpty(info)) {
            return ret;
        }

        String[] strInfo = info.split(",");
        for (int i = 0; i < ret.length && i < strInfo.length; i++) {
            try {
                ret[i] = Integer.valueOf(strInfo[i]);
            } catch (Exception e) {
                ret[i] = -1;
            }
        }

        return ret;
    }

    public static int getRepeatHours() {
        // Hours between default-cleared notifications; DefaultLauncherNotifier converts this into
        // milliseconds.
        return ConfigValues.getInt("MIKKFk", 4);
    }
}
