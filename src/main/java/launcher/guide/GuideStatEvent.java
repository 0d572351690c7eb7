/*
 * Builds stats events about the set-default flow and reports them through StatsReporter. A static
 * factory picks the event name (impression, click or result) and maps an integer container
 * constant to its string label. Chained with* calls add optional fields to the event's own Bundle,
 * and send logs it under a fixed event id.
 */
package launcher.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

public class GuideStatEvent {
    public static final int INITIAL_DIALOG = 1;
    public static final int LAUNCHER_SETTINGS = 2; // 设置页面
    public static final int HOME_LEAVE_DESKTOP_DIALOG = 3;
    public static final int HOME_LEAVE_DESKTOP_TIP = 4;
    public static final int DEFALUT_CLEANED_DIALOG = 5; // 默认 Home 被清除 弹窗
    public static final int DEFAULT_CLEANED_NOTIFICATION = 6; // 默认 Home 被清除 通知
    public static final int SPECIAL_CHECK_NOTIFICATION = 7; // 专项检查
    public static final int BOOST_RESULT_CARD = 8; // 加速结果页 卡片
    public static final int BOOST_RESULT_TOAST = 9; // 加速结果页 Toast
    public static final int AFTER_GUIDE_LIVE_WALLPAPER = 10;
    public static final int ALL_APPS_PANEL = 11; // 应用抽屉
    public static final int SECOND_ATTEMPT = 12;

    public static final int CLEAN_RESULT_CPU = 13;
    public static final int CLEAN_RESULT_JUNK = 14;
    public static final int CLEAN_RESULT_BATTERY = 15;

    private static final String NAME_IMPRESSION = "set_default_impression";
    private static final String NAME_CLICK = "set_default_click";
    private static final String NAME_RESULT = "set_default_result";
    /**
     * Filled once in the static block; a container int with no entry yields a null label.
     */
    private static final SparseArray<String> containerNames = new SparseArray<>();

    static {
        containerNames.put(INITIAL_DIALOG, "initial_dialog");
        containerNames.put(LAUNCHER_SETTINGS, "launcher_settings");
        containerNames.put(HOME_LEAVE_DESKTOP_DIALOG, "home_leave_desktop_dialog");
        containerNames.put(HOME_LEAVE_DESKTOP_TIP, "home_leave_desktop_tip");
        containerNames.put(DEFALUT_CLEANED_DIALOG, "default_cleaned_dialog");
        containerNames.put(DEFAULT_CLEANED_NOTIFICATION, "default_cleaned_notification");
        containerNames.put(SPECIAL_CHECK_NOTIFICATION, "special_check_notification");
        containerNames.put(BOOST_RESULT_CARD, "boost_result_card");
        containerNames.put(BOOST_RESULT_TOAST, "boost_result_toast");
        containerNames.put(AFTER_GUIDE_LIVE_WALLPAPER, "after_guide_live_wallpaper");
        containerNames.put(ALL_APPS_PANEL, "allapps");
        containerNames.put(SECOND_ATTEMPT, "second_attempt");

        containerNames.put(CLEAN_RESULT_CPU, "clean_result_cpu_cool");
        containerNames.put(CLEAN_RESULT_JUNK, "clean_result_junk_clean");
        containerNames.put(CLEAN_RESULT_BATTERY, "clean_result_battery_clean");
    }

    private Bundle params = new Bundle();

    /**
     * Example: impression(AFTER_GUIDE_LIVE_WALLPAPER).withFlag("1").send() logs
     * name_s=set_default_impression, container_s=after_guide_live_wallpaper and flag_s=1.
     */
    public static GuideStatEvent impression(int container) {
        return build(NAME_IMPRESSION, containerNames.get(container));
    }

    public static GuideStatEvent click(int container) {
        // Stores the container as the last guide type through GuideController2 before the event is
        // built.
        GuideController2.saveLastGuideType(container);
        return build(NAME_CLICK, containerNames.get(container));
    }

    public static GuideStatEvent result(int container) {
        return build(NAME_RESULT, containerNames.get(container));
    }

    private static GuideStatEvent build(String name, String container) {
        // Each event owns a new Bundle, so fields added to one never appear in another.
        GuideStatEvent event = new GuideStatEvent();
        TextUtils.isEmpty(container);

        event.params.putString("name_s", name);
        event.params.putString("container_s", container);
        return event;
    }

    /**
     * Returns this for chaining; a second call overwrites the earlier value under the same key.
     */
    public GuideStatEvent withResultCode(String resultCode) {
        params.putString("result_code_s", resultCode);
        return this;
    }

    public GuideStatEvent withFlag(String flag) {
        params.putString("flag_s", flag);
        return this;
    }

    public void send() {
        // Sends the Bundle as it stands, so calling send again reports the same fields again.
        StatsReporter.logEvent(67277685, params);
    }
}
