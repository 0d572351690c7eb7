package launcher.guide;

import android.os.Bundle;

/**
 * Stats of the theme and wallpaper screens. Each report becomes one event (67262581 for clicks
 * and actions, 67240565 for what was shown, 67244405 for durations and changes) that goes to the
 * log listener set at start; without a listener events are dropped.
 */
public class WallpaperStats {
    private static final int EVENT_CLICK = 67262581;
    private static final int EVENT_SHOW = 67240565;
    private static final int EVENT_OPERATION = 67244405;

    private static WallpaperStats instance;

    private LogListener logListener;

    public static synchronized WallpaperStats getInstance() {
        if (instance == null) {
            instance = new WallpaperStats();
        }
        return instance;
    }

    public void setLogListener(LogListener logListener) {
        this.logListener = logListener;
    }

    public interface LogListener {
        void onLog(int noticeCode, Bundle bundle);
    }

    private static void send(int eventId, Bundle bundle) {
        LogListener listener = getInstance().logListener;
        if (listener != null) {
            listener.onLog(eventId, bundle);
        }
    }

    /**
     * Null values are left out.
     */
    private static void put(Bundle bundle, String key, String value) {
        if (value != null) {
            bundle.putString(key, value);
        }
    }

    /**
     * The theme in use changed, e.g. from "default" to a theme id.
     */
    public static void logThemeChange(String fromThemeId, String toThemeId) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "theme_change");
        put(bundle, "from_state_s", fromThemeId);
        put(bundle, "to_state_s", toThemeId);
        send(EVENT_OPERATION, bundle);
    }

    /**
     * The video wallpaper submission screen was opened from the given place.
     */
    public static void track(String fromSource) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "video_wallpaper_release");
        put(bundle, "from_source_s", fromSource);
        send(EVENT_SHOW, bundle);
    }

    /**
     * Items shown, e.g. ("1,2,3", "featured").
     */
    public static void track(String items, String container) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "video_wallpapers");
        put(bundle, "text_s", items);
        put(bundle, "container_s", container);
        send(EVENT_SHOW, bundle);
    }

    /**
     * An action on one item, e.g. ("stop_download", id, source).
     */
    public static void track(String name, String id, String fromSource) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        put(bundle, "id_s", id);
        put(bundle, "from_source_s", fromSource);
        send(EVENT_CLICK, bundle);
    }

    /**
     * A failed download of one item: how long it took and the error.
     */
    public static void track(String name, String id, long costTime, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        put(bundle, "id_s", id);
        bundle.putLong("duration_l", costTime);
        put(bundle, "result_code_s", message);
        send(EVENT_CLICK, bundle);
    }

    /**
     * Theme items shown in a list: their ids and metas, the list and its tab.
     */
    public static void track(String items, String action, String tab, String metas) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "themes_items");
        put(bundle, "text_s", items);
        put(bundle, "action_s", action);
        put(bundle, "container_s", tab);
        put(bundle, "meta_s", metas);
        send(EVENT_SHOW, bundle);
    }

    /**
     * A click on an item of a list, e.g. ("themes_item", id, list, tab, meta, position, null, "").
     */
    public static void track(String name, String id, String action, String tab, String meta,
                             int position, String dataSource, String resultCode) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        put(bundle, "id_s", id);
        put(bundle, "action_s", action);
        put(bundle, "container_s", tab);
        put(bundle, "meta_s", meta);
        bundle.putInt("position_i", position);
        put(bundle, "data_source_s", dataSource);
        put(bundle, "result_code_s", resultCode);
        send(EVENT_CLICK, bundle);
    }

    /**
     * A video wallpaper was set.
     */
    public static void trackEvent(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "video_wallpaper_apply");
        put(bundle, "id_s", id);
        send(EVENT_OPERATION, bundle);
    }

    /**
     * A named event on one item, e.g. ("theme_campaign", id).
     */
    public static void trackEvent(String name, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        put(bundle, "id_s", id);
        send(EVENT_CLICK, bundle);
    }

    /**
     * How long a list page was shown, in ms (-1 when not measured).
     */
    public static void reportStay(String page, String id, long duration) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", page);
        put(bundle, "id_s", id);
        bundle.putLong("duration_l", duration);
        send(EVENT_OPERATION, bundle);
    }

    public static void reportStay(String page, long duration) {
        reportStay(page, null, duration);
    }

    public static void logStayTime(String page, String id, long duration) {
        reportStay(page, id, duration);
    }

    /**
     * Wallpaper items shown on a page: their ids, categories and types.
     */
    public static void reportShow(String items, String page, String id, String categories, String types) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", page);
        put(bundle, "text_s", items);
        put(bundle, "id_s", id);
        put(bundle, "category_s", categories);
        put(bundle, "type_s", types);
        send(EVENT_SHOW, bundle);
    }

    /**
     * A click on a wallpaper item.
     */
    public static void reportClick(String name, String id, String page, String categoryId, String meta,
                                   int position, String type, String resultCode) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        put(bundle, "id_s", id);
        put(bundle, "container_s", page);
        put(bundle, "category_s", categoryId);
        put(bundle, "meta_s", meta);
        bundle.putInt("position_i", position);
        put(bundle, "type_s", type);
        put(bundle, "result_code_s", resultCode);
        send(EVENT_CLICK, bundle);
    }

    /**
     * A timed event on one item, e.g. ("preview_video_play", id, latency).
     */
    public static void report(String name, String id, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        put(bundle, "id_s", id);
        put(bundle, "text_s", value);
        send(EVENT_OPERATION, bundle);
    }

    /**
     * A click on a theme in the detail screen: where it was opened from and its meta.
     */
    public static void report(String name, String id, String sourceType, String sourceValue,
                              String from, String meta) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        put(bundle, "id_s", id);
        put(bundle, "container_s", sourceType);
        put(bundle, "text_s", sourceValue);
        put(bundle, "from_source_s", from);
        put(bundle, "meta_s", meta);
        send(EVENT_CLICK, bundle);
    }

    /**
     * A click on a recommended theme, e.g. ("themes_item", id, "theme_detail_recommand", id, meta,
     * from, null, "").
     */
    public static void report(String name, String id, String action, String tab, String meta,
                              int from, String dataSource, String resultCode) {
        track(name, id, action, tab, meta, from, dataSource, resultCode);
    }

    /**
     * How a video preview ended: the network and what was shown.
     */
    public static void reportPlayback(String name, String id, String networkType, String previewState) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name != null ? name : "preview_video_state");
        put(bundle, "id_s", id);
        put(bundle, "type_s", networkType);
        put(bundle, "result_code_s", previewState);
        send(EVENT_OPERATION, bundle);
    }

    /**
     * A video wallpaper download was started.
     */
    public static void reportDownload(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "video_wallpaper_download_start");
        put(bundle, "id_s", id);
        send(EVENT_CLICK, bundle);
    }
}
