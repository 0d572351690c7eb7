package launcher.guide;

import com.lanvavik.emo_launcher.R;

/**
 * The search trends views' resources, under the names their files read them by.
 */
public final class SearchResources {

    public static final class drawable {
        public static final int search_hotword_bg = R.drawable.search_hotword_bg;
    }
}
