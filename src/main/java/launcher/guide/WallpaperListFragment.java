/*
 * Shows one page source of wallpapers in a two-column list and lets the user refresh, page further
 * and open items. Refresh and load-more set loadState and call loadItemsIfReady, which asks a
 * WallpaperListPresenter to refresh. The presenter answers through showItems with data, or through
 * setLoading. The items field mirrors the shown list, and onItemClick indexes it to choose a
 * detail screen, an app launch, a gallery pick or a download. The arguments "id" and "from" set
 * categoryId and fromType, and fromType switches several behaviours.
 */
package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elbelix.customize.activity.PresetWPPreviewActivity;
import com.elbelix.customize.activity.VideoDetailActivity;
import com.elbelix.customize.activity.WallpaperDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.interlaken.common.net.ApkDownloadManager;

public class WallpaperListFragment extends ThemeBaseFragment implements ClickableVideoHolder.ItemClickListener, ThemeListContract.ItemListView {
    private int categoryId;
    private ThemeListContract.ListItemPresenter presenter;
    /**
     * The last position reported by showItems, passed back to presenter.onProgress on the next
     * load-more.
     */
    private int pageIndex;
    private int fromType;
    /**
     * Set by showItems or setLoading. While it is true, load-more shows a toast and disables
     * itself instead of loading.
     */
    private boolean noMoreData;
    /**
     * Mirror of the shown items in list order. It is cleared on a refresh result and appended to
     * on each page, so onItemClick can index it.
     */
    private List<WallpaperItem> items;
    private boolean userVisible = false;
    /**
     * Set by initViews and cleared once a load actually starts, so becoming visible can trigger
     * the first load.
     */
    private boolean pendingLoad = false;
    private int unusedCounter = 0;
    private long visibleStartTime;

    public static WallpaperListFragment newInstance(int categoryResId, int origin) {
        Bundle args = new Bundle();
        WallpaperListFragment fragment = new WallpaperListFragment();
        args.putInt("id", categoryResId);
        args.putInt("from", origin);
        fragment.setArguments(args);
        return fragment;
    }

