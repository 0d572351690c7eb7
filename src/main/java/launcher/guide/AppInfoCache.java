package launcher.guide;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.renvetra.am.core.CraterApplicationInfo;

/**
 * The labels, icons and usage of launcher entries, kept in memory by flattened component and
 * stored through AppDataStore so they survive a restart.
 */
public class AppInfoCache {
    private static final String[] DAY_COLUMNS = {"sun", "mon", "tues", "wed", "thur", "fri", "sat"};
    /**
     * The class name under which a package-level entry (one per package, not per activity) is
     * kept.
     */
    private static final String PACKAGE_ENTRY = "_org.renvetra.am.core.dummyComponentName_";

    private static AppInfoCache instance;

    private final Context context;
    private final PackageManager packageManager;
    private final AppDataStore store;
    private Map<String, AppCachedInfo> appInfoMap;
    private Bitmap defaultIcon;

    private AppInfoCache(Context context) {
        this.context = context.getApplicationContext();
        this.packageManager = this.context.getPackageManager();
        this.store = new AppDataStore(this.context);
    }

    public static synchronized AppInfoCache getInstance() {
        if (instance == null) {
            instance = new AppInfoCache(AppContextHolder.getContext());
        }
        return instance;
    }

    /**
     * The entries by flattened component, read from the store on first use or when reload is
     * true. The map itself is returned.
     */
    public synchronized Map<String, AppCachedInfo> getAppInfoMap(boolean reload) {
        if (appInfoMap == null || reload) {
            appInfoMap = new HashMap<>();
            List<AppCachedInfo> stored = store.getAllApps();
            if (stored != null) {
                for (AppCachedInfo info : stored) {
                    appInfoMap.put(info.componentName, info);
                }
            }
        }
        return appInfoMap;
    }

    /**
     * The entry of an activity, or null when none is cached.
     */
    public synchronized AppCachedInfo getAppCachedInfo(ComponentName componentName) {
        return getAppInfoMap(false).get(componentName.flattenToString());
    }

    /**
     * Keeps new and changed entries and stores them; either list may be null.
     */
    public synchronized void addCachedInfos(List<AppCachedInfo> added, List<AppCachedInfo> modified) {
        Map<String, AppCachedInfo> map = getAppInfoMap(false);
        if (added != null) {
            for (AppCachedInfo info : added) {
                map.put(info.componentName, info);
            }
        }
        if (modified != null) {
            for (AppCachedInfo info : modified) {
                map.put(info.componentName, info);
            }
        }
        store.updateApps(added, modified, null, null);
    }

    public synchronized void removeComponent(String componentKey) {
        getAppInfoMap(false).remove(componentKey);
        List<String> keys = new ArrayList<>(1);
        keys.add(componentKey);
        store.updateApps(null, null, null, keys);
    }

    /**
     * The language changed (null: back to the system's): the entries' labels are loaded again in
     * the new language.
     */
    public synchronized void onLocaleChanged(Locale locale) {
        AppLocaleManager labels = AppLocaleManager.getInstance(context);
        labels.setLocale(locale);
        String tag = (locale != null ? locale : Locale.getDefault()).toString();
        List<AppCachedInfo> modified = new ArrayList<>();
        for (AppCachedInfo info : getAppInfoMap(false).values()) {
            ComponentName component = ComponentName.unflattenFromString(info.componentName);
            if (tag.equals(info.locale) || component == null) {
                continue;
            }
            try {
                ResolveInfo resolveInfo = new ResolveInfo();
                resolveInfo.activityInfo = packageManager.getActivityInfo(component, 0);
                CharSequence label = labels.loadLabel(resolveInfo);
                if (label == null) {
                    continue;
                }
                info.label = label.toString();
                info.locale = tag;
                modified.add(info);
            } catch (PackageManager.NameNotFoundException ignored) {
                // A package-level entry has no activity of its own; its label stays.
            }
        }
        if (!modified.isEmpty()) {
            store.updateApps(null, modified, null, null);
        }
    }

