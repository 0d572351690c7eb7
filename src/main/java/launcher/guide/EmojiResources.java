/*
 * Gives the emoji screens the app's resource ids under nested classes named by resource type, each
 * constant copying one field of the app's R class, so code written against these names reaches
 * this app's layouts, views, animations, images, colors, strings and styles. Every resource type
 * here has two classes, one capitalized and one lowercase, and in several types the same name sits
 * in both; a shared name holds the same R value in either, so a caller may read whichever class it
 * names. The constants are plain int ids: nothing is loaded until a caller hands one to Context or
 * Resources, and nothing here holds state.
 */
package launcher.guide;

import com.lanvavik.emo_launcher.R;

/**
 * The emoji library's resources, under the names its files read them by.
 */
public final class EmojiResources {

    /**
     * Layout ids for inflating screens and list items; each line reads its R field directly, so
     * renaming or removing one of these layout files makes this class fail to compile.
     */
    public static final class Layouts {
        public static final int lib_emoji_common_layout = R.layout.lib_emoji_common_layout;
        public static final int lib_emoji_protocol_dialog_layout = R.layout.lib_emoji_protocol_dialog_layout;
        public static final int lib_emoji_activity_emoji_pac_preview = R.layout.lib_emoji_activity_emoji_pac_preview;
        /**
         * This name, lib_emoji_item_share_layout and lib_emoji_share_dialog_layout are also in the
         * lowercase layout class with the same R value, so either spelling inflates the same file.
         */
        public static final int lib_emoji_item_emoji_layout = R.layout.lib_emoji_item_emoji_layout;
        public static final int lib_emoji_item_share_layout = R.layout.lib_emoji_item_share_layout;
        /**
         * A different layout file from layout.lib_emoji_manage_item, with its own id; the two are
         * not interchangeable.
         */
        public static final int lib_emoji_manage_layout = R.layout.lib_emoji_manage_layout;
        public static final int lib_emoji_page_hottest_emoji_layout = R.layout.lib_emoji_page_hottest_emoji_layout;
        /**
         * The constant name must match the R field exactly as spelled; changing the spelling on
         * either side breaks the build.
         */
        public static final int lib_emoji_page_nomal_emoji_layout = R.layout.lib_emoji_page_nomal_emoji_layout;
        public static final int lib_emoji_share_dialog_layout = R.layout.lib_emoji_share_dialog_layout;
        public static final int lib_float_window_enable_layout = R.layout.lib_float_window_enable_layout;
    }

    /**
     * Lowercase twin of Layouts; apart from the three names the two share, every layout here
     * appears only in this class, so code must read those from it.
     */
    public static final class layout {
        public static final int lib_emoji_item_preview_layout = R.layout.lib_emoji_item_preview_layout;
        public static final int lib_emoji_item_language_layout = R.layout.lib_emoji_item_language_layout;
        public static final int lib_emoji_slide_banner_view = R.layout.lib_emoji_slide_banner_view;
        public static final int lib_emoji_banner_item = R.layout.lib_emoji_banner_item;
        public static final int lib_emoji_download_history_item = R.layout.lib_emoji_download_history_item;
        public static final int lib_emoji_item_new_layout = R.layout.lib_emoji_item_new_layout;
        public static final int lib_emoji_emoticon_item_layout = R.layout.lib_emoji_emoticon_item_layout;
        public static final int float_window_close_layout = R.layout.float_window_close_layout;
        public static final int lib_emoji_activity_emotion_history = R.layout.lib_emoji_activity_emotion_history;
        public static final int lib_emoji_float_window = R.layout.lib_emoji_float_window;
        public static final int lib_emoji_item_emoji_layout = R.layout.lib_emoji_item_emoji_layout;
        public static final int lib_emoji_item_share_layout = R.layout.lib_emoji_item_share_layout;
        public static final int lib_emoji_list_top_prompt = R.layout.lib_emoji_list_top_prompt;
        public static final int lib_emoji_manage_item = R.layout.lib_emoji_manage_item;
        public static final int lib_emoji_page_encouragement_emoji_layout = R.layout.lib_emoji_page_encouragement_emoji_layout;
        public static final int lib_emoji_recently_emoji_constraintlayout = R.layout.lib_emoji_recently_emoji_constraintlayout;
        public static final int lib_emoji_setting = R.layout.lib_emoji_setting;
        public static final int lib_emoji_share_dialog_layout = R.layout.lib_emoji_share_dialog_layout;
        public static final int lib_emoji_suspension_emotion = R.layout.lib_emoji_suspension_emotion;
    }

