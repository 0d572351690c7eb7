/*
 * Registry of the built-in launcher shortcuts. Each is keyed by a negative allocation id and
 * carries a title string, an icon and a URI, and the registry turns them into launcher items.
 * getAllShortcuts and createShortcutInfos walk fixed id lists in display order, skip ids that
 * isAvailable rejects, and build items through createShortcut or createShortcutInfo. The clock id
 * becomes a widget item instead of a badge shortcut. getShortcutTitle looks up a title by id. The
 * map is filled once in the static block.
 */
package launcher.guide;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.SparseArray;

import com.lanvavik.emo_launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 内置item注册表
 */
@SuppressLint("LongLogTag")
public class ShortcutRegistry {
    /**
     * Initial capacity 20 covers the 15 registered entries. The append calls below add keys in
     * mixed order (e.g. -34 after -32); append is fast for increasing keys and falls back to a
     * normal insert otherwise, so the map stays correct.
     */
    private static final SparseArray<ShortcutEntry> shortcuts = new SparseArray<ShortcutEntry>(20);

    static {
        //情绪
        shortcuts.append(-42, new ShortcutEntry(
                R.string.xal_emoji_name,
                R.drawable.appicon_apus_emoji,
                "xapus://launcher/v2/view/emoji/main"));
        //最新资讯
        shortcuts.append(-39, new ShortcutEntry(
                R.string.discovery_app_name,
                R.drawable.appicon_apus_discovery,
                "xapus://launcher/v2/view/discovery/main?from=icon"));
        //清理管家
        shortcuts.append(-38, new ShortcutEntry(
                R.string.junk_clean_string_junk_files,
                R.drawable.appicon_apus_junk_cleaner,
                "xapus://launcher/v2/view/rubbish/main?from=icon"));
        //通知栏清理
        shortcuts.append(-37, new ShortcutEntry(
                R.string.notification_manager_string_notification_clean,
                R.drawable.appicon_apus_nm_notification_cleaner,
                "xapus://launcher/v2/view/notification/main?from=icon"));

        // Registered like the other entries, but createShortcut builds it as a widget item.
        shortcuts.append(-36, new ShortcutEntry(
                R.string.xal_clock_name,
                R.drawable.preview_clock,
                ""));

        //壁纸
        shortcuts.append(-33, new ShortcutEntry(
                R.string.xal_wallpaper_name,
                R.drawable.appicon_apus_wallpaper,
                "xapus://launcher/v2/view/theme/wallpaper"));
        //主题
        shortcuts.append(-32, new ShortcutEntry(
                R.string.xal_theme_name,
                R.drawable.appicon_apus_theme,
                "xapus://launcher/v2/view/theme/theme"));
        //市场
        shortcuts.append(-34, new ShortcutEntry(
                R.string.xal_market_name,
                R.drawable.appicon_apus_market,
                "xapus://launcher/v2/view/market/main"));
        //反馈
        shortcuts.append(-31, new ShortcutEntry(
                R.string.xal_feedback_name,
                R.drawable.appicon_apus_feedback,
                "xapus://launcher/v2/view/settings/feedback"));
        //设置
        shortcuts.append(-11, new ShortcutEntry(
                R.string.xal_setting_name,
                R.drawable.appicon_apus_settings,
                "xapus://launcher/v2/view/settings/main"));
        //百宝箱
        shortcuts.append(-12, new ShortcutEntry(
                R.string.xal_all_apps_name,
                R.drawable.appicon_apus_allapps,
                "xapus://launcher/v2/view/launcher/all_apps"));
        //新闻
        shortcuts.append(-30, new ShortcutEntry(
                R.string.xal_news_name,
                R.drawable.appicon_apus_headlines,
                "xapus://launcher/v2/view/news/main"));
        //加速球
        shortcuts.append(-35, new ShortcutEntry(
                R.string.xal_boost_name,
                R.drawable.appicon_apus_boost,
                "xapus://launcher/v2/view/booster/main"));
        //应用锁
        shortcuts.append(-40, new ShortcutEntry(
                R.string.applock_app_name,
                R.drawable.appicon_apus_applock,
                "xapus://launcher/v2/view/applock/main?from=icon"));
        //视频壁纸
        shortcuts.append(-41, new ShortcutEntry(
                        R.string.shortcut_video_wallpaper_name,
                        R.drawable.launcher_video_wallpaper_icon,
                        "xapus://launcher/v2/view/theme/video"));
    }

    public static ArrayList<Object> getAllShortcuts(Context context) {
        // This local list shadows the static map of the same name, so inside this method shortcuts
        // means the result list.
        ArrayList<Object> shortcuts = new ArrayList<Object>();
        // The order of this array is the order of the returned list. Every id in it is registered,
        // so the lookup in createShortcut always finds an entry.
        final int[] allocIds = {
                -12,
                -11,
                -30,
                -33,
                -32,
                -34,
                -31,
                -35,
                -36,
                -37,
                -38,
                -39,
                -40,
                -42,
                -41,
        };
        for (int allocId : allocIds) {
            if (!isAvailable(allocId)) {
                continue;
            }
            LauncherItem info = createShortcut(context, allocId);
            // The list is typed Object, so callers get widget and badge items mixed in one list.
            shortcuts.add(info);
        }
        return shortcuts;
    }

