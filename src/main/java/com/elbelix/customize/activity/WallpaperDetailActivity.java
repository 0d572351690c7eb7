package com.elbelix.customize.activity;

/**
 * The theme store's wallpaper detail screen. So far only its type is written: BaseActivity gives
 * it a black status bar. Its screen and its start(...) entry come with the theme store.
 */
public abstract class WallpaperDetailActivity extends BaseActivity {
}