    /**
     * View ids, used with findViewById on a view inflated from one of the layouts above. An
     * Android id is a single number across the app, so one id can name views in several layouts;
     * which view a lookup returns depends only on the hierarchy it searches.
     */
    public static final class Ids {
        public static final int lib_emoji_common_back = R.id.lib_emoji_common_back;
        public static final int lib_emoji_common_content = R.id.lib_emoji_common_content;
        public static final int lib_emoji_common_right = R.id.lib_emoji_common_right;
        public static final int lib_emoji_common_title = R.id.lib_emoji_common_title;
        public static final int lib_emoji_top_title = R.id.lib_emoji_top_title;
        public static final int ll_emoji_common_back_layout = R.id.ll_emoji_common_back_layout;
        public static final int agree_btn = R.id.agree_btn;
        public static final int close_imv = R.id.close_imv;
        public static final int content_tv = R.id.content_tv;
        public static final int author_layout = R.id.author_layout;
        public static final int author_tv = R.id.author_tv;
        public static final int banner_imv = R.id.banner_imv;
        public static final int btn_float_window_enable = R.id.btn_float_window_enable;
        public static final int designer_layout = R.id.designer_layout;
        public static final int designer_tv = R.id.designer_tv;
        public static final int download_btn = R.id.download_btn;
        public static final int download_layout = R.id.download_layout;
        public static final int emoji_desp_tv = R.id.emoji_desp_tv;
        public static final int emoji_gv = R.id.emoji_gv;
        public static final int emoji_icon_imv = R.id.emoji_icon_imv;
        public static final int emoji_imv = R.id.emoji_imv;
        public static final int emoji_page_layout = R.id.emoji_page_layout;
        public static final int emoji_title_tv = R.id.emoji_title_tv;
        public static final int empty_view = R.id.empty_view;
        public static final int icon_gv = R.id.icon_gv;
        public static final int icon_imv = R.id.icon_imv;
        public static final int iv_enable_window_icon_big = R.id.iv_enable_window_icon_big;
        public static final int iv_float_window_enable_close = R.id.iv_float_window_enable_close;
        public static final int label_tv = R.id.label_tv;
        public static final int ll_download_history = R.id.ll_download_history;
        public static final int ll_enable_layout = R.id.ll_enable_layout;
        public static final int ll_installed_emoji = R.id.ll_installed_emoji;
        public static final int load_failed_view = R.id.load_failed_view;
        public static final int loading_view = R.id.loading_view;
        public static final int popular_emotion_rv = R.id.popular_emotion_rv;
        public static final int reload_btn = R.id.reload_btn;
        public static final int rv_emoji_download = R.id.rv_emoji_download;
        public static final int share_app_layout = R.id.share_app_layout;
        public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
        public static final int tv_enable_window_content = R.id.tv_enable_window_content;
        public static final int tv_enable_window_title = R.id.tv_enable_window_title;
    }

    /**
     * Lowercase twin of Ids: seventeen names, from emoji_imv through swipe_refresh_layout, are in
     * both with equal values, while names such as language_tv or setting_enable exist only here.
     */
    public static final class id {
        public static final int emoji_imv = R.id.emoji_imv;
        public static final int language_tv = R.id.language_tv;
        public static final int language_layout = R.id.language_layout;
        public static final int slide_banner_view_pager = R.id.slide_banner_view_pager;
        public static final int slide_banner_indicator = R.id.slide_banner_indicator;
        public static final int emotion_layout = R.id.emotion_layout;
        public static final int banner_imv = R.id.banner_imv;
        public static final int emotion_name_tv = R.id.emotion_name_tv;
        public static final int emotion_desp_tv = R.id.emotion_desp_tv;
        public static final int emotion_down_btn = R.id.emotion_down_btn;
        public static final int emotion_imv = R.id.emotion_imv;
        public static final int download_layout = R.id.download_layout;
        public static final int slide_bannerview = R.id.slide_bannerview;
        public static final int emoji_download_title = R.id.emoji_download_title;
        public static final int emoji_download_desc = R.id.emoji_download_desc;
        public static final int iv_emoji_delete = R.id.iv_emoji_delete;
        public static final int emoji_download_icon = R.id.emoji_download_icon;
        public static final int emoji_download_item_move = R.id.emoji_download_item_move;
        public static final int author_layout = R.id.author_layout;
        public static final int author_tv = R.id.author_tv;
        public static final int close_imv = R.id.close_imv;
        public static final int default_main_content = R.id.default_main_content;
        public static final int emoji_gv = R.id.emoji_gv;
        public static final int emoji_icon_imv = R.id.emoji_icon_imv;
        public static final int emoji_page_layout = R.id.emoji_page_layout;
        public static final int emotion_container = R.id.emotion_container;
        public static final int emotion_more = R.id.emotion_more;
        public static final int empty_view = R.id.empty_view;
        public static final int icon_imv = R.id.icon_imv;
        public static final int installed_emotion_rv = R.id.installed_emotion_rv;
        public static final int iv_float_window_close = R.id.iv_float_window_close;
        public static final int iv_float_window_icon = R.id.iv_float_window_icon;
        public static final int label_tv = R.id.label_tv;
        public static final int language_rv = R.id.language_rv;
        public static final int ll_emoji_float_window_enable = R.id.ll_emoji_float_window_enable;
        public static final int ll_emoji_join_designer = R.id.ll_emoji_join_designer;
        public static final int ll_emoji_manage = R.id.ll_emoji_manage;
        public static final int ll_emoji_report = R.id.ll_emoji_report;
        public static final int load_failed_view = R.id.load_failed_view;
        public static final int loading_view = R.id.loading_view;
        public static final int manage_divide = R.id.manage_divide;
        public static final int reload_btn = R.id.reload_btn;
        public static final int setting_enable = R.id.setting_enable;
        public static final int share_app_layout = R.id.share_app_layout;
        public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
    }

