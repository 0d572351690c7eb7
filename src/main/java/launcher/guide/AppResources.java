/*
 * Maps each resource the market screens use onto the generated R field of the same name, grouped
 * into nested holder classes by resource kind: animations, colors, dimensions, drawables, ids,
 * layouts, styles, strings and styleable attributes. Nothing here holds state or runs logic; each
 * field simply takes the value of its R field. Some kinds are split over two or three holders
 * whose class names differ only in case or prefix, such as drawable, Drawables and
 * ResourceDrawables. A few names are mapped in more than one holder, and those copies carry the
 * same R value, so either path reaches the same resource.
 */
package launcher.guide;

import com.lanvavik.emo_launcher.R;

/**
 * The app market's resources, under the names its files read them by.
 */
public final class AppResources {

    /**
     * Holds the one animation resource as an anim id, not an Animation object; it has to be
     * loaded, for example through AnimationUtils.loadAnimation, before it can be started on a
     * view.
     */
    public static final class Animations {
        public static final int app_plus__hot_word_appear = R.anim.app_plus__hot_word_appear;
    }

    /**
     * Color resource ids, not color values: each must be resolved through Resources or
     * ContextCompat to get the ARGB int, and passing an id straight to a setter that takes a color
     * paints with the id's bits instead of the intended color.
     */
    public static final class Colors {
        /**
         * The nine category colors do not line up one to one with the cat_name strings in Strings
         * (communication appears only here, while social, builtin and wallpaper appear only
         * there), so a category's color name cannot be derived from its string name or the other
         * way round.
         */
        public static final int app_plus__category_communication = R.color.app_plus__category_communication;
        public static final int app_plus__category_entertainment = R.color.app_plus__category_entertainment;
        public static final int app_plus__category_game = R.color.app_plus__category_game;
        public static final int app_plus__category_lifestyle = R.color.app_plus__category_lifestyle;
        public static final int app_plus__category_media = R.color.app_plus__category_media;
        public static final int app_plus__category_photography = R.color.app_plus__category_photography;
        public static final int app_plus__category_reading = R.color.app_plus__category_reading;
        public static final int app_plus__category_shopping = R.color.app_plus__category_shopping;
        public static final int app_plus__category_utilities = R.color.app_plus__category_utilities;
        public static final int app_plus__seletor_hot_key_change_bg_normal = R.color.app_plus__seletor_hot_key_change_bg_normal;
        public static final int app_plus__text_primary = R.color.app_plus__text_primary;
    }

    /**
     * Dimension resource ids; getDimensionPixelSize or getDimension turns them into pixels for the
     * current screen density, so the same id yields different pixel counts on different devices.
     */
    public static final class Dimens {
        /**
         * Carries the same R value as ResourceDimens.app_plus__content_padding, so both aliases
         * resolve to one dimension and editing that resource changes the padding seen through
         * either holder.
         */
        public static final int app_plus__content_padding = R.dimen.app_plus__content_padding;
        public static final int app_plus__hot_word_height = R.dimen.app_plus__hot_word_height;
        public static final int app_plus__subject_view_horizontal_padding = R.dimen.app_plus__subject_view_horizontal_padding;
        public static final int app_plus__subject_view_vertical_padding = R.dimen.app_plus__subject_view_vertical_padding;
    }

    /**
     * A drawable holder kept apart from Drawables and ResourceDrawables; its three page indicator
     * entries are not mapped in either of those, so code looking for them must use this lower-case
     * class.
     */
    public static final class drawable {
        public static final int ic_pageindicator_add = R.drawable.ic_pageindicator_add;
        public static final int ic_pageindicator_current = R.drawable.ic_pageindicator_current;
        public static final int ic_pageindicator_default = R.drawable.ic_pageindicator_default;
    }

    /**
     * Drawable ids; they are loaded through ContextCompat.getDrawable or Resources.getDrawable,
     * and each load may return a new Drawable whose state is separate unless the drawable is
     * shared by the framework.
     */
    public static final class Drawables {
        public static final int app_plus__hot_word_bg = R.drawable.app_plus__hot_word_bg;
        public static final int app_plus__ic_banner_default = R.drawable.app_plus__ic_banner_default;
        public static final int back = R.drawable.back;
        /**
         * Also mapped in ResourceDrawables with the same R value; both names load the same image.
         */
        public static final int ic_default_load_app = R.drawable.ic_default_load_app;
        public static final int search_bar_left = R.drawable.search_bar_left;
        public static final int search_bar_middle = R.drawable.search_bar_middle;
        public static final int search_bar_right = R.drawable.search_bar_right;
        public static final int tool_auto_sync_off = R.drawable.tool_auto_sync_off;
        public static final int wallpaper_default = R.drawable.wallpaper_default;
    }

