package launcher.guide;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The installed apps that have a launcher activity, one AppItemInfo per activity, sorted by title.
 * The list is read from the package manager on first use and read again after any package change.
 */
public class AppDataManager implements PackageChangeCallback {
    private static AppDataManager instance;

    private final Context context;
    private List<AppItemInfo> apps;

    private AppDataManager(Context context) {
        this.context = context.getApplicationContext();
        AppLocaleManager.getInstance(this.context).registerListener(this);
    }

    public static synchronized AppDataManager getInstance() {
        if (instance == null) {
            instance = new AppDataManager(AppContextHolder.getContext());
        }
        return instance;
    }

    /**
     * The manager's own list, not a copy.
     */
    public synchronized List<AppItemInfo> getAllApps() {
        if (apps == null) {
            apps = loadApps();
        }
        return apps;
    }

    /**
     * The app with the key's launcher activity, or null.
     */
    public AppItemInfo getAppInfo(ComponentUserKey key) {
        for (AppItemInfo app : getAllApps()) {
            if (key.componentName.equals(app.componentName)) {
                return app;
            }
        }
        return null;
    }

    /**
     * The launcher activities of one package.
     */
    public List<AppItemInfo> getAppInfos(Context context, String packageName) {
        List<AppItemInfo> result = new ArrayList<>();
        for (AppItemInfo app : getAllApps()) {
            if (app.packageName.equals(packageName)) {
                result.add(app);
            }
        }
        return result;
    }

    /**
     * All apps, the most recently installed first.
     */
    public List<AppItemInfo> getRecentItems(Context context) {
        List<AppItemInfo> result = new ArrayList<>(getAllApps());
        Collections.sort(result, new Comparator<AppItemInfo>() {
            @Override
            public int compare(AppItemInfo a, AppItemInfo b) {
                return Long.compare(b.downloadTime, a.downloadTime);
            }
        });
        return result;
    }

    /**
     * The apps launched so far, the most recently launched first: at most columns * rows of
     * them. The launch times are those AppInfoCache.recordUsage stored, read for every app, as the
     * cache holds an entry only for an app that something cached.
     */
    public List<AppItemInfo> getRecentApps(int columns, int rows) {
        final Map<AppItemInfo, Long> lastLaunch = new HashMap<>();
        AppInfoCache cache = AppInfoCache.getInstance();
        for (AppItemInfo app : getAllApps()) {
            AppCachedInfo cached = new AppCachedInfo();
            cached.componentName = app.componentName.flattenToString();
            cache.getUsageTime(cached);
            if (cached.usageInfo.lastLaunchTime > 0) {
                lastLaunch.put(app, cached.usageInfo.lastLaunchTime);
            }
        }
        List<AppItemInfo> result = new ArrayList<>(lastLaunch.keySet());
        Collections.sort(result, new Comparator<AppItemInfo>() {
            @Override
            public int compare(AppItemInfo a, AppItemInfo b) {
                return Long.compare(lastLaunch.get(b), lastLaunch.get(a));
            }
        });
        return result.size() > columns * rows ? result.subList(0, columns * rows) : result;
    }

    /**
     * The packages that have a launcher activity.
     */
    public Set<String> getIntentPackages() {
        Set<String> packages = new HashSet<>();
        for (AppItemInfo app : getAllApps()) {
            packages.add(app.packageName);
        }
        return packages;
    }

    /**
     * The section a title is listed under: its first letter in upper case, or "#" when it does
     * not start with a letter.
     */
    public String getIndexTitle(CharSequence title) {
        String trimmed = title == null ? "" : title.toString().trim();
        if (trimmed.isEmpty() || !Character.isLetter(trimmed.charAt(0))) {
            return "#";
        }
        return String.valueOf(Character.toUpperCase(trimmed.charAt(0)));
    }

    /**
     * The package's application label, or the package name when it is not installed.
     */
    public static String getAppName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return AppLocaleManager.getInstance(context).loadLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * The package's application icon, or null when it is not installed.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private List<AppItemInfo> loadApps() {
        AppLocaleManager pm = AppLocaleManager.getInstance(context);
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppItemInfo> result = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcherIntent, 0)) {
            AppItemInfo app = new AppItemInfo();
            app.packageName = info.activityInfo.packageName;
            app.componentName = new ComponentName(app.packageName, info.activityInfo.name);
            app.setTitle(pm.loadLabel(info));
            app.intent = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(app.componentName)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            try {
                PackageInfo packageInfo = pm.getPackageInfo(app.packageName, 0);
                app.downloadTime = packageInfo.firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                app.downloadTime = 0;
            }
            result.add(app);
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(result, new Comparator<AppItemInfo>() {
            @Override
            public int compare(AppItemInfo a, AppItemInfo b) {
                return collator.compare(String.valueOf(a.getTitle()), String.valueOf(b.getTitle()));
            }
        });
        return result;
    }

    private synchronized void invalidate() {
        apps = null;
    }

    @Override
    public void onPackageRemoved(String packageName, LauncherUser user) {
        invalidate();
    }

    @Override
    public void onPackageAdded(String packageName, LauncherUser user) {
        invalidate();
    }

    @Override
    public void onPackageChanged(String packageName, LauncherUser user) {
        invalidate();
    }

    @Override
    public void onPackagesAvailable(String[] packageNames, LauncherUser user, boolean replacing) {
        invalidate();
    }

    @Override
    public void onPackagesUnavailable(String[] packageNames, LauncherUser user, boolean replacing) {
        invalidate();
    }
}
