/*
 * Nests the app's R values in classes named drawable, id, layout and string. Code written against
 * names like R.layout.x can then reach them as MediaSearchRes.layout.x, and each constant copies
 * the matching R field.
 */
package launcher.guide;

import com.lanvavik.emo_launcher.R;

/**
 * The local media search's resources, under the names its files read them by.
 */
public final class MediaSearchRes {

    /**
     * Each field reads R directly, so adding a name here needs the matching resource; a name
     * missing from R stops the build.
     */
    public static final class drawable {
        public static final int search_default_icon_music = R.drawable.search_default_icon_music;
    }

    public static final class id {
        public static final int audio_artist = R.id.audio_artist;
        public static final int audio_icon_tv = R.id.audio_icon_tv;
        public static final int audio_play_icon = R.id.audio_play_icon;
        public static final int audio_title = R.id.audio_title;
        public static final int video_artist = R.id.video_artist;
        public static final int video_play_icon = R.id.video_play_icon;
        public static final int video_title = R.id.video_title;
    }

    public static final class layout {
        public static final int search_audio_item_info = R.layout.search_audio_item_info;
        public static final int search_video_item_info = R.layout.search_video_item_info;
    }

    public static final class string {
        public static final int search_result_audio_title = R.string.search_result_audio_title;
        public static final int search_result_video_title = R.string.search_result_video_title;
    }
}
