/*
 * Shows the hottest emoji packs in a swipe-to-refresh RecyclerView and runs their download and
 * install. A PackLoadTask fetches the list and reports through onResult, which replaces the rows,
 * works out each pack's state from the installed categories and pending downloads, and passes the
 * list to the EmoticonAdapter. Downloads go through the shared DownloadManager. The page's
 * DownloadListener2 renames each finished ".temp" file and starts a PackUnzipTask, whose callbacks
 * are posted to UiHandler. The static pendingDownloads and listeners maps are shared by every
 * instance. onCreateView must run first, because it creates the handler, the store and the views.
 */
package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apollo.downloadlibrary.DownloadInfo;
import com.apollo.downloadlibrary.DownloadListener2;
import com.apollo.downloadlibrary.DownloadManager;
import com.apollo.downloadlibrary.DownloadRequest;
import com.taldario.lib.emoji.openApi.EmojiApi;
import com.taldario.lib.emoji.ui.activity.EmojiPreviewActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HottestEmojiPage implements View.OnClickListener, ResultListener<EmojiLoadResult<EmojiBean>>, PackUnzipTask.PackCallback, EmojiPage, EmoticonAdapter.OnEmoticonActionListener {

    /**
     * This is non-null while a list load is running. New loads start only when it is null, and
     * onResult and onFailure clear it.
     */
    private PackLoadTask loadTask;
    private RecyclerView recyclerView;
    private View rootView;
    private View loadingView;
    private View loadFailedView;
    private View emptyView;
    private EmoticonAdapter adapter;
    private Context context;
    private String targetPackage;
    private SwipeRefreshLayout refreshLayout;
    /**
     * These are the top-level rows. An EmojiBeanGroup row holds child packs, which the state
     * updates search with findChildById.
     */
    private final List<EmojiBean> items = new ArrayList<>();
    private final List<EmojiCategory> categories = new ArrayList<>() ;
    private EmojiCategory currentCategory;
    private EmojiStore store;
    /**
     * Holds the emoji ids of the categories visible in the store, plus packs installed while this
     * page is alive. refreshItemState treats membership as installed.
     */
    private Set<String> installedPackages = new HashSet<>();
    /**
     * When false, download toasts are not shown.
     */
    private boolean pageVisible;
    /**
     * Ensures the jump to targetPackage happens only after the first successful load.
     */
    private boolean firstLoad = true;
    private Handler handler;

    /**
     * Maps emoji id to DownloadManager id. Because it is static, downloads started by an earlier
     * page instance can still be found.
     */
    private static final Map<String, Long> pendingDownloads = new HashMap<>();
    /**
     * Holds one listener per caller key. notifyCompleted and notifyFailed fan out to all of them.
     */
    private static final Map<String, HottestListener> listeners = new HashMap<>(5);

    public HottestEmojiPage(Context context, String targetPackage) {
        this.context = context;
        this.targetPackage = targetPackage;
        adapter = new EmoticonAdapter(this.context);
        adapter.setActionListener(this);
    }

    @Override
    public void onCreateView(Intent intent) {
        // The handler is built here with the calling thread's looper, so pack results and download
        // progress are handled on that thread.
        handler = new UiHandler(this);
        store = new EmojiStore();
        rootView = LayoutInflater.from(context).inflate(EmojiResources.Layouts.lib_emoji_page_hottest_emoji_layout, null);
        loadingView = rootView.findViewById(EmojiResources.Ids.loading_view);
        loadFailedView = rootView.findViewById(EmojiResources.Ids.load_failed_view);
        emptyView = rootView.findViewById(EmojiResources.Ids.empty_view);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(EmojiResources.Ids.swipe_refresh_layout);
        refreshLayout.setProgressBackgroundColorSchemeResource(EmojiResources.Colors.lib_emoji_white);//设置进度圈圈的背景
        refreshLayout.setColorSchemeResources(EmojiResources.Colors.lib_emoji_primary_color);//设置进度圈圈的颜色

        rootView.findViewById(EmojiResources.Ids.reload_btn).setOnClickListener(this);

        recyclerView = (RecyclerView)rootView.findViewById(EmojiResources.Ids.popular_emotion_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(adapter);
        // A swipe while a load is already running only shows the spinner. The running task's
        // onResult turns it off.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                if (loadTask == null) {
                    loadTask = new PackLoadTask(HottestEmojiPage.this ,true);
                    loadTask.executeOnExecutor(TaskExecutor.threadPoolExecutor);
                }
            }
        });
        // The listener receives every download's events and is removed in onDestroy.
        DownloadManager.getInstance(context.getApplicationContext()).addListener(downloadListener);
    }

    /**
     * If the store returns null, the previous categories and installed ids are kept. Otherwise
     * both are rebuilt from the new list.
     */
    private void refreshCategories() {
        List<EmojiCategory> list = store.getVisibleEmojis(false);
        if (list != null) {
            categories.clear();
            installedPackages.clear();
            categories.addAll(list);
            for (EmojiCategory category : categories) {
                installedPackages.add(category.emojiId);
            }
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void loadCategory(EmojiCategory category, boolean refresh) {
        this.currentCategory = category;
        if (items.isEmpty()) {
            setLoadingVisibility(View.VISIBLE);
            if (loadTask == null) {
                loadTask = new PackLoadTask(this, refresh);
                loadTask.executeOnExecutor(TaskExecutor.threadPoolExecutor);
            }
        }
    }

    /**
     * The failed and empty views are hidden in every case, whatever visibility is asked for the
     * loading view.
     */
    private void setLoadingVisibility(int visibility) {
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
        if (loadFailedView != null) {
            loadFailedView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCategoryChanged(EmojiCategory category) {

    }

    @Override
    public void refresh() {
        // Categories are refreshed first because refreshItemStates reads installedPackages.
        refreshCategories();
        refreshItemStates();
        if (adapter != null) {
            adapter.startBanner();
        }
    }

    @Override
    public void onHide() {
        pageVisible = false;
        if (adapter != null) {
            adapter.pauseBanner();
        }
    }

    @Override
    public void onShow() {
        pageVisible = true;
        if (items.size() > 0) {
            EmojiStats.logEmojiPageShow(context, EmojiLauncher.sourcePackage, EmojiUtils.getTabTitle(currentCategory), "regular_page");
        }
    }

    @Override
    public void onPause() {
        pageVisible = false;
    }



    @Override
    public void onDestroy() {
        DownloadManager.getInstance(context.getApplicationContext()).removeListener(downloadListener);
        DownloadManager.getInstance(context.getApplicationContext()).release();
        if (adapter != null) {
            adapter.stopBanner();
        }
    }

    /**
     * Shows a toast and stops when offline or when the pack has no URL. It stops silently when the
     * download folder cannot be prepared.
     */
    private void startDownload(EmojiBean bean) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, EmojiResources.Strings.download_net_unavailable, Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(bean.getEmojiPackageUrl())) {
            Toast.makeText(context, EmojiResources.Strings.nox_download_failed_toast, Toast.LENGTH_LONG).show();
            return;
        }

        DownloadRequest request = new DownloadRequest(Uri.parse(bean.getEmojiPackageUrl()));
        request.setAllowedNetworkTypes(-1);
        request.setNotificationVisibility(2);
        // The pack is saved as "<emojiId>.emj.temp", and onSuccess strips the ".temp" suffix. A
        // leftover file with that name is deleted first.
        String fileName = bean.getEmojiId() + ".emj.temp";
        try {
            File dir = EmojiUtils.getDlsDir(context);
            File dst = new File(dir, fileName);
            if (dst.exists()) {
                dst.delete();
            }
            request.setDestination(dir.getAbsolutePath(), fileName);
        } catch (Exception e) {
            return;
        }

        // The download id goes into pendingDownloads and into the bean's updateTime with state 2.
        // An "emoji_zip_download" session keyed by that id is also opened.
        long downloadId = DownloadManager.getInstance(context.getApplicationContext()).enqueue(request);
        registerDownload(bean.getEmojiId(), downloadId);
        updateItemState(bean.getEmojiId(), downloadId, 2);
        EmojiStats.SessionTracker.start(EmojiApi.get().getContext(), "emoji_zip_download", String.valueOf(downloadId), true);
    }

    /**
     * Matches a top-level row by emoji id, or a child inside a group, and updates every match.
     * Passing -1 for updatedTime keeps the stored value, and state 1 logs a successful download.
     * Only top-level matches call notifyItemChanged.
     */
    private void updateItemState(String id, long updatedTime, int state) {
        int size = items.size();
        for (int i=0; i < size; i++) {
            EmojiBean item = items.get(i);
            if (item instanceof EmojiBeanGroup) {
                EmojiBean bean = ((EmojiBeanGroup) item).findChildById(id);
                if (bean != null) {
                    if (updatedTime != -1) {
                        bean.updateTime = updatedTime;
                    }
                    bean.setState(state);
                    if (state == 1) {
                        EmojiStats.logStickerPackageDownload(context, "hottest_package", item.getEmojiName(), "1");
                    }
                }
            } else if (TextUtils.equals(item.getEmojiId(), id)) {
                if (updatedTime != -1) {
                    item.updateTime = updatedTime;
                }
                item.setState(state);
                if (state == 1) {
                    EmojiStats.logStickerPackageDownload(context, "hottest_package", item.getEmojiName(), "1");
                }
                if (adapter != null) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    public static void registerDownload(String emojiId, long downloadId) {
        pendingDownloads.put(emojiId, downloadId);
    }

    /**
     * Removes the first entry holding this download id. The break right after the removal keeps
     * the loop from going on over the changed map.
     */
    public static void unregisterDownload(long downloadId) {
        synchronized (pendingDownloads) {
            Set<Map.Entry<String, Long>> entrySet = pendingDownloads.entrySet();
            for (Map.Entry<String, Long> entry : entrySet) {
                if (entry.getValue() == downloadId) {
                    pendingDownloads.remove(entry.getKey());
                    break;
                }
            }
        }
    }

    private void updateProgress(long downloadId, int progress) {
        if (adapter != null) {
            if (items.size() > 0) {
                for (int i=0; i < items.size(); i++) {
                    EmojiBean bean = items.get(i);
                    if (!TextUtils.isEmpty(bean.getEmojiId()) && bean.updateTime == downloadId) {
                        items.get(i).position = progress;
                        adapter.removeItem(i);
                    }
                }
            }
        }
    }

    /**
     * Visits every top-level pack and every child of a group, then redraws the whole list.
     */
    private void refreshItemStates() {
        for (EmojiBean bean : items) {
            if (bean instanceof EmojiBeanGroup) {
                EmojiBeanGroup beanGroup = (EmojiBeanGroup) bean;
                if (beanGroup.getChildren().size() > 0) {
                    for (EmojiBean emojiBean : beanGroup.getChildren()) {
                        refreshItemState(emojiBean);
                    }
                }
            } else {
                refreshItemState(bean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * State 1 means installed, 2 means downloading, and 0 means neither. A bean that is not
     * installed but is already at 1 keeps that state.
     */
    public void refreshItemState(EmojiBean bean) {
        if (installedPackages.contains(bean.getEmojiId())) {
            bean.setState(1);
            EmojiCategory category = store.getEmoji(bean.getEmojiId());
            // The category flag is copied into count. Flag 1 sets count to 1; otherwise bit 0 is
            // cleared, so a count of 3 becomes 2.
            if (category != null && category.flag == 1) {
                bean.count = 1;
            } else {
                bean.count = bean.count & ~1;
            }
        } else if (bean.getState() != 1) {
            // With no pending entry, id 0 is looked up. If the manager still knows the id, the
            // bean shows as downloading under it; otherwise it resets to 0.
            long downloadId = pendingDownloads.containsKey(bean.getEmojiId()) ? pendingDownloads.get(bean.getEmojiId()) : 0;
            DownloadInfo info = DownloadManager.getInstance(context).getDownloadInfo(downloadId);
            if (info != null) {
                bean.updateTime = info.mId;
                bean.setState(2);
            } else {
                bean.setState(0);
            }
        }
    }

    @Override
    public void onResult(EmojiLoadResult<EmojiBean> result, Object context) {
        Activity activity = SafeHandler.findActivityFrom(this.context);
        if (activity != null && !SafeHandler.isActivityAlive(activity)) {
            return;
        }
        loadTask = null;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        setLoadingVisibility(View.GONE);
        if (result.code != 0) {
            EmojiStats.logEmojiPageShow(this.context, EmojiLauncher.sourcePackage,  EmojiUtils.getTabTitle(currentCategory), "loaing_failed");
            // The failed view appears only when nothing was loaded before, so earlier rows stay on
            // screen.
            if (items.isEmpty()) {
                showLoadFailed();
            }
        } else {
            EmojiStats.logEmojiPageShow(this.context, EmojiLauncher.sourcePackage,  EmojiUtils.getTabTitle(currentCategory), "regular_page");
            List<EmojiBean> list = result.list;
            // An empty or null list shows the empty view and keeps the previous rows.
            if (list != null && list.size() > 0) {
                emptyView.setVisibility(View.GONE);
                if (items.size() > 0 && items.get(0) instanceof EmojiBeanGroup) {
                    ((EmojiBeanGroup)items.get(0)).children.clear();
                }
                items.clear();
                items.addAll(list);
                refreshItemStates();
                adapter.setItems(items);
                if (firstLoad) {
                    scrollToPackage(targetPackage);
                    firstLoad = false;
                }
            } else if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showLoadFailed() {
        if (loadFailedView != null) {
            loadFailedView.setVisibility(View.VISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Every top-level row whose id equals the target is scrolled to and opened in the preview.
     * Group children are not checked, and an empty target does nothing.
     */
    public void scrollToPackage(String targetPackage) {
        if (!TextUtils.isEmpty(targetPackage)) {
            for (int i=0; i < items.size(); i++) {
                if (!TextUtils.isEmpty(items.get(i).getEmojiId()) && targetPackage.equals(items.get(i).getEmojiId())) {
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(i);
                    }
                    onEmoticonClick(items.get(i));
                }
            }
        }
    }

    @Override
    public void onFailure(String pkgName) {
        // Clears the in-flight marker so that a later reload or swipe can start a new task.
        loadTask = null;
    }

    @Override
    public void onPackReady(String pkgName) {
        // Message 2 carries the pack name to UiHandler, which records the install.
        handler.obtainMessage(2, pkgName).sendToTarget();
    }

    @Override
    public void onPackFailed(EmojiBean bean) {
        handler.sendMessage(handler.obtainMessage(3, bean));
    }

    public static void notifyCompleted(String emojiId) {
        Set<Map.Entry<String, HottestListener>> entrySet = listeners.entrySet();
        for (Map.Entry<String, HottestListener> entry : entrySet) {
            entry.getValue().onPackageInstalled(emojiId);
        }
    }

    public static void notifyFailed(EmojiBean bean) {
        Set<Map.Entry<String, HottestListener>> entrySet = listeners.entrySet();
        for (Map.Entry<String, HottestListener> entry : entrySet) {
            entry.getValue().onItemChanged(bean);
        }
    }

    @Override
    public void onClick(View v) {
        // Reloading goes through loadCategory, so it only fetches when no rows are shown.
        if (v.getId() == EmojiResources.Ids.reload_btn) {
            // 进行数据刷新
            loadCategory(currentCategory, true);
        }
    }

    @Override
    public void onEmoticonDownload(EmojiBean bean) {
        // A pack the store already holds is made visible again and marked installed without
        // downloading, with bit 0 of count cleared.
        if (store.hasEmoji(bean.getEmojiId())) {
            store.showEmoji(bean.getEmojiId());
            installedPackages.add(bean.getEmojiId());
            bean.count = bean.count & ~1;
            updateItemState(bean.getEmojiId(), -1, 1);
            notifyCompleted(bean.getEmojiId());
        } else {
            startDownload(bean);
        }
    }

    @Override
    public void onEmoticonClick(EmojiBean bean) {
        Intent intent = new Intent(context, EmojiPreviewActivity.class);
        intent.putExtra("extra_emoji", bean);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(EmojiResources.Anims.window_translate_in_from_right, EmojiResources.Anims.news_ui__window_fade_out_anim);
    }

    /**
     * An existing entry with the same key is replaced, so each key holds one listener.
     */
    public static void addListener(HottestListener listener, String key) {
        Set<Map.Entry<String, HottestListener>> entrySet = listeners.entrySet();
        for (Map.Entry<String, HottestListener> entry : entrySet) {
            if (TextUtils.equals(key, entry.getKey())) {
                listeners.remove(key);
                break;
            }
        }
        listeners.put(key, listener);
    }

    /**
     * Removes the first entry holding this exact instance, compared by identity.
     */
    public static void removeListener(HottestListener listener) {
        Map<String, HottestListener> map = listeners;
        Set<Map.Entry<String, HottestListener>> entrySet = map.entrySet();
        for (Map.Entry<String, HottestListener> entry : entrySet) {
            if (listener == entry.getValue()) {
                map.remove(entry.getKey());
                break;
            }
        }
    }

    /**
     * Holds the page weakly so that queued messages do not keep it alive. Messages are dropped
     * once the page is gone or its activity is no longer alive. Message 1 carries a download id
     * and a percent in arg1 and arg2, message 2 an installed pack name, and message 3 a failed
     * bean.
     */
    static class UiHandler extends Handler {
        private WeakReference<HottestEmojiPage> pageRef;
        private UiHandler(HottestEmojiPage emojiPage) {
            pageRef = new WeakReference<>(emojiPage);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pageRef == null || pageRef.get() == null) {
                return;
            }
            HottestEmojiPage page = pageRef.get();
            Activity activity = SafeHandler.findActivityFrom(page.context);
            if (activity != null && !SafeHandler.isActivityAlive(activity)) {
                return;
            }
            if (msg.what == 1) {
                page.updateProgress(msg.arg1, msg.arg2);
            } else if (msg.what == 2) {
                String pkgName = (String)msg.obj;
                if (!TextUtils.isEmpty(pkgName)) {
                    if (page.pageVisible) {
                        Toast.makeText(activity, EmojiResources.Strings.notification_download_complete, Toast.LENGTH_SHORT).show();
                    }
                    // This drops every queued failure message for the page, not just those for
                    // this pack.
                    page.handler.removeMessages(3);
                    page.installedPackages.add(pkgName);
                    page.updateItemState(pkgName, -1, 1);
                    notifyCompleted(pkgName);
                }
            } else if (msg.what == 3) {
                EmojiBean bean = (EmojiBean) msg.obj;
                notifyFailed(bean);
                EmojiStats.logStickerPackageDownload(activity, "hottest_package", bean.getEmojiName(), "0");
                // Only a bean still shown as downloading is reset. Its download records for that
                // URL are removed, its pending entry is dropped, and all states are recomputed.
                if (bean.getState() == 2) {
                    if (page.pageVisible) {
                        Toast.makeText(activity, EmojiResources.Strings.notification_download_failed, Toast.LENGTH_SHORT).show();
                    }
                    bean.setState(0);
                    bean.updateTime = 0;

                    List<DownloadInfo> downloadInfos = DownloadManager.getInstance(activity).getDownloadInfos(bean.getEmojiPackageUrl());
                    if (downloadInfos != null) {
                        for (DownloadInfo info : downloadInfos) {
                            DownloadManager.getInstance(activity).remove(new long[]{info.mId});
                        }
                    }
                    pendingDownloads.remove(bean.getEmojiId());
                    page.refreshItemStates();
                }
            }
        }
    }

    public interface HottestListener {
        void onPackageInstalled(String emojiId);
        void onItemChanged(EmojiBean bean);
    }

    private DownloadListener2 downloadListener = new DownloadListener2() {

        @Override
        public void onStart(long downloadId) {
        }

        @Override
        public void onPause(long downloadId) {
        }

        @Override
        public void onResume(long downloadId) {
        }

        @Override
        public void onWait(DownloadInfo info) {
        }

        @Override
        public void onSuccess(DownloadInfo info) {
            // Renames, for example, "…/abc.emj.temp" to "…/abc.emj". A failed move is ignored and
            // the unzip still starts.
            int index = info.mFileName.lastIndexOf(".temp");
            if (index > 0) {
                try {
                    FileUtils.moveFile(new File(info.mFileName), new File(info.mFileName.substring(0, index)));
                } catch (IOException ioe) {
                }
            }
            // Finds the pack this download belongs to and unzips the first matching row, checking
            // group children too. The success session closes only when a pending entry matched.
            Set<Map.Entry<String, Long>> entrySet = pendingDownloads.entrySet();
            for (Map.Entry<String, Long> entry : entrySet) {
                if (entry.getValue() == info.mId) {
                    for (EmojiBean bean : items) {
                        if (bean instanceof EmojiBeanGroup) {
                            EmojiBean childBean = ((EmojiBeanGroup) bean).findChildById(entry.getKey());
                            if (childBean != null) {
                                new PackUnzipTask(HottestEmojiPage.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, childBean);
                                break;
                            }
                        } else if (bean.getEmojiId().equals(entry.getKey())) {
                            new PackUnzipTask(HottestEmojiPage.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bean);
                            break;
                        }

                    }
                    EmojiStats.SessionTracker.end("emoji_zip_download", String.valueOf(info.mId), "suc");
                    break;
                }
            }
            unregisterDownload(info.mId);
        }

        @Override
        public void onFailure(DownloadInfo info) {
            EmojiStats.SessionTracker.end("emoji_zip_download", String.valueOf(info.mId), "err");
        }

        @Override
        public void onRemove(DownloadInfo info) {
        }

        @Override
        public void onProgress(DownloadInfo info) {
            // Turns bytes into a percent, so 512 of 2048 gives 25. The id is narrowed to int to
            // fit in arg1.
            int progress = (int)(info.mCurrentByte * 100.0F / info.mTotalByte);
            Message msg = handler.obtainMessage(1, (int)info.mId, progress);
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel(DownloadInfo info) {
        }
    };
}