    /**
     * View ids for findViewById; an id only finds a view inside a layout that declares it, and
     * nothing in this holder ties an id to a particular layout, so a lookup in the wrong layout
     * returns null.
     */
    public static final class Ids {
        public static final int app_plus__category_list_view = R.id.app_plus__category_list_view;
        public static final int back = R.id.back;
        public static final int network_error = R.id.network_error;
        public static final int parent_layout = R.id.parent_layout;
        public static final int progress = R.id.progress;
        public static final int titlebar = R.id.titlebar;
        public static final int universal__search_clear = R.id.universal__search_clear;
        public static final int universal__search_edit = R.id.universal__search_edit;
        public static final int universal__search_left_fake = R.id.universal__search_left_fake;
        public static final int universal__search_left_icon = R.id.universal__search_left_icon;
        public static final int universal__search_middle_fake = R.id.universal__search_middle_fake;
        public static final int universal__search_right_fake = R.id.universal__search_right_fake;
        /**
         * Also mapped in ResourceIds with the same R value, so a view found through one alias is
         * found through the other.
         */
        public static final int universal__search_right_icon = R.id.universal__search_right_icon;
        public static final int universal__search_right_second = R.id.universal__search_right_second;
        public static final int webview = R.id.webview;
    }

    /**
     * Layout ids for LayoutInflater.inflate or setContentView; inflating one builds a fresh view
     * tree each time.
     */
    public static final class Layouts {
        public static final int activity_browser = R.layout.activity_browser;
        public static final int app_plus__category_list_widget = R.layout.app_plus__category_list_widget;
        public static final int app_plus__hot_key_grid_item = R.layout.app_plus__hot_key_grid_item;
        public static final int app_plus__subject_item_grid = R.layout.app_plus__subject_item_grid;
        public static final int universal__search_bar = R.layout.universal__search_bar;
    }

    /**
     * Separate from Layouts and ResourceLayouts only by class name; its one entry is an ordinary
     * layout id used the same way as theirs.
     */
    public static final class layouts {
        public static final int theme_root_fragment_view = R.layout.theme_root_fragment_view;
    }

    /**
     * Color ids that add to those in Colors; the two holders share no names, so a color is found
     * only in the holder that lists it.
     */
    public static final class ResourceColors {
        public static final int app_plus__text_secondary = R.color.app_plus__text_secondary;
        public static final int app_plus__theme_primary = R.color.app_plus__theme_primary;
        public static final int app_plus__theme_primary_inversed = R.color.app_plus__theme_primary_inversed;
        public static final int app_plus__window_bg_dark = R.color.app_plus__window_bg_dark;
    }

    /**
     * Holds the same single dimension as Dimens.app_plus__content_padding, with the same R value.
     */
    public static final class ResourceDimens {
        public static final int app_plus__content_padding = R.dimen.app_plus__content_padding;
    }

    /**
     * Drawable ids for icons and button backgrounds; like those in Drawables they are ids, not
     * Drawable objects.
     */
    public static final class ResourceDrawables {
        public static final int app_plus__ic_download = R.drawable.app_plus__ic_download;
        public static final int app_plus__ic_market_spark = R.drawable.app_plus__ic_market_spark;
        public static final int app_plus__ic_open = R.drawable.app_plus__ic_open;
        public static final int app_plus__ic_search = R.drawable.app_plus__ic_search;
        public static final int app_plus__selector_app_download_bg = R.drawable.app_plus__selector_app_download_bg;
        public static final int app_plus__selector_app_open_bg = R.drawable.app_plus__selector_app_open_bg;
        /**
         * Same R value as Drawables.ic_default_load_app.
         */
        public static final int ic_default_load_app = R.drawable.ic_default_load_app;
    }

