/*
 * Shows a list of wallpapers passed in the intent as pages and sets the visible one as the device
 * wallpaper when the apply button is tapped. start packs the list and the opening index into the
 * extras; initData reads them back, builds the pager and keeps the title in step with the page.
 * onClick either goes straight to setWallpaper for a gallery picture or downloads the store
 * picture to a cache file first. setWallpaper decodes and applies the picture on a background
 * task, saves the entry to the wallpaper database on success and reports the outcome on the UI
 * thread.
 */
package com.elbelix.customize.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;
import launcher.guide.DownloadBuilder;
import launcher.guide.DownloadCallback;
import launcher.guide.ImageLoader3;
import launcher.guide.R;
import launcher.guide.ThemeDbHolder;
import launcher.guide.UiUtils;
import launcher.guide.WallpaperEntry;
import launcher.guide.WallpaperSetter;

/**
 * The theme store's wallpaper detail screen: the wallpapers of a list in a pager, opened at the
 * one tapped, and a button that sets the one shown as the wallpaper. A store wallpaper is
 * downloaded first (its full picture, url); a gallery picture is read from the gallery. The
 * wallpaper set is remembered in the store's wallpaper database. BaseActivity gives this screen
 * a black status bar.
 */
public class WallpaperDetailActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private List<WallpaperEntry> wallpapers = new ArrayList<>();

    /**
     * from and categoryId say which list the wallpapers come from (for the stats of that list).
     */
    public static void start(Context context, int index, List<WallpaperEntry> wallpapers, int from, int categoryId) {
        Intent intent = new Intent(context, WallpaperDetailActivity.class);
        // Starting an activity from a non-activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        // Copied into an ArrayList so the value put in the bundle is Serializable whatever List
        // type the caller passed.
        bundle.putSerializable(WallpaperEntry.class.getName(), (Serializable) new ArrayList<>(wallpapers));
        bundle.putInt("index", index);
        bundle.putInt("from", from);
        bundle.putInt("id", categoryId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.theme_ui_wallpaper_detail_activity;
    }

    @Override
    protected void setupViews() {
        showTitleBar();
        hideThirdMenu();
        titleBar.setFirstMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.wallpaper_detail_pager);
        Button apply = (Button) findViewById(R.id.wallpaper_detail_apply);
        apply.setOnClickListener(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        // With no extras the list stays empty and index stays 0, giving an empty pager.
        Bundle bundle = getIntent().getExtras();
        int index = 0;
        if (bundle != null) {
            List<WallpaperEntry> list = (List<WallpaperEntry>) bundle.getSerializable(WallpaperEntry.class.getName());
            if (list != null) {
                wallpapers = list;
            }
            index = bundle.getInt("index");
        }
        // The adapter must be set before setCurrentItem; ViewPager clamps an index beyond the page
        // count, while showTitle simply skips it.
        viewPager.setAdapter(new PagesAdapter());
        viewPager.setCurrentItem(index);
        // Called directly because the page listener is added afterwards and would not report the
        // opening page.
        showTitle(index);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void showTitle(int position) {
        // Keeps an index from outside the list from reaching get; a null title is shown as an
        // empty one.
        if (position < wallpapers.size()) {
            String title = wallpapers.get(position).getTitle();
            setTitleText(title == null ? "" : title);
        }
    }

    @Override
    protected void reload() {
    }

    @Override
    public void onClick(View v) {
        int position = viewPager.getCurrentItem();
        // Covers the empty list, where the current item 0 is not below size 0.
        if (position >= wallpapers.size()) {
            return;
        }
        final WallpaperEntry wallpaper = wallpapers.get(position);
        showProgressDialog(false);
        // Gallery pictures are already on the device, so they skip the download and setWallpaper
        // opens them by uri.
        if (!TextUtils.isEmpty(wallpaper.getGalleryImgPath())) {
            setWallpaper(wallpaper, null);
            return;
        }
        // The cache file is named by the entry's id, so id 42 goes to wallpapers/42.png under the
        // cache directory.
        final File file = new File(new File(getCacheDir(), "wallpapers"), wallpaper.getId() + ".png");
        DownloadBuilder.with(this)
                .setUrl(wallpaper.getUrl())
                .setTargetFile(file)
                .setCallback(new DownloadCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The progress dialog stays up here; setWallpaper's continuation dismisses
                        // it once the picture is applied.
                        setWallpaper(wallpaper, file);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A download error ends the flow here, so the dialog is dismissed and the
                        // failure toast shown without calling setWallpaper.
                        dismissProgressDialog();
                        UiUtils.showToast(WallpaperDetailActivity.this, R.string.theme_ui_setting_failed);
                    }

                    @Override
                    public void onCanceled() {
                    }
                }).build().start();
    }

    /**
     * Sets the downloaded file, or the gallery picture when file is null, off the main thread.
     */
    private void setWallpaper(final WallpaperEntry wallpaper, final File file) {
        final Context context = getApplicationContext();
        // Decoding a full picture and setting the wallpaper are slow, so they run on a background
        // thread.
        Task.callInBackground(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Drawable drawable;
                // A non-null file means the download path; null means the gallery path from
                // onClick.
                if (file != null) {
                    drawable = Drawable.createFromPath(file.getAbsolutePath());
                } else {
                    InputStream in = context.getContentResolver().openInputStream(Uri.parse(wallpaper.getGalleryImgPath()));
                    try {
                        drawable = Drawable.createFromStream(in, null);
                    } finally {
                        // The stream is closed in finally so it is released even when decoding
                        // throws.
                        if (in != null) {
                            in.close();
                        }
                    }
                }
                // When the setter reports failure the entry is not saved and the task result is
                // false.
                if (!new WallpaperSetter(context).setWallpaper(drawable, false)) {
                    return false;
                }
                // The entry is stored only after the wallpaper was set.
                ThemeDbHolder.getInstance().getWallpaperDb(context).wallpaperDao().insert(wallpaper);
                return true;
            }
        }).continueWith(new Continuation<Boolean, Void>() {
            @Override
            public Void then(Task<Boolean> task) {
                dismissProgressDialog();
                // A task that threw counts as failed, as does a false or null result, since
                // Boolean.TRUE.equals rejects both.
                boolean done = !task.isFaulted() && Boolean.TRUE.equals(task.getResult());
                UiUtils.showToast(WallpaperDetailActivity.this,
                        done ? R.string.theme_ui_wallpaper_set_done : R.string.theme_ui_setting_failed);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * One full-size ImageView per wallpaper; it reads the activity's wallpapers field, which
     * initData fills before setting the adapter.
     */
    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return wallpapers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            WallpaperEntry wallpaper = wallpapers.get(position);
            ImageView view = new ImageView(WallpaperDetailActivity.this);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setContentDescription(wallpaper.getTitle());
            // Same choice as onClick: the gallery path when present, else the store url.
            String image = TextUtils.isEmpty(wallpaper.getGalleryImgPath()) ? wallpaper.getUrl() : wallpaper.getGalleryImgPath();
            ImageLoader3.loadImage(WallpaperDetailActivity.this, view, image, R.drawable.theme_ui_wallpaper_def_icon);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
