/*
 * Keeps an in-memory list of launcher entries and the set of their package names, built by merging
 * a launcher-activity query with AppInfoCache records. getApplications fills the list lazily
 * through queryApplications. Add, change and remove callbacks then patch it one package at a time
 * and send new, refreshed or deleted records back to cacheManager. installedApps, launchableApps
 * and packageNames are shared and guarded by lock. Callers copy the lists under the lock and do
 * the slow package-manager work outside it. Package-level entries use a fixed component name,
 * which onPackageChanged also uses as a cache key.
 */
package org.renvetra.am.core;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import launcher.guide.AppCachedInfo;
import launcher.guide.AppInfoCache;
import launcher.guide.BackgroundLooper2;
import launcher.guide.WeakHandler;
import launcher.guide.IconBlobUtil;
import launcher.guide.IconCache;
import launcher.guide.AppLocaleManager;
import launcher.guide.PackageChangeCallback;
import launcher.guide.LauncherUser;

public class ApplicationModule extends BroadcastReceiver implements PackageChangeCallback {
    /**
     * Set once by getInstance; every later caller shares this object.
     */
    private static ApplicationModule instance;
    private Context context;

    /**
     * Holds one entry per launcher activity. queryApplications refills it in place and the package
     * callbacks add or remove entries. Readers copy it under lock rather than holding the
     * reference.
     */
    private ArrayList<CraterApplicationInfo> installedApps = null;
    private ArrayList<CraterApplicationInfo> launchableApps = null;
    /**
     * Refilled from queryApplications' local set on each successful query, so it holds only
     * packages that have at least one listed entry.
     */
    private HashSet<String> packageNames = null;

    private AppInfoCache cacheManager;
    private PackageFilter packageFilter = null;

    /**
     * The zero-length array is used only as a monitor for the shared lists.
     */
    private byte[] lock = new byte[0];
    /**
     * Volatile so getApplications can test it without the lock. It becomes true only after a query
     * that returned entries, so an empty result is retried on the next call.
     */
    private volatile boolean loaded = false;

    /**
     * Returning true drops the entry. Every call site in this class passes null for cn, so
     * implementations can judge only by package name.
     */
    public interface PackageFilter {
        boolean shouldSkip(String packageName, ComponentName cn);
    }

    private ApplicationModule(Context context) {
        this.context = context;
        IntentFilter intentFilter = new IntentFilter();
        // ACTION_LOCALE_CHANGED is the only action this receiver subscribes to.
        String[] packages = new String[]{Intent.ACTION_LOCALE_CHANGED};

        for (int i = 0, len = packages.length; i < len; ++i) {
            String action = packages[i];
            intentFilter.addAction(action);
        }
        final String packageName = this.context.getPackageName();
        // Skips the entries of this application itself.
        packageFilter = new PackageFilter() {
            @Override
            public boolean shouldSkip(String pkg, ComponentName cn) {
                return packageName != null && packageName.equals(pkg);
            }
        };

        // Passing a handler built on BackgroundLooper2's looper makes onReceive run on that
        // looper, not on the main thread.
        this.context.registerReceiver(this, intentFilter, null,
                new WeakHandler<>("appModule", BackgroundLooper2.getLooper()));
        AppLocaleManager.getInstance(this.context).registerListener(this);
        cacheManager = AppInfoCache.getInstance();
    }

    /**
     * The first context passed wins; contexts given on later calls are ignored.
     */
    public static ApplicationModule getInstance(Context context) {
        if (instance == null) {
            synchronized (ApplicationModule.class) {
                if (instance == null) {
                    instance = new ApplicationModule(context);
                }
            }
        }
        return instance;
    }

