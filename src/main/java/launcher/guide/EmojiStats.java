/*
 * Reports emoji and sticker usage events: each public log method packs its fields into a Bundle
 * and passes it, with one of a few fixed numeric ids, to sendEvent. sendEvent forwards the Bundle
 * to EmojiLauncher.openCallback. SessionTracker adds timed sessions, which stay in a shared map
 * from start until end or cancel. end reports the elapsed time under the same id as the optional
 * start event.
 */
package launcher.guide;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.collection.ArrayMap;

public class EmojiStats {

    /**
     * Keys end in _s, _l or _b to match the type of the stored value, a pattern every event here
     * follows; null strings are stored as null entries.
     */
    public static void logEmojiPageShow(Context context, String from_source, String style, String flag_s) {
        Bundle event = new Bundle();
        event.putString("name_s", "emoji_page_show");
        event.putString("from_source_s", from_source);
        event.putString("style_s", style);
        event.putString("flag_s", flag_s);
        // Ids are passed through as they are, and one id groups several events, for example page
        // show, package preview and float show.
        sendEvent(context, 67240565, event);
    }

    public static void logEmojiClick(Context context, String container, String type) {
        Bundle event = new Bundle();
        event.putString("name_s", "emoji_click");
        event.putString("container_s", container);
        event.putString("type_s", type);
        sendEvent(context, 67262581, event);
    }

    public static void logEmojiShare(Context context, String from_position, String type, String to_position) {
        Bundle event = new Bundle();
        event.putString("name_s", "emoji_share");
        event.putString("from_position_s", from_position);
        event.putString("type_s", type);
        event.putString("to_position_s", to_position);
        sendEvent(context, 67244405, event);
    }

    public static void logStickerPackagePreview(Context context, String container, String from_source, String style) {
        Bundle event = new Bundle();
        event.putString("name_s", "sticker_package_preview");
        event.putString("container_s", container);
        event.putString("from_source_s", from_source);
        event.putString("style_s", style);
        sendEvent(context, 67240565, event);
    }

    public static void logStickerPackageDownload(Context context, String from_source, String packageId, String result_code) {
        Bundle event = new Bundle();
        event.putString("name_s", "sticker_package_download");
        event.putString("from_source_s", from_source);
        event.putString("package_s", packageId);
        event.putString("result_code_s", result_code);
        sendEvent(context, 67244405, event);
    }

    public static void logEmojiMenuClick(Context context, String to_destination) {
        Bundle event = new Bundle();
        event.putString("name_s", "emoji_menu_click");
        event.putString("to_destination_s", to_destination);
        sendEvent(context, 67262581, event);
    }

    public static void logUgcAgreementPopupShow(Context context) {
        Bundle event = new Bundle();
        event.putString("name_s", "emoji_ugc_agreement_popup_show");
        sendEvent(context, 67240565, event);
    }

    public static void logUgcAgreementPopupClick(Context context, String type) {
        Bundle event = new Bundle();
        event.putString("name_s", "emoji_ugc_agreement_popup_click");
        event.putString("type_s", type);
        sendEvent(context, 67262581, event);
    }

    public static void logAppExitEmojiShow(Context context, String from_source) {
        Bundle event = new Bundle();
        event.putString("name_s", "app_exit_emoji_show");
        event.putString("from_source_s", from_source);
        sendEvent(context, 67240565, event);
    }

    public static void logEmojiNotificationClick(Context context, String from_source, String type) {
        Bundle event = new Bundle();
        event.putString("name_s", "emoji_notification_click");
        event.putString("from_source_s", from_source);
        event.putString("type_s", type);
        sendEvent(context, 67244405, event);
    }

    public static void logEmojiDownloadManage(Context context, String from_source) {
        Bundle event = new Bundle();
        event.putString("name_s", "emoji_download_manage");
        event.putString("from_source_s", from_source);
        sendEvent(context, 67262581, event);
    }

    public static void logEmojiManage(Context context, String action, String trigger_s) {
        Bundle event = new Bundle();
        event.putString("name_s", "emoji_manage");
        event.putString("action_s", action);
        event.putString("trigger_s", trigger_s);
        sendEvent(context, 67244405, event);
    }

    public static void logEmojiHistory(Context context, String from_source) {
        Bundle event = new Bundle();
        event.putString("name_s", "emoji_history");
        event.putString("from_source_s", from_source);
        sendEvent(context, 67262581, event);
    }

    public static void logEmojiDownloadManageShow(Context context, String from_source) {
        Bundle event = new Bundle();
        event.putString("name_s", "emoji_download_manage_show");
        event.putString("from_source_s", from_source);
        sendEvent(context, 67240565, event);
    }

