/*
 * Shows a wallpaper preview view as an emulated live wallpaper and tracks whether the device
 * wallpaper has changed since it was shown. The preview is inserted at the bottom of the
 * container, and a fingerprint of the system wallpaper is stored in preferences: the wallpaper id
 * on API 24 and up, a bitmap and palette string below that. A background check compares the stored
 * fingerprint with the current wallpaper, then on the UI thread either re-shows the preview or
 * clears all four records. Lifecycle callbacks play, pause and detach the view, and refresh and
 * releasePendingView share the restorePending flag to keep the view across a preset update.
 */
package com.bellara.project_xal.launcher.wallpaper.preset;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import launcher.guide.PrefsStore;
import launcher.guide.SuggestWallpaperTask;
import launcher.guide.ThemeChangeNotifier;
import launcher.guide.PresetRepository;
import launcher.guide.WallpaperProvider;
import launcher.guide.DeviceUtils;
import launcher.guide.ListHostController;
import launcher.guide.EventBus;
import launcher.guide.RequestHandler;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.palette.graphics.Palette;
import bolts.Task;

/**
 * Emulate Live Wallpaper View manager class
 */
public class EmulateLiveWallpaperViewManager implements ListHostController.ListHost, LifecycleObserver {
    private Context context;
    private ViewGroup container;
    /**
     * The attached preview view; null until a preview load attaches one, and null again after
     * detachWallpaperView removes it.
     */
    private View wallpaperView;
    private WallpaperProvider wallpaperHelper;
    /**
     * Mirrors the stored suggest-wallpaper preference; cancelSuggestWallpaper is the only shown
     * code that clears it.
     */
    private boolean suggestWallpaperSelected;
    /**
     * Set by refresh and consumed by releasePendingView, so the view survives a single release
     * that follows a refresh.
     */
    private boolean restorePending;

    public EmulateLiveWallpaperViewManager(ViewGroup parent) {
        container = parent;
        context = container.getContext();
        wallpaperHelper = new WallpaperProvider(context);
        // The host is registered before any loading, so the controller can reach this instance
        // during the checks that follow.
        ListHostController.getInstance().setHost(this);

        suggestWallpaperSelected = PrefsStore.getPrefs().getBoolean("sp_key_user_select_suggest_wallpaper", false);
        if (suggestWallpaperSelected) {
            // Re-runs the suggestion task on startup only when the user had chosen it earlier.
            loadSuggestWallpaper();
        }

        scheduleStateCheck();
    }

    private void scheduleStateCheck() {
        // The wallpaper lookup and palette work run on a background executor; the continuation
        // runs on the UI thread because it may add a view to the container.
        Task.call(this::isEmulateWallpaperSet, Task.BACKGROUND_EXECUTOR).continueWith(this::onStateChecked, Task.UI_THREAD_EXECUTOR);
    }

    // Checks whether the system wallpaper is still the one recorded when the emulated view was shown
    private Boolean isEmulateWallpaperSet() throws Exception {
        boolean ret = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            final int systemWallpaperId = wallpaperManager.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
            final int recordedWallpaperId = PrefsStore.getPrefs().getInt("sp_key_record_emulate_live_wallpaper_system_id", -1);
            // Stored id defaults to -1, which is also the value clearWallpaperRecords writes.
            ret = systemWallpaperId == recordedWallpaperId;
        } else {
            final Bitmap currBm = ThemeChangeNotifier.getInstance().getWallpaperBitmap(context);
            final String currBmParams = buildBitmapParams(currBm);
            final String recordedBmParams = PrefsStore.getPrefs().getString("sp_key_record_emulate_live_wallpaper_bitmap_params", "");

            // An empty recorded string counts as a match, so only a recorded fingerprint that
            // differs fails the check; a null fingerprint from a missing bitmap never equals a
            // recorded one.
            ret = TextUtils.isEmpty(recordedBmParams) || recordedBmParams.equals(currBmParams);
        }

