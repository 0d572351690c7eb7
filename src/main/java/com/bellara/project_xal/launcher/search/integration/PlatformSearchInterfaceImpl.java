/*
 * Answers the search module's RecommendAppProvider requests from launcher data. Recommended apps
 * come from the launcher model, extra apps from a shortcut list built lazily, and icons from
 * several lookups; app taps are logged and can also be launched. One shared instance is used, and
 * two static weak references filled by setupStats and setupAllAppsList hold the stats object and
 * the all-apps list. onClickApp logs its second event and launches only after both are set and
 * while their owners are still reachable. The extra-app list is built on the first call that needs
 * it and then reused.
 */
package com.bellara.project_xal.launcher.search.integration;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.Keep;

import com.bellara.project_xal.launcher.base.XalLauncherModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import launcher.guide.AppDataManager;
import launcher.guide.DeepLinkRouter;
import launcher.guide.RecommendAppProvider;
import launcher.guide.AppEntry;
import launcher.guide.StatsReporter;
import launcher.guide.ShortcutRegistry;
import launcher.guide.LauncherItem;
import launcher.guide.AllAppsList;
import launcher.guide.AppItemInfo;
import launcher.guide.LauncherHolder;
import launcher.guide.ComponentBadgeItem;
import launcher.guide.SearchStats;
import launcher.guide.AppInfoCache;
import launcher.guide.AppContextHolder;

@Keep
public class PlatformSearchInterfaceImpl implements RecommendAppProvider {

    private static final boolean DEBUG = false;

    private static final String TAG = "SearchInterfaceImpl";

    private static final PlatformSearchInterfaceImpl INSTANCE
            = new PlatformSearchInterfaceImpl();

    /**
     * Weak references keep this singleton from holding these objects alive. Once they are
     * collected, get() returns null and onClickApp stops early.
     */
    private static WeakReference<SearchStats> mStatsRef
            = new WeakReference<>(null);

    private static WeakReference<AllAppsList> mAllAppsListRef
            = new WeakReference<>(null);

    /**
     * Null until ensureExtraAppsInitialized first runs; after that it keeps the list created by
     * ShortcutRegistry and is never rebuilt.
     */
    private List<AppItemInfo> mExtraApps = null;

    private PlatformSearchInterfaceImpl() {
    }

    public static PlatformSearchInterfaceImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public List<AppEntry> getRecommendAppList(int size) {
        // Each missing link (the holder, its model or the model's list) yields an immutable empty
        // list rather than null.
        LauncherHolder holder = LauncherHolder.getInstance();
        if (holder == null) {
            return Collections.emptyList();
        }
        XalLauncherModel model = holder.getModel();
        if (model == null) {
            return Collections.emptyList();
        }
        ArrayList<LauncherItem> recommendApps = model.getRecommendApps(size);
        if (recommendApps == null) {
            return Collections.emptyList();
        } else {
            return trans2AppInfoList(recommendApps);
        }
    }

    private List<AppEntry> trans2AppInfoList(List<LauncherItem> srcInfoList) {
        // The output keeps the source order and size, with one AppEntry per source item.
        ArrayList<AppEntry> designAppInfoList = new ArrayList<>(srcInfoList.size());
        for (LauncherItem srcInfo : srcInfoList) {
            designAppInfoList.add(trans2AppInfo(srcInfo));
        }
        return designAppInfoList;
    }

    /**
     * An extra app with the same id wins over the source item. Any LauncherItem that is neither
     * AppItemInfo nor ComponentBadgeItem throws AssertionError.
     */
    private AppEntry trans2AppInfo(LauncherItem srcInfo) {
        ensureExtraAppsInitialized();
        // The whole extra list is scanned for every source item, so the cost grows with the size
        // of both lists.
        for (AppItemInfo appItemInfo : mExtraApps) {
            if (appItemInfo.id == srcInfo.id) {
                return convertAppInfo2SearchAppInfo(appItemInfo);
            }
        }
        if (srcInfo instanceof AppItemInfo) {
            AppItemInfo appItemInfo = (AppItemInfo) srcInfo;
            return new AppEntry(appItemInfo.componentName, appItemInfo.getTitle());
        } else if (srcInfo instanceof ComponentBadgeItem) {
            ComponentBadgeItem appItemInfo = (ComponentBadgeItem) srcInfo;
            return new AppEntry(appItemInfo.getComponentName(), appItemInfo.getTitle());
        } else {
            throw new AssertionError("impossible");
        }
    }

