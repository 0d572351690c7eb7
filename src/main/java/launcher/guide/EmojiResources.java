package launcher.guide;

import com.lanvavik.emo_launcher.R;

/**
 * The emoji library's resources, under the names its files read them by.
 */
public final class EmojiResources {

    public static final class Layouts {
        public static final int lib_emoji_common_layout = R.layout.lib_emoji_common_layout;
        public static final int lib_emoji_protocol_dialog_layout = R.layout.lib_emoji_protocol_dialog_layout;
    }

    public static final class layout {
        public static final int lib_emoji_item_preview_layout = R.layout.lib_emoji_item_preview_layout;
        public static final int lib_emoji_item_language_layout = R.layout.lib_emoji_item_language_layout;
        public static final int lib_emoji_slide_banner_view = R.layout.lib_emoji_slide_banner_view;
        public static final int lib_emoji_banner_item = R.layout.lib_emoji_banner_item;
        public static final int lib_emoji_download_history_item = R.layout.lib_emoji_download_history_item;
        public static final int lib_emoji_item_new_layout = R.layout.lib_emoji_item_new_layout;
        public static final int lib_emoji_emoticon_item_layout = R.layout.lib_emoji_emoticon_item_layout;
    }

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
    }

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
    }

    public static final class Anims {
        public static final int news_ui__window_fade_in_anim = R.anim.news_ui__window_fade_in_anim;
        public static final int news_ui__window_fade_out_anim = R.anim.news_ui__window_fade_out_anim;
        public static final int window_translate_in_from_right = R.anim.window_translate_in_from_right;
        public static final int window_translate_out_to_right = R.anim.window_translate_out_to_right;
    }

    public static final class mipmap {
        public static final int lib_emoji_pre_empty = R.mipmap.lib_emoji_pre_empty;
        public static final int lib_emoji_banner_empty = R.mipmap.lib_emoji_banner_empty;
        public static final int lib_emoji_empty = R.mipmap.lib_emoji_empty;
    }

    public static final class drawable {
        public static final int lib_emoji_btn_bg_corner_50 = R.drawable.lib_emoji_btn_bg_corner_50;
        public static final int lib_emoji_indicator_selected = R.drawable.lib_emoji_indicator_selected;
        public static final int lib_emoji_indicator_no_selected = R.drawable.lib_emoji_indicator_no_selected;
        public static final int lib_emoji_btn_border_bg = R.drawable.lib_emoji_btn_border_bg;
        public static final int lib_emoji_more_icon = R.drawable.lib_emoji_more_icon;
    }

    public static final class color {
        public static final int lib_emoji_white = R.color.lib_emoji_white;
        public static final int lib_emoji_language_txt_nomal_color = R.color.lib_emoji_language_txt_nomal_color;
        public static final int lib_emoji_black_30 = R.color.lib_emoji_black_30;
        public static final int lib_emoji_progress_bg = R.color.lib_emoji_progress_bg;
        public static final int lib_emoji_progress_color = R.color.lib_emoji_progress_color;
    }

    public static final class string {
        public static final int download = R.string.download;
        public static final int downloaded = R.string.downloaded;
        public static final int share_with = R.string.share_with;
    }

    public static final class Styles {
        public static final int ProtocolDialog = R.style.ProtocolDialog;
    }

    public static final class Strings {
        public static final int designer_protocol_content = R.string.designer_protocol_content;
    }
}
