/*
 * Gives the theme store's code the resource ids it uses, each copied from the field of the same
 * name in the launcher app's R. The nested classes follow R's own groups (layout, id, color, anim,
 * drawable, string, styleable), so a reference such as layout.base_activity reads like
 * R.layout.base_activity. Every value resolves in the resource table of the app whose R is
 * imported. Renaming or removing a resource there means changing the matching line here, or this
 * class stops compiling.
 */
package launcher.guide;

import com.lanvavik.emo_launcher.R;

/**
 * The theme store's resources, under the names its files read them by.
 */
public final class ThemeResources2 {

    /**
     * Layout ids, as passed to setContentView or a LayoutInflater.
     */
    public static final class layout {
        /**
         * Each line copies one id unchanged; nothing here checks that the layout fits the screen
         * that uses it.
         */
        public static final int base_activity = R.layout.base_activity;
        public static final int theme_main_activity = R.layout.theme_main_activity;
        public static final int theme_list_item_view = R.layout.theme_list_item_view;
        public static final int theme_ui_activity_theme_detail = R.layout.theme_ui_activity_theme_detail;
        public static final int theme_ui_activity_theme_list = R.layout.theme_ui_activity_theme_list;
        public static final int theme_ui_activity_theme_preview_image = R.layout.theme_ui_activity_theme_preview_image;
        public static final int theme_ui_preset_wp_preview_activity = R.layout.theme_ui_preset_wp_preview_activity;
        public static final int theme_ui_slide_banner_view = R.layout.theme_ui_slide_banner_view;
        public static final int theme_ui_video_detail_activity = R.layout.theme_ui_video_detail_activity;
        public static final int video_release_mail_activity = R.layout.video_release_mail_activity;
    }

    /**
     * View ids, for findViewById inside the layouts above. An id only finds a view if the inflated
     * layout declares it.
     */
    public static final class id {
        public static final int root_view = R.id.root_view;
        public static final int video_detail_item_scene_prompt_view = R.id.video_detail_item_scene_prompt_view;
        public static final int video_detail_item_statical_preview = R.id.video_detail_item_statical_preview;
        public static final int content_ui_common_contentview = R.id.content_ui_common_contentview;
        public static final int exception_layout = R.id.exception_layout;
        public static final int titlebar = R.id.titlebar;
        public static final int video_live_tag_img = R.id.video_live_tag_img;
        public static final int theme_ui_view_pager = R.id.theme_ui_view_pager;
        public static final int theme_ui_bottom_indicator = R.id.theme_ui_bottom_indicator;
        public static final int apply_theme = R.id.apply_theme;
        public static final int back_layout = R.id.back_layout;
        public static final int btn_upgrade = R.id.btn_upgrade;
        /**
         * The four cloud_icon ids are separate resources. A fifth one would need its own id in the
         * app's resources as well as a line here.
         */
        public static final int cloud_icon1 = R.id.cloud_icon1;
        public static final int cloud_icon2 = R.id.cloud_icon2;
        public static final int cloud_icon3 = R.id.cloud_icon3;
        public static final int cloud_icon4 = R.id.cloud_icon4;
        public static final int fragment_container = R.id.fragment_container;
        public static final int gallery_item_text = R.id.gallery_item_text;
        public static final int list_item_category_label = R.id.list_item_category_label;
        public static final int preset_preview_apply_btn = R.id.preset_preview_apply_btn;
        public static final int preset_preview_cancel_iv = R.id.preset_preview_cancel_iv;
        public static final int preset_preview_delete = R.id.preset_preview_delete;
        public static final int preset_preview_root_view = R.id.preset_preview_root_view;
        public static final int recommend_layout = R.id.recommend_layout;
        public static final int recyclerview_horizontal = R.id.recyclerview_horizontal;
        public static final int slide_banner_indicator = R.id.slide_banner_indicator;
        public static final int slide_banner_view = R.id.slide_banner_view;
        public static final int theme_author = R.id.theme_author;
        public static final int theme_hot_recycler_view = R.id.theme_hot_recycler_view;
        public static final int theme_item_download = R.id.theme_item_download;
        public static final int theme_item_download_count = R.id.theme_item_download_count;
        public static final int theme_list_card = R.id.theme_list_card;
        public static final int theme_list_item_download_layout = R.id.theme_list_item_download_layout;
        public static final int theme_list_item_downloaded_mark = R.id.theme_list_item_downloaded_mark;
        public static final int theme_list_item_image = R.id.theme_list_item_image;
        public static final int theme_list_item_images = R.id.theme_list_item_images;
        public static final int theme_list_item_title = R.id.theme_list_item_title;
        public static final int theme_list_item_title_layout = R.id.theme_list_item_title_layout;
        public static final int theme_title = R.id.theme_title;
        public static final int tv_check = R.id.tv_check;
        public static final int tv_line = R.id.tv_line;
        public static final int vide_user_icon = R.id.vide_user_icon;
        public static final int video_detail_back_iv = R.id.video_detail_back_iv;
        public static final int video_detail_frame_layout = R.id.video_detail_frame_layout;
        public static final int video_detail_menu_iv = R.id.video_detail_menu_iv;
        public static final int video_detail_menu_view = R.id.video_detail_menu_view;
        public static final int video_detail_report_view = R.id.video_detail_report_view;
        public static final int viewPager = R.id.viewPager;
        public static final int wallpaper_item_ad = R.id.wallpaper_item_ad;
        public static final int wallpaper_item_download_arrow = R.id.wallpaper_item_download_arrow;
        public static final int wallpaper_item_download_count = R.id.wallpaper_item_download_count;
        public static final int wallpaper_item_download_layout = R.id.wallpaper_item_download_layout;
        public static final int video_list_item_image = R.id.video_list_item_image;
        /**
         * The names are kept exactly as R has them, including odd spellings, because each line
         * must name a real R field.
         */
        public static final int tv_title = R.id.tv_title;
    }

