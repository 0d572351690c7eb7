/*
 * Re-exports the app's resource ids, grouped in nested classes named like R's own inner classes.
 * Code that reads HotWordRes.id.hot_word_tv resolves to the same resource as R.id.hot_word_tv.
 */
package launcher.guide;

import com.lanvavik.emo_launcher.R;

/**
 * The search hot word list's resources, under the names its files read them by.
 */
public final class HotWordRes {

    public static final class anim {
        /**
         * Each constant copies its value from R, so it always matches the resource compiled into
         * the app.
         */
        public static final int tersearch_hot_word_appear = R.anim.tersearch_hot_word_appear;
    }

    public static final class color {
        public static final int color_1a000 = R.color.color_1a000;
        public static final int color_ff2d5a = R.color.color_ff2d5a;
        public static final int color_ffb312 = R.color.color_ffb312;
    }

    public static final class id {
        public static final int hot_word_icon_imv = R.id.hot_word_icon_imv;
        public static final int hot_word_icon_tv = R.id.hot_word_icon_tv;
        public static final int hot_word_item = R.id.hot_word_item;
        public static final int hot_word_tv = R.id.hot_word_tv;
    }

    public static final class layout {
        public static final int search_hotword_item = R.layout.search_hotword_item;
    }

    public static final class string {
        public static final int search_hotword_icon_hot = R.string.search_hotword_icon_hot;
        public static final int search_hotword_icon_new = R.string.search_hotword_icon_new;
    }
}