    /**
     * The larger id set; of its names only universal__search_right_icon also occurs in Ids, where
     * it has the same R value.
     */
    public static final class ResourceIds {
        public static final int app_des = R.id.app_des;
        public static final int app_des_more = R.id.app_des_more;
        public static final int app_detail_title = R.id.app_detail_title;
        public static final int app_gallery = R.id.app_gallery;
        public static final int app_image_view = R.id.app_image_view;
        public static final int app_plus__app_download_button = R.id.app_plus__app_download_button;
        public static final int app_plus__app_download_count_text_view = R.id.app_plus__app_download_count_text_view;
        public static final int app_plus__app_list_view = R.id.app_plus__app_list_view;
        public static final int app_plus__app_name_text_view = R.id.app_plus__app_name_text_view;
        public static final int app_plus__app_rating_view = R.id.app_plus__app_rating_view;
        public static final int app_plus__app_size_text_view = R.id.app_plus__app_size_text_view;
        public static final int app_plus__fragment_container_layout = R.id.app_plus__fragment_container_layout;
        public static final int app_plus__fragment_pager = R.id.app_plus__fragment_pager;
        public static final int app_plus__fragment_tab_strip = R.id.app_plus__fragment_tab_strip;
        public static final int app_plus__icon_image_view = R.id.app_plus__icon_image_view;
        public static final int app_plus__main_pager = R.id.app_plus__main_pager;
        public static final int app_plus__refresh__footer_end_image_view = R.id.app_plus__refresh__footer_end_image_view;
        public static final int app_plus__refresh__retry_button = R.id.app_plus__refresh__retry_button;
        public static final int app_plus__refresh_layout = R.id.app_plus__refresh_layout;
        public static final int app_plus__refresh_retry_layout = R.id.app_plus__refresh_retry_layout;
        public static final int app_plus__search_hotwords = R.id.app_plus__search_hotwords;
        public static final int app_plus__subject_image_view = R.id.app_plus__subject_image_view;
        public static final int app_plus__title_bar = R.id.app_plus__title_bar;
        public static final int app_plus_refresh_footer_progress_layout = R.id.app_plus_refresh_footer_progress_layout;
        public static final int app_plus_refresh_progress_layout = R.id.app_plus_refresh_progress_layout;
        public static final int apps_plus__error_view_stub = R.id.apps_plus__error_view_stub;
        public static final int apps_plus__recycler_view = R.id.apps_plus__recycler_view;
        public static final int bottom_title_view = R.id.bottom_title_view;
        public static final int button_confirm = R.id.button_confirm;
        public static final int content_layout = R.id.content_layout;
        public static final int content_view = R.id.content_view;
        public static final int detail_banner_container = R.id.detail_banner_container;
        public static final int detail_root = R.id.detail_root;
        public static final int detail_scrollView = R.id.detail_scrollView;
        public static final int hot_app_icon = R.id.hot_app_icon;
        public static final int hot_key = R.id.hot_key;
        public static final int imageView_close = R.id.imageView_close;
        public static final int key_adapter_item_view_holder = R.id.key_adapter_item_view_holder;
        public static final int linear_hot_key_body = R.id.linear_hot_key_body;
        public static final int loading_layout = R.id.loading_layout;
        public static final int loading_retry = R.id.loading_retry;
        public static final int loading_view = R.id.loading_view;
        public static final int message_container = R.id.message_container;
        public static final int preview_gallery_root = R.id.preview_gallery_root;
        public static final int preview_loading_view = R.id.preview_loading_view;
        public static final int preview_scrollview = R.id.preview_scrollview;
        public static final int root_view = R.id.root_view;
        public static final int search_bar = R.id.search_bar;
        public static final int search_red_point = R.id.search_red_point;
        public static final int search_title_bar = R.id.search_title_bar;
        public static final int tag_click = R.id.tag_click;
        public static final int tag_data = R.id.tag_data;
        public static final int universal__search_right_icon = R.id.universal__search_right_icon;
    }

    /**
     * Layout ids; none of these names occurs in Layouts or layouts, so each layout is reachable
     * through this holder alone.
     */
    public static final class ResourceLayouts {
        public static final int app_plus__activity_app_detail = R.layout.app_plus__activity_app_detail;
        public static final int app_plus__activity_collections_modern = R.layout.app_plus__activity_collections_modern;
        public static final int app_plus__activity_main = R.layout.app_plus__activity_main;
        public static final int app_plus__activity_search = R.layout.app_plus__activity_search;
        public static final int app_plus__activity_subject = R.layout.app_plus__activity_subject;
        public static final int app_plus__app_item_grid_part_modern = R.layout.app_plus__app_item_grid_part_modern;
        public static final int app_plus__app_item_list_part = R.layout.app_plus__app_item_list_part;
        public static final int app_plus__detail_banner_container = R.layout.app_plus__detail_banner_container;
        public static final int app_plus__detail_card_fragment = R.layout.app_plus__detail_card_fragment;
        public static final int app_plus__hot_words_fragment = R.layout.app_plus__hot_words_fragment;
        public static final int app_plus__list_padding_footer = R.layout.app_plus__list_padding_footer;
        public static final int app_plus__refresh_footer = R.layout.app_plus__refresh_footer;
        public static final int app_plus__search_popup_window = R.layout.app_plus__search_popup_window;
        public static final int app_plus_detail_mini_fragment = R.layout.app_plus_detail_mini_fragment;
        public static final int app_preview_fragment = R.layout.app_preview_fragment;
        public static final int layout_main_fragment = R.layout.layout_main_fragment;
    }