    /**
     * The first cached entry of the package, or null when none is cached.
     */
    public synchronized AppCachedInfo findByPackage(String packageName) {
        for (Map.Entry<String, AppCachedInfo> entry : getAppInfoMap(false).entrySet()) {
            if (entry.getKey().startsWith(packageName + "/")) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Drops every entry of the package, with its icons and usage.
     */
    public synchronized void removePackage(String packageName) {
        Iterator<String> keys = getAppInfoMap(false).keySet().iterator();
        while (keys.hasNext()) {
            if (keys.next().startsWith(packageName + "/")) {
                keys.remove();
            }
        }
        List<String> packages = new ArrayList<>(1);
        packages.add(packageName);
        store.updateApps(null, null, packages, null);
    }

    /**
     * Starts the component's usage over.
     */
    public void deleteStoredEntry(String componentKey) {
        store.resetStats(componentKey);
    }

    /**
     * Reads the stored usage of the entry into its usageInfo.
     */
    public void getUsageTime(AppCachedInfo info) {
        AppUsageInfo usage = store.getStatsFor(info.componentName);
        if (usage != null) {
            info.usageInfo = usage;
        }
    }

    /**
     * Counts a launch of the component when used is true: today's and the total launch count go
     * up and the launch time is kept.
     */
    public void recordUsage(ComponentName componentName, long elapse, boolean used) {
        if (!used) {
            return;
        }
        String key = componentName.flattenToString();
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        String day = DAY_COLUMNS[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
        store.recordLaunch(key, day, now, now, false);
        AppCachedInfo info = getAppCachedInfo(componentName);
        if (info != null) {
            info.usageInfo.lastLaunchTime = now;
            info.usageInfo.weeklyLaunchCount++;
            info.usageInfo.totalLaunchCount++;
        }
    }

    /**
     * One entry for the activity, with its label, icon and usage from the cache when it has them;
     * null when the package is not installed.
     */
    public CraterApplicationInfo createAppInfo(ResolveInfo activity) {
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(activity.activityInfo.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        CraterApplicationInfo appInfo = new CraterApplicationInfo();
        appInfo.componentName = new ComponentName(activity.activityInfo.packageName, activity.activityInfo.name);
        appInfo.packageName = packageInfo.packageName;
        appInfo.flags = packageInfo.applicationInfo.flags;
        appInfo.firstInstallTime = packageInfo.firstInstallTime;
        appInfo.lastUpdateTime = packageInfo.lastUpdateTime;
        appInfo.versionCode = packageInfo.versionCode;
        AppCachedInfo cached = getAppCachedInfo(appInfo.componentName);
        if (cached != null) {
            appInfo.label = cached.label;
            appInfo.icon = cached.iconCache.icon;
            appInfo.appUsageInfo = cached.usageInfo;
        } else {
            CharSequence label = IconBlobUtil.normalizeLabel(AppLocaleManager.getInstance(context).loadLabel(activity));
            appInfo.label = label != null ? label.toString() : "";
            appInfo.icon = toBitmap(activity.loadIcon(packageManager));
            appInfo.appUsageInfo = new AppUsageInfo();
        }
        return appInfo;
    }

    /**
     * Brings the cache in line with the installed entries: entries of activities no longer
     * installed are dropped (package-level entries stay), and installed ones the cache lacks are
     * added. A null list changes nothing.
     */
    public synchronized void syncWithInstalledApps(List<CraterApplicationInfo> installedApps) {
        if (installedApps == null) {
            return;
        }
        Map<String, CraterApplicationInfo> installed = new HashMap<>();
        for (CraterApplicationInfo app : installedApps) {
            installed.put(app.componentName.flattenToString(), app);
        }
        List<String> stale = new ArrayList<>();
        for (String key : getAppInfoMap(false).keySet()) {
            if (!installed.containsKey(key) && !key.endsWith("/" + PACKAGE_ENTRY)) {
                stale.add(key);
            }
        }
        for (String key : stale) {
            removeComponent(key);
        }
        List<AppCachedInfo> added = new ArrayList<>();
        for (Map.Entry<String, CraterApplicationInfo> entry : installed.entrySet()) {
            if (!appInfoMap.containsKey(entry.getKey())) {
                CraterApplicationInfo app = entry.getValue();
                AppCachedInfo cached = new AppCachedInfo();
                cached.componentName = entry.getKey();
                cached.label = app.label;
                cached.locale = Locale.getDefault().toString();
                cached.iconCache.icon = app.icon;
                cached.iconCache.pkg = app.packageName;
                cached.iconCache.lastUpdateTime = app.lastUpdateTime;
                cached.iconCache.versionCode = app.versionCode;
                if (app.appUsageInfo != null) {
                    cached.usageInfo = app.appUsageInfo;
                }
                added.add(cached);
            }
        }
        if (!added.isEmpty()) {
            addCachedInfos(added, null);
        }
    }

    public IconCache getResolveIconInfo(ResolveInfo info) {
        IconCache iconCache = new IconCache();
        fillResolveIconInfo(info, iconCache);
        return iconCache;
    }

    /**
     * The activity's icon, with its package and resource id.
     */
    public void fillResolveIconInfo(ResolveInfo info, IconCache iconCache) {
        iconCache.icon = toBitmap(info.loadIcon(packageManager));
        iconCache.pkg = info.activityInfo.packageName;
        iconCache.resId = info.getIconResource();
    }

    public IconCache getPackageIconInfo(PackageInfo info) {
        IconCache iconCache = new IconCache();
        fillIconInfo(info, iconCache);
        return iconCache;
    }

    /**
     * The application's icon, with its package, resource id and version.
     */
    public void fillIconInfo(PackageInfo info, IconCache iconCache) {
        iconCache.icon = toBitmap(info.applicationInfo.loadIcon(packageManager));
        iconCache.pkg = info.packageName;
        iconCache.resId = info.applicationInfo.icon;
        iconCache.lastUpdateTime = info.lastUpdateTime;
        iconCache.versionCode = info.versionCode;
    }

    /**
     * The installed packages that are not system apps.
     */
    public List<PackageInfo> getUserPackages() {
        List<PackageInfo> packages = new ArrayList<>();
        for (PackageInfo info : packageManager.getInstalledPackages(0)) {
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(info);
            }
        }
        return packages;
    }

    /**
     * The package-level entry of the package, made (and stored) from its application when there
     * is none.
     */
    public synchronized AppCachedInfo getOrCreateByPackage(PackageInfo info) {
        String key = IconBlobUtil.buildComponentKey(info.packageName, PACKAGE_ENTRY);
        AppCachedInfo cached = getAppInfoMap(false).get(key);
        if (cached == null) {
            cached = new AppCachedInfo();
            cached.componentName = key;
            CharSequence label = AppLocaleManager.getInstance(context).loadLabel(info.applicationInfo);
            cached.label = label != null ? label.toString() : "";
            cached.locale = Locale.getDefault().toString();
            cached.iconCache = getPackageIconInfo(info);
            List<AppCachedInfo> added = new ArrayList<>(1);
            added.add(cached);
            addCachedInfos(added, null);
        }
        return cached;
    }

    /**
     * Forgets the package-level entries, which getOrCreateByPackage makes again when asked.
     */
    public synchronized void clearHiddenEntries() {
        List<String> keys = new ArrayList<>();
        for (String key : getAppInfoMap(false).keySet()) {
            if (key.endsWith("/" + PACKAGE_ENTRY)) {
                keys.add(key);
            }
        }
        for (String key : keys) {
            removeComponent(key);
        }
    }

    /**
     * The system's default app icon; icons that cannot be loaded are this same bitmap.
     */
    public synchronized Bitmap getDefaultIcon() {
        if (defaultIcon == null) {
            defaultIcon = drawableToBitmap(packageManager.getDefaultActivityIcon());
        }
        return defaultIcon;
    }

    public boolean isDefaultIcon(Bitmap icon) {
        return icon == getDefaultIcon();
    }

    private Bitmap toBitmap(Drawable drawable) {
        return drawable != null ? drawableToBitmap(drawable) : getDefaultIcon();
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Labels are shown in this language from now on (null: the system's): AppLocaleManager is set
     * to it, and every entry whose label was read in another locale is read again and stored.
     */
    public synchronized void setLocale(Locale locale) {
        AppLocaleManager labels = AppLocaleManager.getInstance(context);
        labels.setLocale(locale);
        String tag = (locale != null ? locale : Locale.getDefault()).toString();
        List<AppCachedInfo> modified = new ArrayList<>();
        for (AppCachedInfo info : getAppInfoMap(false).values()) {
            ComponentName cn = info.componentName == null ? null : ComponentName.unflattenFromString(info.componentName);
            if (cn == null || tag.equals(info.locale)) {
                continue;
            }
            CharSequence label = null;
            try {
                if (PACKAGE_ENTRY.equals(cn.getClassName())) {
                    label = labels.loadLabel(packageManager.getApplicationInfo(cn.getPackageName(), 0));
                } else {
                    ResolveInfo resolveInfo = packageManager.resolveActivity(new Intent().setComponent(cn), 0);
                    if (resolveInfo != null) {
                        label = labels.loadLabel(resolveInfo);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (label != null) {
                info.label = label.toString();
                info.locale = tag;
                modified.add(info);
            }
        }
        if (!modified.isEmpty()) {
            addCachedInfos(null, modified);
        }
    }
}