    public static LauncherItem createShortcut(Context context, int allocationId) {
        ShortcutEntry entry = shortcuts.get(allocationId);
        // An unregistered id gives null rather than an exception.
        if (null == entry) {
            return null;
        }

        // The clock entry is created as a widget item
        if (-36 == allocationId) {
            // The entry's URI is not used on this path.
            return BatteryClockInfo.create(context, entry.titleRes, entry.iconRes,
                    2, 1,
                    allocationId);
        }

        // Every other entry becomes a badge item that carries the entry's URI.
        return ComponentBadgeItem.create(context, entry.titleRes, entry.iconRes, entry.uri, allocationId);
    }

    //TODO 是否要新旧方式同时存在？
    public static List<AppItemInfo> createShortcutInfos(Context context) {
        // Unlike getAllShortcuts, this list leaves out -12, -35 and -36, so those ids are never
        // built as AppItemInfo here.
        final int[] allocIds = {-11, -30,
                -31, -32, -33,
                -34, -37,
                -38, -39, -40,
                -41, -42};
        List<AppItemInfo> list = new ArrayList<AppItemInfo>(16);
        for (int allocId : allocIds) {
            if (!isAvailable(allocId)) {
                continue;
            }
            ShortcutEntry entry = shortcuts.get(allocId);
            if (null == entry) {
                // A listed id missing from the map throws instead of being skipped.
                throw new RuntimeException("Invalid allocationId=" + allocId);
            }
            AppItemInfo info = createShortcutInfo(context, entry.titleRes,
                    entry.iconRes, entry.uri, allocId);
            list.add(info);
        }

        return list;
    }

    private static AppItemInfo createShortcutInfo(Context context, int titleRes, int iconRes,
                                                  String uri, int allocationId) {
        AppItemInfo info = new AppItemInfo();

        // The title comes from the string resource and passes through BitmapUtils.trim before it
        // is stored.
        String title = context.getString(titleRes);
        // 图标名称
        info.setTitle(BitmapUtils.trim((CharSequence) title));
        Resources res = context.getResources();
        Intent.ShortcutIconResource iconResource = new Intent.ShortcutIconResource();
        // The icon is recorded by resource name and package instead of the numeric resource id.
        iconResource.resourceName = res.getResourceName(iconRes);
        iconResource.packageName = res.getResourcePackageName(iconRes);
        info.iconResource = iconResource;

        // 图标
        ThemeManager themeManager = ThemeManager.getInstance();
        // The themed icon may be null. In that case icon and drawable stay unset, and only
        // iconResource describes the icon.
        Bitmap icon = themeManager.loadIcon(iconResource.packageName, iconResource.resourceName);
        if (null != icon) {
            info.icon = icon;
            info.setDrawable(new BitmapDrawable(icon));
        }

        info.allocationId = allocationId;

        // 应用启动Intent
        Intent intent = new Intent(Intent.ACTION_VIEW, null);
        intent.setData(Uri.parse(uri));
        // NEW_TASK lets the intent be started from any context, not only from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The explicit component sends the intent only to that class, whose name AllocationIds
        // picks for this id.
        ComponentName component = new ComponentName("com.lanvavik.emo_launcher",
                AllocationIds.getComponentClassName(allocationId));
        intent.setComponent(component);

        info.intent = intent;
        // The key is computed from the finished intent, so it must come after data, flags and
        // component are set.
        info.intentKey = ComponentBadgeItem.getIntentKey(info.intent);
        info.componentName = component;

        return info;
    }

    public static String getShortcutTitle(Context context, int allocationId) {
        // An id outside both built-in ranges returns null without a lookup.
        if (AllocationIds.isBuiltinShortcut(allocationId) || AllocationIds.isBuiltinWidget(allocationId)) {
            // -1 marks that no entry was found, so an id inside a range but not registered also
            // returns null.
            int titleRes = -1;
            int index = shortcuts.indexOfKey(allocationId);
            if (index >= 0) {
                ShortcutEntry entry = shortcuts.valueAt(index);
                titleRes = entry.titleRes;
            }

            if (titleRes != -1) {
                return context.getString(titleRes);
            }
        }

        return null;
    }

    public static boolean isAvailable(int allocationId) {
        // Two entries depend on feature switches. Every other id counts as available, including
        // ids that are not in the registry.
        if (allocationId == -41) {
            return FeatureGate.isEnabled();
        } else if (allocationId == -30) {
            return FeatureFlags.isEnabled();
        } else {
            return true;
        }
    }

    /**
     * Plain holder whose fields are read directly; uri is parsed into the launch intent by
     * createShortcutInfo.
     */
    static class ShortcutEntry {
        String uri;
        int iconRes;
        int titleRes;

        ShortcutEntry(int titleRes, int iconRes, String uri) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.uri = uri;
        }
    }
}