    /**
     * Animation ids from the anim resource type; the lowercase anim class further down holds two
     * others and shares no name with this one.
     */
    public static final class Anims {
        public static final int news_ui__window_fade_in_anim = R.anim.news_ui__window_fade_in_anim;
        public static final int news_ui__window_fade_out_anim = R.anim.news_ui__window_fade_out_anim;
        public static final int window_translate_in_from_right = R.anim.window_translate_in_from_right;
        public static final int window_translate_out_to_right = R.anim.window_translate_out_to_right;
    }

    /**
     * Mipmap ids. A mipmap and a drawable with the same name are separate resources with separate
     * ids, so mipmap.lib_emoji_empty and drawable.lib_emoji_empty cannot stand in for each other.
     */
    public static final class mipmap {
        public static final int lib_emoji_pre_empty = R.mipmap.lib_emoji_pre_empty;
        public static final int lib_emoji_banner_empty = R.mipmap.lib_emoji_banner_empty;
        public static final int lib_emoji_empty = R.mipmap.lib_emoji_empty;
    }

    /**
     * Drawable ids; lib_emoji_btn_border_bg and lib_emoji_empty are also in Drawables with the
     * same values, and an id becomes a Drawable through a call such as DrawableUtils.getDrawable.
     */
    public static final class drawable {
        public static final int lib_emoji_btn_bg_corner_50 = R.drawable.lib_emoji_btn_bg_corner_50;
        public static final int lib_emoji_indicator_selected = R.drawable.lib_emoji_indicator_selected;
        public static final int lib_emoji_indicator_no_selected = R.drawable.lib_emoji_indicator_no_selected;
        public static final int lib_emoji_btn_border_bg = R.drawable.lib_emoji_btn_border_bg;
        public static final int lib_emoji_more_icon = R.drawable.lib_emoji_more_icon;
        /**
         * This id differs from mipmap.lib_emoji_empty and Mipmaps.lib_emoji_empty, which hold one
         * value between them.
         */
        public static final int lib_emoji_empty = R.drawable.lib_emoji_empty;
        public static final int lib_emoji_enable_select = R.drawable.lib_emoji_enable_select;
        public static final int lib_emoji_enable_unselect = R.drawable.lib_emoji_enable_unselect;
        public static final int lib_emoji_float_window_close_btn = R.drawable.lib_emoji_float_window_close_btn;
        public static final int lib_emoji_float_window_icon = R.drawable.lib_emoji_float_window_icon;
    }

    /**
     * Capitalized twin of drawable; apart from the two shared names each holds drawables the other
     * lacks, so lib_emoji_recent_icon_select, for one, is reachable only here.
     */
    public static final class Drawables {
        public static final int lib_emoji_recent_icon_select = R.drawable.lib_emoji_recent_icon_select;
        public static final int lib_emoji_hottest_icon_select = R.drawable.lib_emoji_hottest_icon_select;
        public static final int lib_emoji_btn_border_bg = R.drawable.lib_emoji_btn_border_bg;
        public static final int lib_emoji_empty = R.drawable.lib_emoji_empty;
        public static final int lib_emoji_enable_float_bg = R.drawable.lib_emoji_enable_float_bg;
        public static final int lib_emoji_enable_usage_bg = R.drawable.lib_emoji_enable_usage_bg;
        public static final int lib_emoji_float_enable_btn = R.drawable.lib_emoji_float_enable_btn;
        public static final int lib_emoji_float_icon = R.drawable.lib_emoji_float_icon;
        public static final int lib_emoji_usage_enable_btn = R.drawable.lib_emoji_usage_enable_btn;
        public static final int lib_emoji_usage_icon = R.drawable.lib_emoji_usage_icon;
    }

