package launcher.guide;

import com.lanvavik.emo_launcher.R;

/**
 * The theme store's resources, under the names its files read them by.
 */
public final class ThemeResources2 {

    public static final class layout {
        public static final int base_activity = R.layout.base_activity;
        public static final int theme_main_activity = R.layout.theme_main_activity;
    }

    public static final class id {
        public static final int content_ui_common_contentview = R.id.content_ui_common_contentview;
        public static final int exception_layout = R.id.exception_layout;
        public static final int titlebar = R.id.titlebar;
        public static final int video_live_tag_img = R.id.video_live_tag_img;
        public static final int theme_ui_view_pager = R.id.theme_ui_view_pager;
        public static final int theme_ui_bottom_indicator = R.id.theme_ui_bottom_indicator;
    }

    public static final class color {
        public static final int black = R.color.black;
        public static final int colorPrimary = R.color.colorPrimary;
    }
}