    public WallpaperListFragment() {
        super();
        items = new ArrayList<>();
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void updatePresenterView() {
        if (presenter != null && !isPresetMode()) {
            presenter.bindListView(themeList, exposureCounts);
        }
    }

    @Override
    protected void initViews(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryId = arguments.getInt("id");
            fromType = arguments.getInt("from");
        }

        themeList.setAppearanceStyle(1);
        themeList.updateColumns(2, 0);
        presenter = new WallpaperListPresenter(context, this, String.valueOf(categoryId), fromType);
        // initViews only marks the load as pending. The load itself starts through
        // loadItemsIfReady, called from setUserVisibleHint, loadContent, refresh or retry.
        pendingLoad = true;

        if (isPresetMode()) {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;

        if (!isVisibleToUser) {
            reportStayTime();
        } else {
            visibleStartTime = System.currentTimeMillis();
        }

        if (isVisibleToUser && pendingLoad) {
            loadItemsIfReady();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing while visible logs the current interval, and onResume starts a new one, so time
        // spent paused is not counted.
        if (userVisible) {
            reportStayTime();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A visible page starts a new stay-time interval when it resumes.
        if (userVisible) {
            visibleStartTime = System.currentTimeMillis();
        }
    }

    /**
     * 上报页面停留时长
     */
    private void reportStayTime() {
        // Any fromType other than 8 or 9 logs the defaults. fromType 9 logs the category id as the
        // action, so category 12 gives "12" with "wallpaper_categories".
        String action = "hot";
        String item = "wallpaper";

        if (fromType == 7) {
            action = "hot";
            item = "wallpaper";
        } else if (fromType == 8) {
            action = "new";
            item = "wallpaper";
        } else if (fromType == 9) {
            action = String.valueOf(categoryId);
            item = "wallpaper_categories";
        }

        long duration = System.currentTimeMillis() - visibleStartTime;
        // Durations over ten minutes, or not positive, are logged as -1. For example, 650000 ms
        // becomes -1, while 30000 ms is kept.
        if (duration > 600000L || duration <= 0) {
            duration = -1;
        }
        WallpaperStats.logStayTime(item, action, duration);
    }

    private void loadItemsIfReady() {
        // Loads only when the page is visible or fromType is 9. Otherwise the call does nothing,
        // and only a pending first load is retried when the page becomes visible.
        if (userVisible || fromType == 9) {
            // The loading view appears only while the list holds at most one child, so reloads
            // over existing content keep it hidden.
            if (themeList.getChildCount() <= 1) {
                showLoadingView();
            }
            pendingLoad = false;
            presenter.onRefresh();
        }
    }

    @Override
    protected void onRefresh() {
        // loadState 1 makes showItems replace the list; loadState 2 makes it append.
        loadState = 1;
        presenter.onComplete();

        // Refresh re-enables load-more, which a final page may have turned off, except in preset
        // mode.
        if (isPresetMode()) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }

        resetViews();
        loadItemsIfReady();
    }

    @Override
    protected void onLoadMore() {
        // fromType 4 never pages. When the last page is already known, load-more only shows a
        // toast, ends the load-more animation and disables further load-more.
        if (fromType == 4) {
            return;
        }
        if (noMoreData) {
            if (context == null) {
                return;
            }
            String hint = context.getResources().getString(R.string.theme_ui_no_more);
            UiUtils.showToast(context, hint);
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(false);
            return;
        }
        loadState = 2;
        presenter.onProgress(pageIndex, 0);
        loadItemsIfReady();
    }

    @Override
    protected void onRetry() {
        loadItemsIfReady();
    }

    @Override
    protected void loadContent() {
        resetViews();
        loadItemsIfReady();
    }

    @Override
    public void onItemClick(View v, int position, WallpaperItem item) {
        // The click position is shifted down by one except at 0, so positions 0 and 1 both read
        // items[0] and position 5 reads items[4]. The item argument is only passed on to
        // presenter.onItemClick.
        if (position >= 1) {
            position--;
        }

        int wallpaperId = items.get(position).getId();
        int itemType = items.get(position).getType();

        // Types 1 and 2 are cast to DynamicWallpaperItem. In preset mode the app is launched
        // directly; otherwise it is launched if installed, or else downloaded.
        boolean isStaticOrLive = itemType == 2 || itemType == 1;
        if (isStaticOrLive) {
            DynamicWallpaperItem wallpaper = (DynamicWallpaperItem) items.get(position);
            if (isPresetMode()) {
                LocalFileUtil.launchApp(context, wallpaper.getPname());
            } else {
                applyOrDownloadTheme(wallpaper);
            }
        } else if (itemType == 3) {
            LocalFileUtil.pickFromGallery(this);
        } else if (itemType == 4) {
            Intent intent = new Intent(context, PresetWPPreviewActivity.class);
            startActivity(intent);
        } else {
            List<WallpaperEntry> wallpapers = new ArrayList<>();
            // Preset and category modes pass new WallpaperEntry copies that hold only id, title,
            // type, URLs and gallery path; other modes pass the list's own entries. Items that are
            // not WallpaperEntry are left out in both cases.
            if (isPresetMode() || isCategoryMode()) {
                for (WallpaperItem wallpaperItem : items) {
                    if (wallpaperItem instanceof WallpaperEntry) {
                        WallpaperEntry newItem = new WallpaperEntry();
                        newItem.setId(wallpaperItem.getId());
                        newItem.setTitle(wallpaperItem.getTitle());
                        newItem.setType(wallpaperItem.getType());
                        newItem.setTurl(wallpaperItem.getTurl());
                        newItem.setUrl(wallpaperItem.getUrl());
                        newItem.setGalleryImgPath(wallpaperItem.getGalleryImgPath());
                        wallpapers.add(newItem);
                    }
                }
            } else {
                for (WallpaperItem wallpaperItem : items) {
                    if (wallpaperItem instanceof WallpaperEntry) {
                        wallpapers.add((WallpaperEntry) wallpaperItem);
                    }
                }
            }

            // Opens at the first entry whose id matches, or at 0 when none matches. For example,
            // ids [7, 9, 4] with a click on 9 give index 1.
            int index = 0;
            if (wallpapers.size() > 0) {
                for (int i = 0; i < wallpapers.size(); i++) {
                    WallpaperEntry wallpaper = wallpapers.get(i);
                    if (wallpaper.getId() == wallpaperId) {
                        index = i;
                        break;
                    }
                }
            }
            WallpaperDetailActivity.start(context, index, wallpapers, fromType, categoryId);
        }
        presenter.onItemClick(item, position);
    }

    private void applyOrDownloadTheme(DynamicWallpaperItem wallpaper) {
        if (TextUtils.isEmpty(wallpaper.getPname())) {
            return;
        }
        if (DeviceUtil.isAppInstalled(context, wallpaper.getPname())) {
            LocalFileUtil.launchApp(context, wallpaper.getPname());
        } else {
            downloadTheme(wallpaper, context, false);
        }
    }

    public void downloadTheme(DynamicWallpaperItem wallpaper, Context context, boolean autoStart) {
        // An empty gpurl marks the item with result code "APK" and downloads its package directly.
        // Otherwise the item goes to LocalFileUtil.openInStore with autoStart.
        if (TextUtils.isEmpty(wallpaper.getGpurl())) {
            wallpaper.setResultCode("APK");
            downloadApk(context, wallpaper, autoStart);
        } else {
            LocalFileUtil.openInStore(context, wallpaper, autoStart);
        }
    }

    public void downloadApk(Context context, DynamicWallpaperItem wallpaper, boolean autoStart) {
        // A new manager queues a task filled with the wallpaper's zip URL, title and package name.
        ApkDownloadManager downloadManager = new ApkDownloadManager(context);
        ApkDownloadManager.a task = new ApkDownloadManager.a();
        task.b = wallpaper.getZipurl();
        task.a = wallpaper.getTitle();
        task.c = wallpaper.getPname();
        downloadManager.a(task);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 19 is handled here; every result still reaches the
        // superclass.
        if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
            handlePickedImage(data);
        }
    }

    private void handlePickedImage(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // An image URI opens the wallpaper detail screen with one entry whose gallery path
                // is the URI. Any other URI opens the video detail screen with one WallpaperData
                // that holds the URI as its video URL and has id Integer.MIN_VALUE.
                boolean isImage = LocalFileUtil.isImageUri(context, uri);
                if (isImage) {
                    List<WallpaperEntry> wallpapers = new ArrayList<>();
                    WallpaperEntry wallpaper = new WallpaperEntry();
                    wallpaper.setGalleryImgPath(uri.toString());
                    wallpapers.add(wallpaper);
                    WallpaperDetailActivity.start(context, 0, wallpapers, fromType, categoryId);
                } else {
                    List<WallpaperData> wallpapers = new ArrayList<>();
                    WallpaperData wallpaper = new WallpaperData();
                    wallpaper.id = Integer.MIN_VALUE;
                    wallpaper.gallery_video_url = uri.toString();
                    wallpapers.add(wallpaper);
                    VideoDetailActivity.start(context, wallpapers, 0, 11);
                }
            }
        }
    }

    @Override
    public void onEventReceived(LoadCallback2 source) {

    }

    @Override
    public void showItems(List<WallpaperItem> items, int position, boolean isFinal) {
        pageIndex = position;
        noMoreData = isFinal;

        showContentView();
        hideLoadingView();

        // A refresh result clears the mirror first, and a load-more result appends. A null or
        // empty page changes neither the mirror nor the list, but pageIndex and noMoreData are
        // still updated.
        if (loadState == 1) {
            this.items.clear();
            refreshLayout.finishRefresh();
        } else if (loadState == 2) {
            refreshLayout.finishLoadMore();
        }

        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            themeList.setItems(items, loadState);
        }

        themeList.setWallpaperItemListener(this);

        if (themeList.getVisibility() != View.VISIBLE) {
            themeList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLoading(boolean finished) {
        noMoreData = finished;
        if (loadState == 1) {
            refreshLayout.finishRefresh();
        } else if (loadState == 2) {
            refreshLayout.finishLoadMore();
        }

        // With at most one child in the list, the empty view replaces the loading view, and preset
        // mode also hides the retry button.
        if (themeList.getChildCount() <= 1) {
            hideLoadingView();
            showEmptyView();

            if (isPresetMode()) {
                hideRetryButton();
            }
        }

        if (context == null) {
            return;
        }

        // The toast appears only when finished is false, fromType is not 4 and the fragment has a
        // context.
        if (!finished && fromType != 4) {
            String errorMsg = context.getResources().getString(R.string.theme_ui_);
            UiUtils.showToast(context, errorMsg);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private boolean isPresetMode() {
        return fromType == 4;
    }

    private boolean isCategoryMode() {
        return fromType == 9;
    }
}