    /**
     * Color resource ids, not color values: pass one to DrawableUtils.getColor or
     * Resources.getColor for the ARGB int. Five names are shared with Colors;
     * lib_emoji_language_txt_nomal_color exists only here.
     */
    public static final class color {
        public static final int lib_emoji_white = R.color.lib_emoji_white;
        public static final int lib_emoji_language_txt_nomal_color = R.color.lib_emoji_language_txt_nomal_color;
        public static final int lib_emoji_black_30 = R.color.lib_emoji_black_30;
        public static final int lib_emoji_progress_bg = R.color.lib_emoji_progress_bg;
        public static final int lib_emoji_progress_color = R.color.lib_emoji_progress_color;
        public static final int lib_emoji_primary_color = R.color.lib_emoji_primary_color;
    }

    /**
     * String ids, read as text with Context.getString; download, downloaded,
     * download_net_unavailable and notification_download_failed are also in Strings with equal
     * values.
     */
    public static final class string {
        public static final int download = R.string.download;
        public static final int downloaded = R.string.downloaded;
        public static final int share_with = R.string.share_with;
        public static final int download_net_unavailable = R.string.download_net_unavailable;
        public static final int lib_emoji_delete_complete = R.string.lib_emoji_delete_complete;
        public static final int lib_emoji_one_emotion = R.string.lib_emoji_one_emotion;
        public static final int notification_download_failed = R.string.notification_download_failed;
    }

    /**
     * Style ids, passed for example as the theme when a dialog is built; ProtocolDialog lives only
     * here and ShareDialog only in the lowercase style class.
     */
    public static final class Styles {
        public static final int ProtocolDialog = R.style.ProtocolDialog;
    }

    /**
     * Capitalized twin of string sharing four names with it; the rest, such as
     * nox_download_failed_toast, exist only here, so callers must read them from this class.
     */
    public static final class Strings {
        public static final int designer_protocol_content = R.string.designer_protocol_content;
        public static final int download_net_unavailable = R.string.download_net_unavailable;
        public static final int report_email_title = R.string.report_email_title;
        public static final int report_email_content = R.string.report_email_content;
        public static final int designer_email_title = R.string.designer_email_title;
        public static final int designer_email_content = R.string.designer_email_content;
        /**
         * Not the string EmailUtils shows when no mail app is found; that toast reads
         * R.string.email_no_mail_app directly.
         */
        public static final int no_email_client = R.string.no_email_client;
        public static final int download = R.string.download;
        public static final int downloaded = R.string.downloaded;
        public static final int lib_emoji_download_history = R.string.lib_emoji_download_history;
        public static final int lib_emoji_float_permission_content = R.string.lib_emoji_float_permission_content;
        public static final int lib_emoji_float_permission_title = R.string.lib_emoji_float_permission_title;
        public static final int lib_emoji_my_emoji = R.string.lib_emoji_my_emoji;
        public static final int lib_emoji_setting = R.string.lib_emoji_setting;
        public static final int lib_emoji_usage_stage_content = R.string.lib_emoji_usage_stage_content;
        public static final int lib_emoji_usage_stage_title = R.string.lib_emoji_usage_stage_title;
        public static final int notification_download_complete = R.string.notification_download_complete;
        public static final int notification_download_failed = R.string.notification_download_failed;
        public static final int nox_download_failed_toast = R.string.nox_download_failed_toast;
    }

    /**
     * Kept apart from Anims; float_window_close_enter and float_window_close_exit are reachable
     * only through this class.
     */
    public static final class anim {
        public static final int float_window_close_enter = R.anim.float_window_close_enter;
        public static final int float_window_close_exit = R.anim.float_window_close_exit;
    }

    /**
     * Repeats five of the color class's ids; lib_emoji_enable_btn_text is the one name found only
     * here.
     */
    public static final class Colors {
        public static final int lib_emoji_black_30 = R.color.lib_emoji_black_30;
        public static final int lib_emoji_enable_btn_text = R.color.lib_emoji_enable_btn_text;
        public static final int lib_emoji_primary_color = R.color.lib_emoji_primary_color;
        public static final int lib_emoji_progress_bg = R.color.lib_emoji_progress_bg;
        public static final int lib_emoji_progress_color = R.color.lib_emoji_progress_color;
        public static final int lib_emoji_white = R.color.lib_emoji_white;
    }

    /**
     * Holds two of the three names in mipmap; lib_emoji_pre_empty is read only through mipmap.
     */
    public static final class Mipmaps {
        public static final int lib_emoji_banner_empty = R.mipmap.lib_emoji_banner_empty;
        public static final int lib_emoji_empty = R.mipmap.lib_emoji_empty;
    }

    /**
     * Lowercase twin of Styles, sharing no name with it.
     */
    public static final class style {
        public static final int ShareDialog = R.style.ShareDialog;
    }
}
