/*
 * Reads the guide and float-window limits from emoji_guide.prop through PrefsBase, passing each
 * key a fallback value, and turns stored hours or minutes into milliseconds. Comma-separated
 * strings become a trimmed list or a map from app name to list position. A single instance is
 * built lazily from the application context.
 */
package launcher.guide;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmojiGuideConfig extends PrefsBase{

    private static EmojiGuideConfig instance;
    public static String guideFileName = "emoji_guide.prop";
    private static String logTag = "EmojiGuideProp:";

    private EmojiGuideConfig(Context context) {
        super(context, guideFileName);
    }
    public static EmojiGuideConfig getInstance(Context context) {
        if (instance == null) {
            synchronized(EmojiGuideConfig.class) {
                if (instance == null) {
                    // The application context is stored instead of the caller's, so an Activity
                    // passed in is not held by the shared instance.
                    instance = new EmojiGuideConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        // Only the exact value 1 enables the guide; 0, 2 or the fallback 0 leave it off.
        return getInt("lib_emoji_guide_switch", 0) == 1;
    }

    public int getMaxTimes() {
        return getInt("lib_emoji_guide_max_times", 5);
    }

    public int getDayMaxTimes() {
        return getInt("lib_emoji_guide_day_max_times", 3);
    }

    public int getSingleAppMaxTimes() {
        return getInt("lib_emoji_guide_single_app_max_times", 1);
    }

    public long getTimeInterval() {
        // Hours are multiplied in int arithmetic before widening to long: the fallback 5 gives
        // 18,000,000 ms, and a value above 596 wraps around because the product exceeds the int
        // range.
        return getInt("lib_emoji_guide_time_interval", 5) * 60 * 60 * 1000;
    }

    public List<String> getAppQuitWhiteList() {
        List<String> result = new ArrayList<>();
        String whiteList = getString("lib_emoji_guide_app_quit_white_list");
        if (!TextUtils.isEmpty(whiteList)) {
            // split drops trailing empty strings but keeps inner ones, so "a,,b" yields "a", ""
            // and "b" after trimming.
            String[] list = whiteList.split(",");
            if (list != null && list.length > 0) {
                for (int i = 0; i < list.length; i++) {
                    String item = list[i].trim();
                    result.add(item);
                }
            }
        }
        return result;
    }

    public long getClassDataExpireTime() {
        long result = getInt("emoji_cache_encourage_class_data_expire_time", 120);
        // Stored in minutes; the long multiplier means the fallback 120 gives 7,200,000 ms without
        // any int overflow.
        return result * 60000L;
    }

    public long getHottestPageExpireTime() {
        long result = getInt("emoji_cache_hottest_page_data_expire_time", 120);
        return result * 60000L;
    }

    public long getIconDataExpireTime() {
        long result = getInt("emoji_cache_encourage_icon_data_expire_time", 120);
        return result * 60000L;
    }

    /**
     * 获取分享应用白名单
     */
    public Map<String, Integer> getShareAppWhiteList() {
        Map<String, Integer> map = new HashMap<>();
        String whiteList = getString("lib_emoji_share_app_white_list");
        if (!TextUtils.isEmpty(whiteList)) {
            String[] list = whiteList.split(",");
            if (list.length > 0) {
                for (int i = 0; i < list.length; i++) {
                    String item = list[i].trim();
                    // Each app maps to its index in the list, and a repeated name keeps its last
                    // index, so "a,b,a" gives a to 2 and b to 1.
                    map.put(item, i);
                }
            }
        }
        return map;
    }

    /**
     * 是否允许悬浮窗
     */
    public boolean isFloatWindowEnabled() {
        return getInt("lib_emoji_float_window_switch", 0) == 1;
    }

    /**
     * 悬浮窗可弹次数
     */
    public int getFloatWindowMaxTimes() {
        return getInt("lib_emoji_float_window_max_times", 5);
    }

    /**
     * 悬浮窗每天最大弹出次数
     */
    public int getFloatWindowDayMaxTimes() {
        return getInt("lib_emoji_float_window_day_max_times", 3);
    }

    /**
     * 单个应用悬浮窗最大弹出次数
     */
    public int getFloatWindowSingleAppMaxTimes() {
        return getInt("lib_emoji_float_window_single_app_max_times", 2);
    }

    /**
     * 悬浮窗弹出时间间隔
     */
    public long getFloatWindowTimeInterval() {
        // Same int hours-to-milliseconds arithmetic as getTimeInterval; the fallback 3 gives
        // 10,800,000 ms.
        return getInt("lib_emoji_float_window_time_interval", 3) * 60 * 60 * 1000;
    }
}