        // The package name key is written only by attachWallpaperView, so before any preview has
        // been attached this returns false even when the fingerprint matches.
        return ret && !TextUtils.isEmpty(PrefsStore.getPrefs().getString("sp_key_default_live_wallpaper_package_name", ""));
    }

    private Void onStateChecked(final Task<Boolean> t) throws Exception {
        final boolean set = t.getResult();
        if (set) {
            showEmulateWallpaper();
        } else {
            // Resets every record to its default, so getOffset then reads 0 and a later refresh
            // sees a version change.
            clearWallpaperRecords();
        }
        return null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        // Preset updates are scheduled only when DeviceUtils does not report them disabled for
        // this device.
        if (!DeviceUtils.isPresetUpdateDisabled(context)) {
            PresetRepository.getInstance().scheduleUpdate(context);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        if (wallpaperView != null) {
            // Resumes playback of the attached preview; onStop pauses it with the same call and
            // false.
            wallpaperHelper.setViewState(wallpaperView, true);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        if (wallpaperView != null) {
            wallpaperHelper.setViewState(wallpaperView, false);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // Detaching also wipes the stored fingerprint, so the next startup check fails unless the
        // preview is shown again.
        detachWallpaperView();
    }

    @Override
    public String getTitle() {
        return wallpaperHelper.getWallpaperPath();
    }

    @Override
    public void setItemClickListener(final ListHostController.ItemClickListener listener) {
        // Loads a fresh preview and hands the loaded view to the listener once it arrives.
        wallpaperHelper.loadPreviewAsync(v -> {
            notifyListener(listener, v);
        });
    }

    private static void notifyListener(final ListHostController.ItemClickListener l, final View v) {
        // A null listener is ignored, so a load that completes after the listener was cleared does
        // nothing.
        if (l != null) {
            l.onItemClick(v);
        }
    }

    @Override
    public void setItemState(View itemView, boolean play) {
        wallpaperHelper.setViewState(itemView, play);
    }

    @Override
    public void attachView(View view) {
        wallpaperHelper.releaseView(view);
    }

    @Override
    public void release() {
        PresetRepository.getInstance().clearPresetData(context);
    }

    // Drops the suggested wallpaper selection and shows the emulated wallpaper instead
    public void cancelSuggestWallpaper() {
        // Does nothing unless a suggestion is currently selected; the preference is written after
        // the preview is requested, so the next construction will not reload the suggestion.
        if (suggestWallpaperSelected) {
            suggestWallpaperSelected = false;
            showEmulateWallpaper();
            PrefsStore.getPrefs().put("sp_key_user_select_suggest_wallpaper", false);
        }
    }

    @Override
    public void refresh() {
        final int localPresetVersion = PresetRepository.getInstance().getPresetVersion(context);

        // Compares the local preset version with the version recorded at the last attach. Example:
        // records were cleared, so getOffset returns 0 while the local version is 3, and the
        // reload proceeds.
        if (localPresetVersion == getOffset()) {
            return;
        }

        // Marks the reload so the next releasePendingView keeps the preview instead of detaching
        // it.
        restorePending = true;

        loadSuggestWallpaper();
        showEmulateWallpaper();
    }

    private void showEmulateWallpaper() {
        // A new preview is requested only when none is held; the fingerprint below is rewritten
        // either way.
        if (wallpaperView == null) {
            wallpaperHelper.loadPreviewAsync(v -> {
                attachWallpaperView(v);
            });
        }

        // The wallpaper is recorded right away, on a background thread, not after the async
        // preview load finishes.
        refreshEmulateWallpaper(context);
    }

    private void attachWallpaperView(View view) {
        // The view is stored before the parent check, so a view that already has a parent is kept
        // without being added or recorded again.
        this.wallpaperView = view;
        if (wallpaperView.getParent() != null) return;

        try {
            wallpaperView.setTag("emulate_wallpaper_view");
            // Index 0 puts the preview behind every other child of the container.
            container.addView(wallpaperView, 0);
            String presetName = PresetRepository.getInstance().getPresetName(context);
            int presetVersion = PresetRepository.getInstance().getPresetVersion(context);
            // These two records feed isEmulateWallpaperSet and getOffset; if adding the view
            // throws, they are left unwritten because the exception is swallowed.
            PrefsStore.getPrefs().put("sp_key_default_live_wallpaper_package_name", presetName);
            PrefsStore.getPrefs().put("sp_key_preset_wallpaper_resource_version_code", presetVersion);
        } catch (Exception ex) {
            // Do nothing
        }
    }

    // Runs the suggested wallpaper task.
    private void loadSuggestWallpaper() {
        // Get suggest wallpaper-setting parameters
        final SuggestWallpaperTask.Params params = new SuggestWallpaperTask.Params(context, wallpaperHelper.getWallpaperUri());

        // Prepare Task
        final SuggestWallpaperTask task = new SuggestWallpaperTask();


        EventBus.getInstance().execute(task, params, new RequestHandler.ResultCallback<SuggestWallpaperTask.Result>() {
            @Override
            public void onResult(SuggestWallpaperTask.Result result) {

            }
        });
    }

    @Override
    public boolean isReady() {
        // Readiness depends only on whether the preset repository holds data for this context.
        return PresetRepository.getInstance().hasPresetData(context);
    }

    @Override
    public int getCount() {
        // getCount returns the local preset version and getOffset the version recorded at attach;
        // refresh compares exactly this pair.
        return PresetRepository.getInstance().getPresetVersion(context);
    }

    @Override
    public int getOffset() {
        return PrefsStore.getPrefs().getInt("sp_key_preset_wallpaper_resource_version_code", 0);
    }

    public void releasePendingView() {
        // When a refresh set the flag, the view is kept once and the flag is reset, so the
        // following call detaches normally.
        if (!restorePending) {
            detachWallpaperView();
        }
        restorePending = false;
    }

    private void refreshEmulateWallpaper(final Context context) {
        // Runs on the background executor so wallpaper and bitmap reads stay off the UI thread;
        // nothing waits on the result.
        Task.call(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
                final int wallpaperId = wallpaperManager.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
                PrefsStore.getPrefs().put("sp_key_record_emulate_live_wallpaper_system_id", wallpaperId);
            } else {
                final Bitmap bm = ThemeChangeNotifier.getInstance().getWallpaperBitmap(this.context);
                final String bmParams = buildBitmapParams(bm);
                PrefsStore.getPrefs().put("sp_key_record_emulate_live_wallpaper_bitmap_params", bmParams);
            }

            return null;
        }, Task.BACKGROUND_EXECUTOR);
    }

    // Fingerprint of the wallpaper bitmap, used to detect whether it has changed
    private String buildBitmapParams(final Bitmap bm) {
        // A null bitmap gives a null fingerprint, which never equals a stored string.
        if (bm == null) return null;

        final Palette p = Palette.from(bm).generate();
        final StringBuilder b = new StringBuilder();
        // The fingerprint is the bitmap byte count followed by seven palette colors, with -1 for
        // any missing swatch. Example: a 1080x1920 ARGB_8888 bitmap has 4320 row bytes, so the
        // first field is 8294400.
        b.append(bm.getRowBytes() * bm.getHeight()).append(',')
                .append(p.getDarkMutedColor(-1)).append(',')
                .append(p.getDarkVibrantColor(-1)).append(',')
                .append(p.getDominantColor(-1)).append(',')
                .append(p.getLightMutedColor(-1)).append(',')
                .append(p.getLightVibrantColor(-1)).append(',')
                .append(p.getMutedColor(-1)).append(',')
                .append(p.getVibrantColor(-1));

        return b.toString();
    }

    private void clearWallpaperRecords() {
        // Each key goes back to the default its reader uses: -1 for the id, 0 for the version,
        // empty strings for the fingerprint and package name.
        PrefsStore.getPrefs().put("sp_key_record_emulate_live_wallpaper_system_id", -1);
        PrefsStore.getPrefs().put("sp_key_preset_wallpaper_resource_version_code", 0);
        PrefsStore.getPrefs().put("sp_key_record_emulate_live_wallpaper_bitmap_params", "");
        PrefsStore.getPrefs().put("sp_key_default_live_wallpaper_package_name", "");
    }

    private void detachWallpaperView() {
        // Records are cleared even when there is no view to remove.
        clearWallpaperRecords();

        // A view without a parent is left in the field and is not released.
        if (wallpaperView != null && wallpaperView.getParent() != null) {
            final ViewGroup parent = (ViewGroup) wallpaperView.getParent();
            wallpaperView.setTag(null);
            parent.removeView(wallpaperView);

            wallpaperHelper.releaseView(wallpaperView);
            wallpaperView = null;
        }
    }
}
