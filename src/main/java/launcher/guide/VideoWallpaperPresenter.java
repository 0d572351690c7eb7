/*
 * Presenter for the video wallpaper detail screen; it registers itself with its view as soon as it
 * is constructed. start picks a path by wallpaperType: 10 resolves local data for the list
 * asynchronously, 11 shows a gallery list, and 4 restores a selection. Selecting an item previews
 * it and shows one of three states: error when it is the stored current wallpaper, download with a
 * size label when it has no local file, or apply otherwise. A download runs once at a time under
 * the downloading flag, and a successful one saves the item into the wallpaper provider.
 * applyWallpaper resolves a file, passes it to ThemeFacade and broadcasts the change.
 */
package launcher.guide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

public class VideoWallpaperPresenter implements VideoWallpaperContract.Presenter {

    private Context context;
    private VideoWallpaperContract.View2 view;
    /**
     * Shared with the view by position. downloadItem and deleteItem change it, and loadVideoList
     * replaces it.
     */
    private List<WallpaperData> items;
    /**
     * Starting index from the caller, used only by start's paths. Later lookups use
     * view.currentPosition or explicit arguments.
     */
    private int position;
    private WallpaperLocalUseCase listLoader;
    private SaveWallpaperUseCase applyLoader;
    private DownloadUseCase downloadLoader;
    /**
     * Set true just before a download starts and cleared by both download callbacks and by
     * stopDownload; while true, downloadItem does nothing.
     */
    private boolean downloading = false;
    private long downloadStartTime;
    private int wallpaperType;
    /**
     * Remembered so stopDownload cancels the transfer that was started, whatever the view now
     * shows.
     */
    private WallpaperData downloadingItem;

    public VideoWallpaperPresenter(Context context, int position, VideoWallpaperContract.View2 view, List<WallpaperData> items, int wallpaperType) {
        this.context = context;
        this.wallpaperType = wallpaperType;
        this.view = view;
        this.position = position;
        this.items = items;
        this.listLoader = new WallpaperLocalUseCase();
        this.applyLoader = new SaveWallpaperUseCase();
        this.downloadLoader = new DownloadUseCase();
        // Hands this presenter to the view during construction, before start runs.
        view.onEventReceived(this);
    }

    @Override
    public void start() {
        // Any other wallpaperType leaves the screen untouched.
        switch (wallpaperType) {
            case 10:
                loadVideoList();
                break;
            case 11:
                restoreList();
                break;
            case 4:
                restoreSelection();
                break;
        }
    }

    /**
     * Gallery items need no download, so the view goes to the apply state with progress hidden and
     * apply disabled. No preview is shown.
     */
    private void restoreList() {
        if (items == null || items.isEmpty()) {
            return;
        }
        view.showApplying();
        view.setProgressVisible(false);
        view.setApplyEnabled(false);
        view.showItems(items, position);
    }

    private void restoreSelection() {
        if (items == null || items.isEmpty()) {
            return;
        }
        selectPosition(position);
        view.showItems(items, position);
    }