    /**
     * Colour resource ids, not ARGB values. They must be resolved, for example with
     * ContextCompat.getColor, before being drawn.
     */
    public static final class color {
        public static final int black = R.color.black;
        public static final int colorPrimary = R.color.colorPrimary;
    }

    /**
     * Animation ids, as passed to overridePendingTransition for the window fade in and out.
     */
    public static final class anim {
        public static final int window_fade_in = R.anim.window_fade_in;
        public static final int window_fade_out = R.anim.window_fade_out;
    }

    /**
     * Drawable ids, used as placeholders, tags and icons by the store's views.
     */
    public static final class drawable {
        public static final int theme_ui_default_user_portrait = R.drawable.theme_ui_default_user_portrait;
        public static final int theme_ui_delete_icon = R.drawable.theme_ui_delete_icon;
        public static final int theme_ui_dynamic_wallpaper_live = R.drawable.theme_ui_dynamic_wallpaper_live;
        public static final int theme_ui_gallery_wallpaper_logo = R.drawable.theme_ui_gallery_wallpaper_logo;
        public static final int theme_ui_icon_default_reset = R.drawable.theme_ui_icon_default_reset;
        public static final int theme_ui_icon_using = R.drawable.theme_ui_icon_using;
        public static final int theme_ui_indicator_no_selected = R.drawable.theme_ui_indicator_no_selected;
        public static final int theme_ui_indicator_selected = R.drawable.theme_ui_indicator_selected;
        public static final int theme_ui_live_def_icon = R.drawable.theme_ui_live_def_icon;
        public static final int theme_ui_live_wallpaper_tag3d = R.drawable.theme_ui_live_wallpaper_tag3d;
        public static final int theme_ui_live_wallpaper_taglive = R.drawable.theme_ui_live_wallpaper_taglive;
        public static final int theme_ui_wallpaper_def_icon = R.drawable.theme_ui_wallpaper_def_icon;
        public static final int theme_ui_video_play = R.drawable.theme_ui_video_play;
    }

    /**
     * String ids. theme_ui_video_wp_detail_video_size_format is a format string and needs its
     * arguments through getString(id, args).
     */
    public static final class string {
        public static final int theme_ui_video_wp_detail_video_invalid_title = R.string.theme_ui_video_wp_detail_video_invalid_title;
        /**
         * user_login_fuilure is spelled as in R; correcting it here alone would not compile.
         */
        public static final int user_login_fuilure = R.string.user_login_fuilure;
        public static final int live_wallpaper_download_failed = R.string.live_wallpaper_download_failed;
        public static final int report_fairly = R.string.report_fairly;
        public static final int theme_ui_apply = R.string.theme_ui_apply;
        public static final int theme_ui_default = R.string.theme_ui_default;
        public static final int theme_ui_delete_dialog_desc = R.string.theme_ui_delete_dialog_desc;
        public static final int theme_ui_detail_download = R.string.theme_ui_detail_download;
        public static final int theme_ui_dialog_negative = R.string.theme_ui_dialog_negative;
        public static final int theme_ui_dialog_positive = R.string.theme_ui_dialog_positive;
        public static final int theme_ui_release_mail_check = R.string.theme_ui_release_mail_check;
        public static final int theme_ui_release_mail_desc = R.string.theme_ui_release_mail_desc;
        public static final int theme_ui_release_mail_protocol = R.string.theme_ui_release_mail_protocol;
        public static final int theme_ui_release_mail_title = R.string.theme_ui_release_mail_title;
        public static final int theme_ui_setting_failed = R.string.theme_ui_setting_failed;
        public static final int theme_ui_using = R.string.theme_ui_using;
        public static final int theme_ui_video_wp_detail_dialog_negative = R.string.theme_ui_video_wp_detail_dialog_negative;
        public static final int theme_ui_video_wp_detail_dialog_positive = R.string.theme_ui_video_wp_detail_dialog_positive;
        public static final int theme_ui_video_wp_detail_stop_download = R.string.theme_ui_video_wp_detail_stop_download;
        public static final int theme_ui_video_wp_detail_video_invalid_summary = R.string.theme_ui_video_wp_detail_video_invalid_summary;
        public static final int theme_ui_video_wp_detail_video_size_format = R.string.theme_ui_video_wp_detail_video_size_format;
        public static final int user_protocol_toast = R.string.user_protocol_toast;
    }

    /**
     * Styleable entries for the ThemeUICommonListView attributes: the attribute array, plus the
     * index of each attribute within it.
     */
    public static final class styleable {
        /**
         * The same array reference as in R, to be passed to obtainStyledAttributes. The index
         * constants below are positions in the TypedArray that call returns.
         */
        public static final int[] ThemeUICommonListView = R.styleable.ThemeUICommonListView;
        /**
         * For example, typedArray.getInt(ThemeUICommonListView_list_column_num, fallback) reads
         * the column count set in the layout XML.
         */
        public static final int ThemeUICommonListView_list_appearance_style = R.styleable.ThemeUICommonListView_list_appearance_style;
        public static final int ThemeUICommonListView_list_column_num = R.styleable.ThemeUICommonListView_list_column_num;
        public static final int ThemeUICommonListView_list_spacing = R.styleable.ThemeUICommonListView_list_spacing;
    }
}
