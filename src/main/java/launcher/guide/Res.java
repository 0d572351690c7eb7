/*
 * Groups resource ids from R into nested color, drawable and string classes, so the news and share
 * views can refer to them through Res.
 */
package launcher.guide;

/**
 * Resource ids of the news views (share buttons, feed outline).
 */
public final class Res {
    /**
     * A day and a night background color for the feed outline elements.
     */
    public static final class color {
        public static final int news_ui__news_feed_outline_view_element_bg = R.color.news_ui__news_feed_outline_view_element_bg;
        public static final int news_ui__news_feed_outline_view_element_bg_night = R.color.news_ui__news_feed_outline_view_element_bg_night;
    }

    /**
     * Each share target (email, Facebook, Twitter, WhatsApp) has a colored icon and a gray
     * variant.
     */
    public static final class drawable {
        public static final int contents_ui_icon_email = R.drawable.contents_ui_icon_email;
        public static final int contents_ui_icon_facebook = R.drawable.contents_ui_icon_facebook;
        public static final int contents_ui_icon_gray_email = R.drawable.contents_ui_icon_gray_email;
        public static final int contents_ui_icon_gray_facebook = R.drawable.contents_ui_icon_gray_facebook;
        public static final int contents_ui_icon_gray_twitter = R.drawable.contents_ui_icon_gray_twitter;
        public static final int contents_ui_icon_gray_whatsapp = R.drawable.contents_ui_icon_gray_whatsapp;
        public static final int contents_ui_icon_twitter = R.drawable.contents_ui_icon_twitter;
        public static final int contents_ui_icon_whatsapp = R.drawable.contents_ui_icon_whatsapp;
    }

    /**
     * The share label and the text for a video's view count.
     */
    public static final class string {
        public static final int contents_ui__news_share = R.string.contents_ui__news_share;
        public static final int news_ui_video_detail_view_count_text = R.string.news_ui_video_detail_view_count_text;
    }
}