    public void invalidateCache() {
        // The lists are kept, so the next getApplications call requeries and refills them in
        // place.
        loaded = false;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<CraterApplicationInfo> getApplications() {
        ArrayList<CraterApplicationInfo> list = null;

        if (!loaded) {
            synchronized (lock) {
                if (!loaded) {
                    list = queryApplications(0);
                    if (!list.isEmpty()) {
                        loaded = true;
                    }
                }
            }
        }

        // Reached when loaded was already true, or when another thread set it while this one
        // waited for the lock.
        if (list == null) {
            synchronized (lock) {
                if (installedApps == null) {
                    list = new ArrayList<CraterApplicationInfo>();
                } else {
                    list = new ArrayList<CraterApplicationInfo>(installedApps);
                }
            }
        }

        return list;
    }
    
    /**
     * Builds one entry per launcher activity and reuses a cached label and icon where the cache
     * record is still current. It persists added and changed records, then swaps the results into
     * the shared fields. An empty or null query returns an empty list and leaves the shared fields
     * untouched.
     */
    private ArrayList<CraterApplicationInfo> queryApplications(int flags){
        final List<ResolveInfo> resolveInfos =
                IconBlobUtil.queryLauncherActivities(context, flags);
        final ArrayList<CraterApplicationInfo> list;

        if (resolveInfos == null || resolveInfos.isEmpty()) {
            list = new ArrayList<CraterApplicationInfo>();
        } else {
            final Map<String, AppCachedInfo> appInfoMap =
                    cacheManager.getAppInfoMap(false);

            list = new ArrayList<CraterApplicationInfo>(resolveInfos.size());
            final HashSet<String> packageNames =
                    new HashSet<String>(resolveInfos.size());
            final String locale = Locale.getDefault().toString();
            final Map<String, List<CraterApplicationInfo>> multiEntryMap =
                    new HashMap<String, List<CraterApplicationInfo>>(resolveInfos.size());
            ArrayList<AppCachedInfo> addedList = null;
            ArrayList<AppCachedInfo> modifiedList = null;

            for (ResolveInfo info : resolveInfos) {
                if (info == null) {
                    continue;
                }

                final ComponentName cn = new ComponentName(
                        info.activityInfo.packageName, info.activityInfo.name);
                // With the default filter this drops every activity of this application's own
                // package.
                if (packageFilter != null &&
                        packageFilter.shouldSkip(info.activityInfo.packageName, null)) {
                    continue;
                }

                AppCachedInfo cachedInfo = appInfoMap.get(cn.flattenToString());
                CraterApplicationInfo appInfo = new CraterApplicationInfo();
                appInfo.componentName = cn;
                appInfo.flags = info.activityInfo.applicationInfo.flags;
                appInfo.packageName = info.activityInfo.packageName;

                PackageInfo packageInfo = null;
                // If the package info cannot be read, the install times and version stay at the
                // entry's defaults, and the staleness check below compares against those.
                try {
                    packageInfo = AppLocaleManager.getInstance(context).getPackageInfo(appInfo.packageName, 0);
                } catch (Exception e) {
                    packageInfo = null;
                }

                if (packageInfo != null) {
                    appInfo.firstInstallTime = packageInfo.firstInstallTime;
                    appInfo.lastUpdateTime = packageInfo.lastUpdateTime;
                    appInfo.versionCode = packageInfo.versionCode;
                }
                
                // There are three cases. With no cache record, the label and icon are loaded and a
                // new record goes to addedList. If the locale, version or update time differs, the
                // icon and label are refreshed in place and the record goes to modifiedList.
                // Otherwise the cached label and icon are reused. Example: a record cached at
                // versionCode 12 for a package now at 13 takes the refresh branch.
                if (cachedInfo == null) {
                    appInfo.label = getLabel(info);
                    final IconCache iconInfo = cacheManager.getResolveIconInfo(info);
                    iconInfo.lastUpdateTime = appInfo.lastUpdateTime;
                    iconInfo.versionCode = appInfo.versionCode;
                    appInfo.icon = iconInfo.icon;
                    cachedInfo = new AppCachedInfo();
                    cachedInfo.componentName = appInfo.componentName.flattenToString();
                    cachedInfo.label = appInfo.label;
                    cachedInfo.locale = locale;
                    cachedInfo.iconCache = iconInfo;
                    
                    if (addedList == null) {
                        addedList = new ArrayList<AppCachedInfo>();
                    }
                    addedList.add(cachedInfo);
                } else if (!cachedInfo.locale.equals(locale) ||
                        cachedInfo.iconCache.versionCode != appInfo.versionCode ||
                        cachedInfo.iconCache.lastUpdateTime != appInfo.lastUpdateTime) {
                    cacheManager.fillResolveIconInfo(info, cachedInfo.iconCache);
                    cachedInfo.iconCache.lastUpdateTime = appInfo.lastUpdateTime;
                    cachedInfo.iconCache.versionCode = appInfo.versionCode;
                    appInfo.label = getLabel(info);
                    appInfo.icon = cachedInfo.iconCache.icon;
                    if (modifiedList == null) {
                        modifiedList = new ArrayList<AppCachedInfo>();
                    }
                    cachedInfo.label = appInfo.label;
                    cachedInfo.locale = locale;
                    modifiedList.add(cachedInfo);
                } else {
                    appInfo.label = cachedInfo.label;
                    appInfo.icon = cachedInfo.iconCache.icon;
                }
                // The entry shares the cache record's usage object, so usage written through
                // either is visible through both.
                appInfo.appUsageInfo = cachedInfo.usageInfo;

                list.add(appInfo);
                // The local set gathers the package of every listed entry. It replaces
                // this.packageNames below.
                packageNames.add(appInfo.packageName);

                // Entries are grouped by package. When the second entry of a package arrives, the
                // first one is flagged too. Example: a package with three launcher activities gets
                // all three flagged; one with a single activity stays unflagged.
                List<CraterApplicationInfo> specInfos = multiEntryMap.get(appInfo.packageName);
                if (specInfos == null) {
                    specInfos = new ArrayList<CraterApplicationInfo>(1);
                    specInfos.add(appInfo);
                    multiEntryMap.put(appInfo.packageName, specInfos);
                } else {
                    if (specInfos.size() == 1) {
                        specInfos.get(0).isMultiEntry = true;
                    }
                    appInfo.isMultiEntry = true;
                    specInfos.add(appInfo);
                }
            }
            // Either list may still be null when nothing was added or changed.
            cacheManager.addCachedInfos(addedList, modifiedList);
            // Both shared collections are refilled in place under the lock, so threads copying
            // them under the lock see either the old contents or the new ones in full.
            synchronized (lock) {
                if (installedApps == null) {
                    installedApps = new ArrayList<CraterApplicationInfo>(resolveInfos.size());
                } else {
                    installedApps.clear();
                }
                installedApps.addAll(list);

                if (this.packageNames == null) {
                    this.packageNames = new HashSet<String>(resolveInfos.size());
                } else {
                    this.packageNames.clear();
                }
                this.packageNames.addAll(packageNames);
            }
        }
        return list;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {

        }
    }

    @SuppressWarnings("unchecked")
    private void onPackageAdded(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        PackageInfo packageInfo;
        try {
            packageInfo = AppLocaleManager.getInstance(context)
                    .getPackageInfo(packageName, 0);
        } catch (Exception e) {
            packageInfo = null;
        }
        
        if (packageInfo == null) {
            return;
        }

        final String locale = Locale.getDefault().toString();
        final ArrayList<AppCachedInfo> cachedInfos =
                new ArrayList<AppCachedInfo>(1);
        boolean canAddlaunchableApps, canAddInstalledApps;
        synchronized (lock) {
            canAddlaunchableApps = launchableApps != null &&
                    !launchableApps.isEmpty();
            canAddInstalledApps = installedApps != null &&
                    !installedApps.isEmpty();
        }
        if (canAddlaunchableApps) {
            CraterApplicationInfo appInfo = new CraterApplicationInfo();
            // Adds one package-level entry, labelled from the application rather than from an
            // activity.
            fillAppInfo(appInfo, null, locale, packageInfo, cachedInfos, null);
            synchronized (lock) {
                launchableApps.add(appInfo);
            }
        }
        if (canAddInstalledApps) {
            List<ResolveInfo> activities = AppLocaleManager.getInstance(context)
                    .queryIntentActivities(IconBlobUtil.createPackageIntent(packageName), 0);
            // With no existing entry map, every resolved activity counts as new and is appended to
            // installedApps. clearUsage resets its last launch time to -1.
            updateEntries(activities, null, null,
                    packageInfo, locale, true, null, null);
        }
        if (cacheManager != null) {
            cacheManager.addCachedInfos(cachedInfos, null);
        }
    }

    @SuppressWarnings("unchecked")
    private void onPackageChanged(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        PackageInfo packageInfo;
        try {
            packageInfo = AppLocaleManager.getInstance(context)
                    .getPackageInfo(packageName, 0);
        } catch (Exception e) {
            packageInfo = null;
        }
        if (packageInfo == null) {
            return;
        }

        final String locale = Locale.getDefault().toString();
        Map<String, AppCachedInfo> appInfoMap = null;
        if (cacheManager != null) {
            appInfoMap = cacheManager.getAppInfoMap(true);
        }
        final ArrayList<AppCachedInfo> cachedInfos =
                new ArrayList<AppCachedInfo>(1);
        final ArrayList<AppCachedInfo> modifiedInfos =
                new ArrayList<AppCachedInfo>(1);

        ArrayList<String> deleteInfos =
                new ArrayList<String>(1);

        final ArrayList<CraterApplicationInfo> copiedLaunchableApps;
        synchronized (lock) {
            if (launchableApps == null || launchableApps.isEmpty()) {
                copiedLaunchableApps = null;
            } else {
                copiedLaunchableApps =
                        new ArrayList<CraterApplicationInfo>(launchableApps);
            }
        }
        if (copiedLaunchableApps != null && !copiedLaunchableApps.isEmpty()) {
            // Scans from the end and stops at the first match, so at most one entry of the package
            // is refreshed.
            for (int i = copiedLaunchableApps.size() - 1; i >= 0; --i) {
                final CraterApplicationInfo appInfo = copiedLaunchableApps.get(i);
                if (packageName.equals(appInfo.packageName)) {
                    fillAppInfo(appInfo,
                            appInfoMap != null ?
                                    appInfoMap.get(IconBlobUtil.buildComponentKey(packageName,
                                            "_org.renvetra.am.core.dummyComponentName_")) :
                                    null,
                            locale, packageInfo, cachedInfos, modifiedInfos);
                    break;
                }
            }
        }

        final ArrayList<CraterApplicationInfo> copiedInstalledApps;
        synchronized (lock) {
            if (installedApps == null || installedApps.isEmpty()) {
                copiedInstalledApps = null;
            } else {
                copiedInstalledApps =
                        new ArrayList<CraterApplicationInfo>(installedApps);
            }
        }
        if (copiedInstalledApps != null && !copiedInstalledApps.isEmpty()) {
            final int size = copiedInstalledApps.size();
            final List<ResolveInfo> activities = AppLocaleManager.getInstance(context)
                    .queryIntentActivities(IconBlobUtil.createPackageIntent(packageName), 0);
            int i;
            final Map<String, CraterApplicationInfo> map =
                    new HashMap<String, CraterApplicationInfo>(4);
            CraterApplicationInfo appInfo;
            for (i = size - 1; i >= 0; --i) {
                appInfo = copiedInstalledApps.get(i);
                if (packageName.equals(appInfo.packageName)) {
                    // updateEntries looks entries up with IconBlobUtil.buildComponentKey, so an
                    // entry matches only where that key equals this flattened name.
                    map.put(appInfo.componentName.flattenToString(), appInfo);
                }
            }

            updateEntries(activities, map, appInfoMap,
                    packageInfo, locale, false, modifiedInfos,
                    deleteInfos);
        }
        // Records are saved before the stale component keys are removed from the cache.
        if (cacheManager != null) {
            cacheManager.addCachedInfos(cachedInfos, modifiedInfos);
            for (String key : deleteInfos) {
                cacheManager.removeComponent(key);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void onPackageRemoved(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        final ArrayList<CraterApplicationInfo> copiedInstalledApps;
        synchronized (lock) {
            if (launchableApps != null && !launchableApps.isEmpty()) {
                for (int i = launchableApps.size() - 1; i >= 0; --i) {
                    final CraterApplicationInfo appInfo = launchableApps.get(i);
                    if (packageName.equals(appInfo.packageName)) {
                        launchableApps.remove(appInfo);
                        break;
                    }
                }
            }
            if (installedApps == null || installedApps.isEmpty()) {
                copiedInstalledApps = null;
            } else {
                copiedInstalledApps =
                        new ArrayList<CraterApplicationInfo>(installedApps);
            }
        }

        if (copiedInstalledApps != null) {
            // Iterating backwards keeps the indices of unvisited items valid while items are
            // removed from the copy.
            for (int i = copiedInstalledApps.size() - 1; i >= 0; --i) {
                final CraterApplicationInfo appInfo = copiedInstalledApps.get(i);
                if (!packageName.equals(appInfo.packageName)) {
                    copiedInstalledApps.remove(appInfo);
                }
            }
            if (!copiedInstalledApps.isEmpty()) {
                synchronized (lock) {
                    installedApps.removeAll(copiedInstalledApps);
                }
            }
        }


        if (cacheManager != null) {
            cacheManager.removePackage(packageName);
        }
    }

    /**
     * Fills a package-level entry from PackageInfo and does nothing when that is null. With no
     * cache record, it builds an icon from the package and queues a new record in cachedInfos.
     * Otherwise it refreshes the existing record's icon, label and locale in place and queues it
     * in modifiedInfos. Either list may be null to skip queuing.
     */
    private void fillAppInfo(CraterApplicationInfo appInfo,
                             AppCachedInfo cachedInfo,
                             String locale,
                             PackageInfo packageInfo,
                             ArrayList<AppCachedInfo> cachedInfos,
                             ArrayList<AppCachedInfo> modifiedInfos) {
        if (packageInfo == null) {
            return;
        }

        appInfo.flags = packageInfo.applicationInfo.flags;
        appInfo.packageName = packageInfo.packageName;
        appInfo.firstInstallTime = packageInfo.firstInstallTime;
        appInfo.lastUpdateTime = packageInfo.lastUpdateTime;
        appInfo.versionCode = packageInfo.versionCode;
        // The label comes from the application, while activity entries use the activity's label.
        appInfo.label = getLabel(packageInfo.applicationInfo);

        if (cachedInfo == null) {
            IconCache iconInfo = cacheManager.getPackageIconInfo(packageInfo);
            appInfo.icon = iconInfo.icon;
            cachedInfo = new AppCachedInfo();
            cachedInfo.componentName = appInfo.componentName.flattenToString();
            cachedInfo.label = appInfo.label;
            cachedInfo.locale = locale;
            cachedInfo.iconCache = iconInfo;
            if (cachedInfos != null) {
                cachedInfos.add(cachedInfo);
            }
        } else {
            cacheManager.fillIconInfo(packageInfo, cachedInfo.iconCache);
            appInfo.icon = cachedInfo.iconCache.icon;
            cachedInfo.label = appInfo.label;
            cachedInfo.locale = locale;
            if (modifiedInfos != null) {
                modifiedInfos.add(cachedInfo);
            }
        }
    }

    /**
     * Updates or creates one entry per resolved activity. appInfoMap holds the existing entries by
     * component key and is emptied as they are matched, and cachedInfoMap holds the stored
     * records. clearUsage resets the last launch time to -1. Refreshed records go to modifiedList,
     * and keys of entries that no longer resolve go to deletedList.
     */
    private void updateEntries(final List<ResolveInfo> activities,
                               Map<String, CraterApplicationInfo> appInfoMap,
                               Map<String, AppCachedInfo> cachedInfoMap,
                               final PackageInfo packageInfo,
                               final String locale,
                               final boolean clearUsage,
                               final ArrayList<AppCachedInfo> modifiedList,
                               final ArrayList<String> deletedList) {
        if (activities != null) {
            // Counted from the raw list before null and filtered items are skipped. Example: two
            // activities mark each new entry multi. Only newly created entries receive the flag;
            // matched ones keep their old value.
            final boolean multi = activities.size() > 1;
            for (ResolveInfo info : activities) {
                if (info == null) {
                    continue;
                }
                if (packageFilter != null &&
                        packageFilter.shouldSkip(info.activityInfo.packageName, null)) {
                    continue;
                }

                final String componentName = IconBlobUtil.buildComponentKey(
                        info.activityInfo.packageName, info.activityInfo.name);
                CraterApplicationInfo appInfo;
                if (appInfoMap != null) {
                    appInfo = appInfoMap.get(componentName);
                } else {
                    appInfo = null;
                }

                boolean added = false;
                // A match is removed from the map so the cleanup below does not treat it as gone.
                if (appInfo == null) {
                    added = true;
                    appInfo = new CraterApplicationInfo();
                    appInfo.componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                    appInfo.packageName = info.activityInfo.packageName;
                } else if (appInfoMap != null) {
                    appInfoMap.remove(componentName);
                }

                appInfo.flags = info.activityInfo.applicationInfo.flags;
                appInfo.label = getLabel(info);

                if (packageInfo != null) {
                    appInfo.firstInstallTime = packageInfo.firstInstallTime;
                    appInfo.lastUpdateTime = packageInfo.lastUpdateTime;
                    appInfo.versionCode = packageInfo.versionCode;
                }

                AppCachedInfo cachedInfo;
                if (cachedInfoMap != null) {
                    cachedInfo = cachedInfoMap.get(componentName);
                } else {
                    cachedInfo = null;
                }
                if (cachedInfo == null) {
                    IconCache iconInfo = cacheManager.getResolveIconInfo(info);
                    iconInfo.lastUpdateTime = appInfo.lastUpdateTime;
                    iconInfo.versionCode = appInfo.versionCode;
                    appInfo.icon = iconInfo.icon;
                    cachedInfo = new AppCachedInfo();
                    cachedInfo.componentName = appInfo.componentName.flattenToString();
                    cachedInfo.label = appInfo.label;
                    cachedInfo.locale = locale;
                    cachedInfo.iconCache = iconInfo;
                    // Only the install path passes true, so a fresh entry starts with no recorded
                    // launch.
                    if (clearUsage) {
                        cachedInfo.usageInfo.lastLaunchTime = -1;
                    }
                    cacheManager.getUsageTime(cachedInfo);
                } else {
                    cacheManager.fillResolveIconInfo(info, cachedInfo.iconCache);
                    cachedInfo.iconCache.lastUpdateTime = appInfo.lastUpdateTime;
                    cachedInfo.iconCache.versionCode = appInfo.versionCode;
                    appInfo.icon = cachedInfo.iconCache.icon;
                    cachedInfo.label = appInfo.label;
                    cachedInfo.locale = locale;
                    if (clearUsage) {
                        cachedInfo.usageInfo.lastLaunchTime = -1;
                    }
                    if (modifiedList != null) {
                        modifiedList.add(cachedInfo);
                    }
                }

                // Only new entries are appended; matched ones were already in installedApps and
                // were updated in place. Nothing is appended while installedApps is null.
                if (added) {
                    if (clearUsage) {
                        // On the install path, the new entry shares the fresh record's usage
                        // object, and any stored entry under the same key is deleted.
                        appInfo.appUsageInfo = cachedInfo.usageInfo;
                        cacheManager.deleteStoredEntry(componentName);
                    }

                    appInfo.isMultiEntry = multi;
                    synchronized (lock) {
                        if (installedApps != null) {
                            installedApps.add(appInfo);
                        }
                    }
                }
            }
        }

        // Entries left in the map no longer resolve and are dropped.
        if (appInfoMap != null && !appInfoMap.isEmpty()) {
            // Removes every shared entry whose flattened name is still a key in the map.
            synchronized (lock) {
                if (installedApps != null) {
                    for (int i = installedApps.size() - 1; i >= 0; --i) {
                        final CraterApplicationInfo appInfo = installedApps.get(i);
                        if (appInfoMap.get(appInfo.componentName.flattenToString()) != null) {
                            installedApps.remove(appInfo);
                        }
                    }
                }
            }

            if (deletedList != null) {
                // The caller removes these keys from the cache.
                final Set<String> keys = appInfoMap.keySet();
                deletedList.addAll(keys);
            }
        }
    }

    public void saveToCache() {
        if (cacheManager != null) {
            // Passes the shared list itself rather than a copy; it is null until the first
            // successful query.
            cacheManager.syncWithInstalledApps(installedApps);
        }
    }

    @SuppressWarnings("unchecked")
    public List<CraterApplicationInfo> getApplicationsByPackage(String packageName,
                                                                boolean obtainCached) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        final ArrayList<CraterApplicationInfo> copiedApps;
        synchronized (lock) {
            if (installedApps == null) {
                copiedApps = null;
            } else {
                copiedApps = new ArrayList<CraterApplicationInfo>(installedApps);
            }
        }

        ArrayList<CraterApplicationInfo> appList;
        if (obtainCached && copiedApps != null && !copiedApps.isEmpty()) {
            appList = new ArrayList<CraterApplicationInfo>();
            CraterApplicationInfo app;
            for (int i = 0, size = copiedApps.size(); i < size; ++i) {
                app = copiedApps.get(i);
                if (packageName.equals(app.packageName)) {
                    appList.add(app);
                }
            }
        } else {
            appList = getLauncherEntries(packageName);
        }

        return appList;
    }

    private ArrayList<CraterApplicationInfo> getLauncherEntries(final String packageName) {
        final List<ResolveInfo> activities = AppLocaleManager.getInstance(context)
                .queryIntentActivities(IconBlobUtil.createPackageIntent(packageName), 0);
        final ArrayList<CraterApplicationInfo> appList;
        if (activities == null || activities.isEmpty()) {
            appList = null;
        } else {
            // Counted before createAppInfo may drop entries, so the flag reflects the full
            // activity count.
            final boolean multi = activities.size() > 1;
            appList = new ArrayList<CraterApplicationInfo>(activities.size());
            for (ResolveInfo activity : activities) {
                CraterApplicationInfo appInfo = cacheManager.createAppInfo(activity);
                if (appInfo != null) {
                    appInfo.isMultiEntry = multi;
                    appList.add(appInfo);
                }
            }
        }

        return appList;
    }

    private String getLabel(ResolveInfo resolveInfo) {
        // A null normalized label becomes an empty string, so labels are never null.
        CharSequence ret = IconBlobUtil.normalizeLabel(AppLocaleManager
                .getInstance(context).loadLabel(resolveInfo));

        return ret == null ? "" : ret.toString();
    }

    private String getLabel(ApplicationInfo applicationInfo) {
        CharSequence ret = IconBlobUtil.normalizeLabel(AppLocaleManager
                .getInstance(context).loadLabel(applicationInfo));

        return ret == null ? "" : ret.toString();
    }

    public void updateUsage(ComponentName componentName, long elapse,
                            boolean used) {
        cacheManager.recordUsage(componentName, elapse, used);
    }

    /**
     * Builds one package-level entry per user package using cached or newly created records. An
     * entry is kept only when its cached badgeIcon is above zero and its icon is not the default
     * one. Returns null when there are no packages.
     */
    public List<CraterApplicationInfo> getAllApplications() {
        List<PackageInfo> packages = cacheManager.getUserPackages();
        if (packages == null || packages.isEmpty()) {
            return null;
        }

        List<CraterApplicationInfo> appList =
                new ArrayList<CraterApplicationInfo>(packages.size());
        CraterApplicationInfo appInfo;
        AppCachedInfo cachedInfo;
        for (PackageInfo info : packages) {
            if (info == null) {
                continue;
            }
            appInfo = new CraterApplicationInfo();
            // This fixed component name marks package-level entries; onPackageChanged builds the
            // cache key from the same name.
            appInfo.componentName = new ComponentName(info.packageName,
                    "_org.renvetra.am.core.dummyComponentName_");
            appInfo.flags = info.applicationInfo.flags;
            appInfo.packageName = info.packageName;
            appInfo.firstInstallTime = info.firstInstallTime;
            appInfo.lastUpdateTime = info.lastUpdateTime;
            appInfo.versionCode = info.versionCode;
            cachedInfo = cacheManager.getOrCreateByPackage(info);
            appInfo.label = cachedInfo.label;
            appInfo.icon = cachedInfo.iconCache.icon;
            if(cachedInfo.iconCache.badgeIcon > 0 && !cacheManager.isDefaultIcon(appInfo.icon)){
                appList.add(appInfo);                
            }
        }

        return appList;
    }

    /**
     * Builds the same package-level entry as getAllApplications but without its icon filter.
     * Returns null when package info cannot be read.
     */
    public CraterApplicationInfo getApplication(String packageName){
        PackageInfo info = null;
        try {
            info = AppLocaleManager.getInstance(context).getPackageInfo(packageName, 0);
        } catch (Exception e) {
            info = null;
        }
        if (info == null) {
            return null;
        }
        CraterApplicationInfo appInfo = new CraterApplicationInfo();
        appInfo.componentName = new ComponentName(info.packageName,
                "_org.renvetra.am.core.dummyComponentName_");
        appInfo.flags = info.applicationInfo.flags;
        appInfo.packageName = info.packageName;
        appInfo.firstInstallTime = info.firstInstallTime;
        appInfo.lastUpdateTime = info.lastUpdateTime;
        appInfo.versionCode = info.versionCode;
        AppCachedInfo cachedInfo = cacheManager.getOrCreateByPackage(info);
        appInfo.label = cachedInfo.label;
        appInfo.icon = cachedInfo.iconCache.icon;
        return appInfo;
    }
    
    public void clearCache() {
        cacheManager.clearHiddenEntries();
    }

    public HashSet<String> getPackageNames() {
        // Requires a prior query that returned entries: before that packageNames is null and the
        // HashSet copy constructor throws NullPointerException.
        return new HashSet<String>(packageNames);
    }

    @Override
    public void onPackageRemoved(final String packageName, final LauncherUser user) {
        onPackageRemoved(packageName);
    }

    @Override
    public void onPackageAdded(final String packageName, final LauncherUser user) {
        onPackageAdded(packageName);
    }

    @Override
    public void onPackageChanged(final String packageName, final LauncherUser user) {
        onPackageChanged(packageName);
    }

    @Override
    public void onPackagesAvailable(final String[] packageNames, final LauncherUser user, boolean replace) {
        // Packages made available with replace set are handled as changes; otherwise each one is
        // handled as a new install.
        if (packageNames == null) {
            return;
        }

        if (!replace) {
            for (String packageName : packageNames) {
                onPackageAdded(packageName);
            }
        } else {
            for (String packageName : packageNames) {
                onPackageChanged(packageName);
            }
        }
    }

    @Override
    public void onPackagesUnavailable(final String[] packageNames, final LauncherUser user,
                  final boolean replace) {
        if (packageNames == null) {
            return;
        }

        // Without replace, unavailable packages are removed. With replace, they are handled as
        // changes, so their entries are refreshed rather than dropped.
        if (!replace) {
            for (String packageName : packageNames) {
                onPackageRemoved(packageName);
            }
        } else {
            for (String packageName : packageNames) {
                onPackageChanged(packageName);
            }
        }
    }
}