    public static void setupStats(SearchStats stats) {
        mStatsRef = new WeakReference<>(stats);
    }

    public static void setupAllAppsList(AllAppsList allAppsList) {
        mAllAppsListRef = new WeakReference<>(allAppsList);
    }

    @Override
    public void onClickApp(View view, ComponentName name, boolean fromSearchWebAsso, boolean checkAndLaunch) {
        // A null component returns before any logging.
        if (name == null) {
            return;
        }
        // This click log runs as soon as the component is known, even when later steps return
        // early.
        StatsReporter.logAppClick("search_desktop", name.getPackageName());

        // The stats object is only checked for presence. When it is gone, the method returns
        // before the source-specific event and before any launch.
        SearchStats statsManager = mStatsRef.get();
        if (statsManager == null) {
            return;
        }

        if (!fromSearchWebAsso) {
            StatsReporter.logEvent(33706357);
        } else {
            StatsReporter.logEvent(33696885);
        }

        AllAppsList allAppsList = mAllAppsListRef.get();
        if (allAppsList == null) {
            return;
        }

        ArrayList<AppItemInfo> data = allAppsList.data;
        // Only apps in the all-apps data can be launched; an unknown component returns silently.
        AppItemInfo appItemInfo = findAppInfo(data, name);
        if (appItemInfo == null) {
            return;
        }
        Application appContext = AppContextHolder.getApplication();
        // The router's resolved intent is used when it returns one. Otherwise a copy of the stored
        // intent is made, so the flags added below do not change the intent kept in the app info.
        Intent intent = DeepLinkRouter.resolveIntent(appContext, appItemInfo.intent);
        if (intent == null) {
            intent = new Intent(appItemInfo.intent);
        }

        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required for
        // startActivity to accept the call. CLEAR_TOP brings an existing instance of the target
        // activity forward by clearing the activities above it.
        if (checkAndLaunch) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivitySafely(appContext, intent);
        }
    }

    private static void startActivitySafely(Context context, Intent intent) {
        // Any exception from startActivity, such as no matching activity, is swallowed, so a
        // failed launch gives the caller no feedback.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Ignore
        }
    }

    private static AppItemInfo findAppInfo(ArrayList<AppItemInfo> data, ComponentName name) {
        // Returns the first entry whose component equals name, or null when none matches.
        for (AppItemInfo info : data) {
            if (info.componentName.equals(name)) {
                return info;
            }
        }
        return null;
    }

    @Override
    public Bitmap getIcon(ComponentName name) {
        // The lookup order is the full app list, then the extra apps, then the icon cache, and the
        // first match wins.
        List<AppItemInfo> designList = AppDataManager.getInstance().getAllApps();
        for (AppItemInfo info : designList) {
            if (info.componentName.equals(name)) {
                return info.icon;
            }
        }

        ensureExtraAppsInitialized();
        for (AppItemInfo info : mExtraApps) {
            if (info.componentName.equals(name)) {
                return info.icon;
            }
        }
        AppInfoCache cache = AppInfoCache.getInstance();
        // If the cache has no entry, or any field along the chain is null, the exception is caught
        // and the cache's default icon is returned.
        try {
            return cache.getAppCachedInfo(name).iconCache.icon;
        } catch (Exception e) {
            // Ignore
            return cache.getDefaultIcon();
        }
    }

    private static AppEntry convertAppInfo2SearchAppInfo(AppItemInfo info) {
        return new AppEntry(info.componentName, info.getTitle());
    }

    @Override
    public List<AppEntry> getExtraApps() {
        // A fresh list is built on every call, so callers may change it without touching
        // mExtraApps.
        ArrayList<AppEntry> extraApps = new ArrayList<>();

        ensureExtraAppsInitialized();
        for (AppItemInfo info : mExtraApps) {
            extraApps.add(convertAppInfo2SearchAppInfo(info));
        }

        return extraApps;
    }

    private void ensureExtraAppsInitialized() {
        if (mExtraApps == null) {
            // Init List Data
            mExtraApps = ShortcutRegistry
                    .createShortcutInfos(AppContextHolder.getContext());
        }
    }
}