    private void loadVideoList() {
        view.showDownloading();
        UseCaseExecutor.getInstance().execute(listLoader,
                new WallpaperLocalUseCase.LocalLoadRequest(context, items), new AsyncUseCase.UseCaseCallback<WallpaperLocalUseCase.LocalLoadResponse>() {

                    @Override
                    public void onResult(WallpaperLocalUseCase.LocalLoadResponse result) {
                        // The use case's result replaces the list. The selection is shown only if
                        // it is non-empty, but showDone is called either way.
                        items = result.getItems();
                        if (items != null && !items.isEmpty()) {
                            selectPosition(position);
                            view.showItems(items, position);
                        }
                        view.showDone();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void selectPosition(int position) {

        // Only the upper bound is checked. Example: with 3 items, position 3 returns without
        // changing the view.
        if (items == null || items.size() <= position) {
            return;
        }

        WallpaperData item = items.get(position);
        view.showPreview(item);

        view.setProgressVisible(true);

        // The stored id defaults to -1 when nothing is saved, so only an item with id -1 matches
        // then. Type 4 also hides the progress bar in this case.
        if (currentWallpaperId() == item.id) {
            view.showError();
            if (wallpaperType == 4) {
                view.setProgressVisible(false);
            }
        } else if (TextUtils.isEmpty(item.local_url)) {
            showDownloadSize(item.size);
        } else {
            view.showApplying();
        }
    }

    private int currentWallpaperId() {
        return PrefsStore.getPrefs().getInt("sp_key_default_video_wallpaper_info", -1);
    }

    @Override
    public void downloadItem(final int index) {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            UiUtils.showToast(context
                            .getApplicationContext(),
                    ThemeResources2.string.report_fairly);
            return;
        }
        if (downloading) {
            return;
        }
        WallpaperData item = items.get(index);
        final String source_url = item.source_url;
        final String s_img = item.s_img;
        final int id = item.id;

        if (TextUtils.isEmpty(source_url) || TextUtils.isEmpty(s_img)) {
            UiUtils.showToast(context
                            .getApplicationContext(),
                    ThemeResources2.string.theme_ui_video_wp_detail_video_invalid_summary);
            return;
        }

        downloadingItem = item;
        downloadLoader.setListener(new DownloadUseCase.DownloadListener2() {

            @Override
            public void onCancel() {
                view.showDownloadBar();
                view.showEmpty();
                view.setProgressVisible(false);
                downloadStartTime = System.currentTimeMillis();
                downloading = true;
            }

            @Override
            public void onProgress(int progress) {
                view.showProgress(progress);
            }

            @Override
            public void onFailure(String message, int code) {
                // Milliseconds since onCancel stored downloadStartTime, reported together with the
                // failure message.
                long downloadCostTime = System.currentTimeMillis() - downloadStartTime;
                WallpaperStats.track("video_wallpaper_download",
                        String.valueOf(id),
                        downloadCostTime, message);
                // Code 2 shows the download-failed toast, code 3 shows the same toast as the
                // offline check, and other codes show nothing.
                switch (code) {
                    case 2: {
                        UiUtils.showToast(context
                                        .getApplicationContext(),
                                ThemeResources2.string.live_wallpaper_download_failed);
                        break;
                    }
                    case 3: {
                        UiUtils.showToast(context
                                        .getApplicationContext(),
                                ThemeResources2.string.report_fairly);
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        // Slots 0 to 2 become the item's local video, preview and icon paths before the request is
        // built. Slot 3 is kept as the source passed to reportApply.
        String[] localInfo = LocalFileUtil.getLocalPaths(context, id);
        item.local_url = localInfo[0];
        item.local_pre_img_path = localInfo[1];
        item.user_icon_path = localInfo[2];
        final String source = localInfo[3];

        // Set before execute, so a second tap during the download returns early.
        downloading = true;
        UseCaseExecutor.getInstance().execute(downloadLoader, 
                new DownloadUseCase.DownloadRequest(context, item), new AsyncUseCase.UseCaseCallback<DownloadUseCase.DownloadResult>() {

                    @Override
                    public void onResult(DownloadUseCase.DownloadResult response) {
                        downloading = false;
                        // The local URL from the result is written both to the shared list and to
                        // the view, so later selection takes the apply path.
                        items.get(index).local_url = response.getResult().local_url;
                        view.setItemLocalUrl(index, response.getResult().local_url);
                        view.showApplying();
                        reportApply(response.getResult(), source);
                        view.hideDownloadUi();
                        view.setProgressVisible(true);
                    }

                    @Override
                    public void onComplete() {
                        // Restores the download label, deletes the file at the local path of
                        // the downloaded item and clears the local paths so the item counts as not
                        // downloaded.
                        downloading = false;

                        showDownloadSize(item.size);
                        view.hideDownloadUi();
                        view.setProgressVisible(true);
                        String path = LocalFileUtil.getLocalPath(context, id);
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            LocalFileUtil.deleteFile(file);
                        }

                        item.local_url = null;
                        item.local_pre_img_path = null;
                        item.user_icon_path = null;
                    }
                });

    }

    /**
     * A mode comes from the host's version code, or 0 without a host, and an empty size forces
     * mode 2. Mode 0 appends the formatted size only on Wi-Fi, mode 1 always appends it, and any
     * other mode appends nothing. Example: mode 1 with size "12MB" gives the download text plus
     * the formatted size.
     */
    private void showDownloadSize(final String size) {

        String payload = "";
        ThemeHostRegistry.ThemeHost host = ThemeHostRegistry.getHost();
        int type = host != null ? host.getVersionCode() : 0;
        if (TextUtils.isEmpty(size)) {
            type = 2;
        }
        switch (type) {
            case 0: {
                if (NetworkUtils.isWifi(context
                        .getApplicationContext())) {
                    payload = context
                            .getString(
                                    ThemeResources2.string.theme_ui_video_wp_detail_video_size_format,
                                    size);
                }
                break;
            }
            case 1: {
                payload = context
                        .getString(
                                ThemeResources2.string.theme_ui_video_wp_detail_video_size_format,
                                size);
                break;
            }
            default:
                break;
        }
        view.showDownloadLabel(context
                .getResources()
                .getString(ThemeResources2.string.theme_ui_detail_download)
                + payload);
    }

    /**
     * Saves the downloaded item asynchronously, then makes the saved item the provider's current
     * wallpaper.
     */
    private void reportApply(final WallpaperData item, final String source) {
        UseCaseExecutor.getInstance().execute(applyLoader, 
                new SaveWallpaperUseCase.SaveRequest(item, source), new AsyncUseCase.UseCaseCallback<SaveWallpaperUseCase.SaveResponse>() {

                    @Override
                    public void onResult(SaveWallpaperUseCase.SaveResponse result) {
                        ServiceWallpaperProvider.getInstance().setWallpaper(result.getItem());
                    }

                    @Override
                    public void onComplete() {
                        // ignore
                    }
                });
    }

    /**
     * Does nothing unless a download is running. It cancels each non-empty URL of the item (video,
     * preview and user icon), clears the flag and tracks the stop with the given source.
     */
    public void stopDownload(String source) {
        if (!downloading) {
            return;
        }

        // Cancels the URLs of the item passed to downloadItem, not the one at the view's current
        // position.
        WallpaperData item = downloadingItem;
        String source_url = item.source_url;
        String s_img = item.s_img;
        String user_icon = item.user_icon;
        if (!TextUtils.isEmpty(source_url)) {
            DownloadBuilder.cancel(source_url);
        }
        if (!TextUtils.isEmpty(s_img)) {
            DownloadBuilder.cancel(s_img);
        }
        if (!TextUtils.isEmpty(user_icon)) {
            DownloadBuilder.cancel(user_icon);
        }
        downloading = false;
        WallpaperStats.track("stop_download", String.valueOf(item.id), source);
    }

    public boolean isDownloading() {
        return downloading;
    }

    @Override
    public void selectItem(int position) {
        selectPosition(position);
    }

    @Override
    public int currentId() {
        // Reads the view's current position rather than the field, and gives -1 when items is null
        // or the position is past the end.
        int position = view.currentPosition();
        if (items != null && items.size() > position) {
            return items.get(position).id;
        }
        return -1;
    }

    /**
     * Deletes the local file, then removes the same position from the view, the list and the
     * provider cache in that order, then selects a neighbour. Example: with 3 items, deleting
     * position 2 selects 1, while deleting 0 selects the new item at 0.
     */
    public void deleteItem(int position) {
        String path = LocalFileUtil.getLocalPath(context, items.get(position).id);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            LocalFileUtil.deleteFile(file);
        }

        view.removeItemAt(position);
        items.remove(position);
        // 更新缓存
        ServiceWallpaperProvider.getInstance().removeWallpaper(position);

        if (items.isEmpty()) {
            view.showNoWallpaper();
        } else {
            selectPosition(items.size() == position ? position - 1 : position);
        }
    }

    @Override
    public void applyWallpaper() {

        // Gallery items are set only if their file exists, but the broadcast with the gallery URL
        // is sent either way.
        if (wallpaperType == 11) {
            int position = view.currentPosition();
            if (items != null && items.size() > position) {
                File file = LocalFileUtil.getGalleryFile(context, Uri.parse(items.get(position).gallery_video_url));
                if (file != null) {
                    if (file.exists()) {
                        setWallpaperFile(file.getAbsolutePath());
                    }
                }
                sendWallpaperBroadcast(items.get(position).gallery_video_url);
            }
        } else {
            view.showSettingProgress();
            String path = LocalFileUtil.getWallpaperPath(context, currentId());
            // An empty path for the current id hides the setting progress and shows a toast, and
            // nothing is set or broadcast.
            if (TextUtils.isEmpty(path)) {
                view.hideSettingProgress();
                UiUtils.showToast(AppContextHolder.getContext(),
                        context.getString(ThemeResources2.string.theme_ui_setting_failed));
                return;
            }
            setWallpaperFile(path);
            sendWallpaperBroadcast(null);
            // 开始使用该视频壁纸
            WallpaperStats.trackEvent(String.valueOf(currentId()));
        }
    }

    /**
     * Hands the file to ThemeFacade as a file Uri and hides the setting progress on both success
     * and failure.
     */
    private void setWallpaperFile(String path) {
        ThemeFacade.fetchTheme(context,
                Uri.fromFile(new File(path)),
                new LoadCallbackLite() {

                    @Override
                    public void onSuccess() {
                        view.hideSettingProgress();
                    }

                    @Override
                    public void onFailure() {
                        view.hideSettingProgress();
                    }
                });
    }

    private void sendWallpaperBroadcast(String galleryUrl) {
        Intent intent = new Intent();
        intent.setAction("action_intent_set_video_wallpaper_enent");
        // The gallery URL extra is added only for gallery lists and only when the URL is
        // non-empty. The id extra comes from currentId, so it is -1 when the view's position is
        // out of range.
        if (wallpaperType == 11) {
            if (!TextUtils.isEmpty(galleryUrl)) {
                intent.putExtra("video_wallpaper_gallery_url", galleryUrl);
            }
        }
        intent.putExtra("video_wallpaper_intent", currentId());
        context.getApplicationContext().sendBroadcast(intent);
    }
}
