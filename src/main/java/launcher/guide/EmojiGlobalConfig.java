/*
 * Builds emoji service URLs from values read through PrefsBase from emj_global.prop: a host chosen
 * on each call, joined with a stored path.
 */
package launcher.guide;

import android.content.Context;

/**
 * 获取和拼装表情地址
 */
public class EmojiGlobalConfig extends PrefsBase {

    public static String fileName = "emj_global.prop";

    public EmojiGlobalConfig(Context context) {
        super(context, fileName);
    }

    public String getBaseUrl() {
        // Uses host1 when the current millisecond count is even and host2 when it is odd,
        // splitting calls roughly evenly between the two stored hosts; the scheme is always plain
        // http.
        String key = "host" + (System.currentTimeMillis() % 2 == 0 ? "1" : "2");
        return "http://" + getString(key);
    }

    public String getEmotionListPath() {
        return getString("emotion_list_path");
    }

    public String getEmotionListUrl() {
        return getBaseUrl() + getEmotionListPath();
    }

    public String getCategoryListPath() {
        return getString("category_list_path");
    }

    public String getCategoryListUrl() {
        return getBaseUrl() + getCategoryListPath();
    }

    public String getEmojiListPath() {
        return getString("emoji_list_path");
    }

    public String getEmojiListUrl() {
        return getBaseUrl() + getEmojiListPath();
    }
}