    /**
     * Sends the same name as logEmojiHistory; only the id and the absent from_source_s field tell
     * the two apart.
     */
    public static void logEmojiHistoryShow(Context context) {
        Bundle event = new Bundle();
        event.putString("name_s", "emoji_history");
        sendEvent(context, 67240565, event);
    }

    public static void logEmojiFloatShow(Context context, String from_source, long duration) {
        Bundle event = new Bundle();
        event.putString("name_s", "emoji_float_show");
        event.putString("from_source_s", from_source);
        // duration is stored as given, in whatever unit the caller measured.
        event.putLong("duration_l", duration);
        sendEvent(context, 67240565, event);
    }

    public static void logEmojiFloat(Context context, String from_source, String type) {
        Bundle event = new Bundle();
        event.putString("name_s", "emoji_float");
        event.putString("from_source_s", from_source);
        event.putString("type_s", type);
        sendEvent(context, 67244405, event);
    }

    public static void logEmojiSettingClick(Context context) {
        Bundle event = new Bundle();
        event.putString("name_s", "emoji_setting_click");
        sendEvent(context, 67262581, event);
    }

    /**
     * The only event without a name_s entry; it carries just the flag, under an id no other event
     * here uses.
     */
    public static void logEmojiFloatEnable(Context context, boolean enable) {
        Bundle event = new Bundle();
        event.putBoolean("emoji_float_enable_b", enable);
        sendEvent(context, 67248245, event);
    }

    /**
     * Without a registered callback the event is dropped silently, so logging before the callback
     * is set has no effect.
     */
    private static void sendEvent(Context context, int id, Bundle event) {
        // Reading the static field once means the null check and the call use the same reference,
        // even if the field is reset between them.
        EmojiLauncher.EmojiOpenCallback emojiOpenCallback = EmojiLauncher.openCallback;
        if (emojiOpenCallback != null) {
            emojiOpenCallback.onEmojiResult(context, id, event);
        }
    }

    /**
     * Timed sessions are keyed by name and ident joined with _#_, so name float and ident a give
     * the key float_#_a; start, end and cancel must use the same pair.
     */
    public static class SessionTracker {
        /**
         * All access goes through the SessionTracker.class lock, since ArrayMap is not
         * synchronized; the initial capacity is 8 entries.
         */
        private static final ArrayMap<String, SessionTracker> sessions = new ArrayMap<>(8);
        private String name;
        private String ident;
        private long startTime;
        private Context appContext;

        public static void start(Context context, String name, String ident, boolean send) {
            SessionTracker tracker = new SessionTracker();
            // The application context is kept because the tracker may sit in the static map for a
            // long time before end is called.
            tracker.appContext = context.getApplicationContext();
            tracker.name = name;
            tracker.ident = ident;
            // uptimeMillis stops during deep sleep, so time the device spends asleep is not
            // counted in the reported duration.
            tracker.startTime = SystemClock.uptimeMillis();
            // With send false no start event goes out, but end still reports the session.
            if (send) {
                Bundle event = new Bundle();
                event.putString("name_s", tracker.name);
                event.putString("ident_s", tracker.ident);
                event.putString("type_s", "start");
                sendEvent(tracker.appContext, 84046709, event);
            }
            synchronized (SessionTracker.class) {
                // A second start with the same name and ident replaces the earlier tracker, so
                // timing restarts from the newer call.
                sessions.put(name + "_#_" + ident, tracker);
            }
        }

        public static void end(String name, String ident, String result) {
            SessionTracker tracker;
            synchronized (SessionTracker.class) {
                // Removing under the lock lets each started session end at most once; a repeated
                // end, or an end after cancel, finds nothing and returns without an event.
                tracker = sessions.remove(name + "_#_" + ident);
            }
            if (tracker == null) {
                return;
            }
            long endTime = SystemClock.uptimeMillis();
            Bundle event = new Bundle();
            event.putString("name_s", name);
            event.putString("ident_s", ident);
            event.putString("type_s", "end");
            event.putString("result_s", result);
            // For a start at uptime 1000 ms and an end at 4500 ms, duration_l is 3500.
            event.putLong("duration_l", (endTime - tracker.startTime));
            sendEvent(tracker.appContext, 84046709, event);
        }

        public static void cancel(String name, String ident) {
            synchronized (SessionTracker.class) {
                // Drops the session without sending anything; unknown keys are ignored.
                sessions.remove(name + "_#_" + ident);
            }
        }

    }
}