    /**
     * Style resource ids; a style id only has meaning where an API asks for a style or theme
     * resource, and passing one anywhere else is treated as a plain int.
     */
    public static final class ResourceStyles {
        public static final int dialog = R.style.dialog;
        public static final int dim_layer_anim_style = R.style.dim_layer_anim_style;
    }

    /**
     * String ids; getString resolves them for the current locale, and a string that holds format
     * placeholders needs its arguments passed through getString(id, args) or String.format.
     */
    public static final class Strings {
        public static final int app_plus__download = R.string.app_plus__download;
        public static final int app_plus__error = R.string.app_plus__error;
        public static final int app_plus__hot_words_change_button_text = R.string.app_plus__hot_words_change_button_text;
        public static final int app_plus__no_result = R.string.app_plus__no_result;
        public static final int app_plus__others_are_playing = R.string.app_plus__others_are_playing;
        public static final int app_plus__recommend = R.string.app_plus__recommend;
        public static final int app_plus__search_hint = R.string.app_plus__search_hint;
        public static final int app_plus__subject = R.string.app_plus__subject;
        public static final int app_plus__top = R.string.app_plus__top;
        public static final int cat_name_builtin = R.string.cat_name_builtin;
        public static final int cat_name_entertainment = R.string.cat_name_entertainment;
        public static final int cat_name_game = R.string.cat_name_game;
        public static final int cat_name_lifestyle = R.string.cat_name_lifestyle;
        public static final int cat_name_media = R.string.cat_name_media;
        public static final int cat_name_photography = R.string.cat_name_photography;
        public static final int cat_name_reading = R.string.cat_name_reading;
        public static final int cat_name_shopping = R.string.cat_name_shopping;
        public static final int cat_name_social = R.string.cat_name_social;
        public static final int cat_name_utilities = R.string.cat_name_utilities;
        public static final int cat_name_wallpaper = R.string.cat_name_wallpaper;
        public static final int no_browser_installed = R.string.no_browser_installed;
        public static final int open = R.string.open;
        public static final int search_tip = R.string.search_tip;
    }

    /**
     * Attributes of the CommonTitleBar view. The int[] is the attribute set handed to
     * obtainStyledAttributes, and it is the same array object as the one in R, not a copy, so
     * writing into it would alter R's array too; each int below is a position in that array for
     * reading one value from the resulting TypedArray, which must be recycled after reading.
     */
    public static final class Styleable {
        /**
         * Must be used only with the index constants from this same holder: an index from
         * Styleables would read whichever slot of this array happens to sit at that position.
         */
        public static final int[] CommonTitleBar = R.styleable.CommonTitleBar;
        public static final int CommonTitleBar_common_title_bar__hint = R.styleable.CommonTitleBar_common_title_bar__hint;
        public static final int CommonTitleBar_common_title_bar__hint_format = R.styleable.CommonTitleBar_common_title_bar__hint_format;
        public static final int CommonTitleBar_common_title_bar__input_hint = R.styleable.CommonTitleBar_common_title_bar__input_hint;
        public static final int CommonTitleBar_common_title_bar__invoke_search = R.styleable.CommonTitleBar_common_title_bar__invoke_search;
        public static final int CommonTitleBar_common_title_bar__left_icon = R.styleable.CommonTitleBar_common_title_bar__left_icon;
        public static final int CommonTitleBar_common_title_bar__read_only = R.styleable.CommonTitleBar_common_title_bar__read_only;
        public static final int CommonTitleBar_common_title_bar__right_icon = R.styleable.CommonTitleBar_common_title_bar__right_icon;
        public static final int CommonTitleBar_common_title_bar__tint_normal = R.styleable.CommonTitleBar_common_title_bar__tint_normal;
        public static final int CommonTitleBar_common_title_bar__tint_pressed = R.styleable.CommonTitleBar_common_title_bar__tint_pressed;
        public static final int CommonTitleBar_common_title_bar__title = R.styleable.CommonTitleBar_common_title_bar__title;
    }

    /**
     * A second styleable holder, for the TagsView view; TagsView_cellHeight is valid only against
     * the TagsView array, as in getDimensionPixelSize(TagsView_cellHeight, fallback) on the
     * TypedArray from obtainStyledAttributes(attrs, TagsView).
     */
    public static final class Styleables {
        public static final int[] TagsView = R.styleable.TagsView;
        public static final int TagsView_cellHeight = R.styleable.TagsView_cellHeight;
    }
}
