/*
 * Supplies launcher items with icons and labels, reading most data from a shared app info cache
 * and the theme manager, and loads raw drawables from package or activity resources at a
 * configured density. Drawable loading falls back to the system default app icon when the
 * resources, the icon id or the drawable cannot be found. applyAppInfo and applyComponentIcon may
 * first swap a cache entry's icon for a bundled high-resolution one, keeping the original bitmap.
 * A handler on the model's worker looper and an icon lookup are created in the constructor and
 * exposed to callers.
 */
package launcher.guide;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bellara.project_xal.launcher.core.LauncherApplication;
import com.bellara.xallauncher.LauncherModel;

import java.util.concurrent.ConcurrentHashMap;

import org.renvetra.am.core.CraterApplicationInfo;

/**
 * Loads application icons and labels.
 */
public class IconLoader {


    /**
     * Handler bound to the model's worker looper, for work posted off the main thread.
     */
    final Handler handler;

    private Context appContext;

    private AppIconResolver cacheHelper;

    /**
     * Density passed to getDrawableForDensity; refreshed by updateConfig.
     */
    private int density;

    private final ConcurrentHashMap<String, Object> iconCache =
            new ConcurrentHashMap<String, Object>(
                    150);

    private IconLookup iconProvider;

    public interface IconLookup {

        Bitmap loadIcon(String className);
    }

    public IconLoader(Context context, LauncherSettingsHolder profile) {
        density = profile.iconDensity;

        handler = new Handler(LauncherModel.getWorkerLooper());

        cacheHelper = new AppIconResolver();

        appContext = context.getApplicationContext();

        iconProvider = new CnMapIconLoader(appContext);
    }

    public void updateConfig(LauncherSettingsHolder profile) {
        density = profile.iconDensity;
    }

    /**
     * Returns the system default application icon.
     */
    private Drawable getDefaultIcon() {
        // Uses the system's own resources, so it does not depend on any installed package.
        return loadDrawable(Resources.getSystem(),
                android.R.mipmap.sym_def_app_icon);
    }

    /**
     * Loads a drawable at the configured density, falling back to the default icon.
     *
     * @param resources the resources
     * @param id        the resource id
     * @return icon.
     */
    private Drawable loadDrawable(Resources resources, int id) {
        Drawable icon = null;
        try {
            icon = resources.getDrawableForDensity(id, density);
        } catch (Resources.NotFoundException e) {
            // NOP - Drawable will be null in such cases
        }
        if (icon == null) {
            icon = getDefaultIcon();
        }
        return icon;
    }

    /**
     * Returns the Drawable associated with the packageName provided.
     */
    public Drawable loadPackageIcon(String packageName, int icon) {
        // A missing package leaves resources null, and a zero icon id also falls through; both
        // return the default icon.
        Resources resources = null;
        try {
            resources = AppLocaleManager.getInstance(appContext).getResourcesForPackage(packageName);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (resources != null) {
            if (icon != 0) {
                return loadDrawable(resources, icon);
            }
        }
        return getDefaultIcon();
    }

    /**
     * Returns the Drawable for the provided ActivityInfo.
     */
    public Drawable loadActivityIcon(ActivityInfo info) {
        Resources resources = null;
        try {
            // getIconResource gives the activity's icon or, when it has none, the application's
            // icon; 0 falls back to the default icon.
            resources = AppLocaleManager.getInstance(appContext).getResourcesForApplication(info.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (resources != null) {
            int iconId = info.getIconResource();
            if (iconId != 0) {
                return loadDrawable(resources, iconId);
            }
        }
        return getDefaultIcon();
    }

    public synchronized void updateComponentIcon(ComponentName componentName, LauncherUser
            user) {
    }

    public synchronized void updateIconForPackage(String packageName, LauncherUser user) {

    }

    public synchronized void removeIconForPackage(String packageName, LauncherUser user) {
    }

    public synchronized void applyAppInfo(AppItemInfo info,
                                          CraterApplicationInfo craterApp, boolean cached) {
        // Label and icon come from the shared cache entry for the component; the HD swap runs
        // before the theme lookup, so the theme receives the swapped icon when one applies.
        AppCachedInfo appInfo = AppInfoCache.getInstance()
                .getAppCachedInfo(info.componentName);

        // 高清图标替换逻辑
        applyHdIcon(info, appInfo);

        // 主题处理
        info.icon = ThemeManager.getInstance()
                .resolveIcon(appInfo.componentName, appInfo.iconCache.icon);

        // Title and display label both take the same cached label.
        info.setTitle(appInfo.label);
        info.displayLabel = appInfo.label;
        info.lowResIcon = false;
    }

    public IconLookup getIconProvider() {
        return iconProvider;
    }

    public synchronized Bitmap getIconForIntent(Intent startupIntent, LauncherUser user) {
        ComponentName componentName = startupIntent.getComponent();
        if (componentName != null) {
            AppCachedInfo appInfo = AppInfoCache.getInstance()
                    .getAppCachedInfo(componentName);

            // Returns the cached bitmap directly; intents without an explicit component get the
            // shared default icon.
            return appInfo.iconCache.icon;
        } else {
            return getDefaultIconBitmap(user);
        }
    }

    public void applyIntentIcon(ComponentBadgeItem badgeItem, Intent intent, LauncherUser user, boolean cached) {
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            // Passes handleLabel as true; the user and cached flag are forwarded as given.
            applyComponentIcon(badgeItem, componentName, null, user, true, cached);
        } else {
            // Without a component, the item gets the default bitmap and an empty title, and is
            // flagged as using the fallback icon.
            badgeItem.setIcon(getDefaultIconBitmap(user));
            badgeItem.setTitle("");
            badgeItem.usingFallbackIcon = true;
            badgeItem.lowResIcon = false;
        }
    }

    public void applyComponentIcon(ComponentBadgeItem badgeItem, ComponentName componentName, LauncherActivityInfo drawableChallengeIcon,
                                   LauncherUser user, boolean handleLabel, boolean cached) {
        AppCachedInfo appInfo = AppInfoCache.getInstance().getAppCachedInfo(componentName);
        Bitmap iconResource = null;

        // A non-default theme asks the theme's provider for an icon, which may still be null; only
        // the default theme allows the HD swap.
        if (!ThemeManager.getInstance().hasDefaultTheme()) {
            iconResource = ThemeManager
                    .getInstance().getIconProvider()
                    .fetchIconOrDefault(appInfo.componentName, appInfo.iconCache.icon);
        } else {
            // 联动高清图标，默认主题才允许联动
            applyHdIcon(badgeItem, appInfo);
        }

        // A null theme icon, including every default-theme case, falls back to the cached icon
        // wrapped by the theme manager.
        if (iconResource == null) {
            // 主题
            badgeItem.setIcon(ThemeManager
                    .getInstance().wrapIcon(appInfo.iconCache.icon));
        } else {
            badgeItem.setIcon(iconResource);
        }
        badgeItem.setTitle(appInfo.label);
        badgeItem.lowResIcon = false;
    }

    public synchronized void applyShortcutIcon(String packageName, LauncherUser user,
                                               boolean smallIcon, AppItemInfo shortcutInfo) {
        // Looks the entry up by package rather than component, so the shortcut shows that
        // package's cached icon and label.
        AppCachedInfo appInfo = AppInfoCache.getInstance()
                .findByPackage(packageName);

        shortcutInfo.icon = appInfo.iconCache.icon;
        shortcutInfo.setTitle(appInfo.label);
        shortcutInfo.lowResIcon = false;
        shortcutInfo.displayLabel = appInfo.label;

    }

    public Bitmap getDefaultIconBitmap(LauncherUser user) {
        return AppInfoCache.getInstance().getDefaultIcon();
    }

    /**
     * Returns whether the cache reports this bitmap as its default icon; nothing is stored.
     */
    public boolean cacheIcon(Bitmap icon, LauncherUser user) {
        return AppInfoCache.getInstance().isDefaultIcon(icon);
    }

    private void applyHdIcon(BadgeItem badgeItem, AppCachedInfo appInfo) {
        // A nonzero stored HD-icon theme id turns the swap off; 0, the default when unset, allows
        // it.
        int themeId = PrefUtils
                .getInt(LauncherApplication.getAppContext(), "hdicon.prefs",
                        "key_hd_icon_theme", 0);
        if (themeId != 0) {
            return;
        }

        // 高清图标处理
        int hdResId = cacheHelper
                .resolveIcon(badgeItem);
        // Zero means no HD resource exists for this item.
        if (hdResId == 0) {
            return;
        }

        // 保留原图
        if (appInfo.iconCache.originalBitmap == null) {
            // The original is saved only once, so repeated swaps never overwrite it with an
            // already swapped bitmap.
            appInfo.iconCache.originalBitmap = appInfo.iconCache.icon;
        }

        // The decoded HD bitmap replaces the shared cache entry's icon, so every later reader of
        // this entry sees it.
        appInfo.iconCache.icon = BitmapFactory.decodeResource(LauncherApplication
                .getAppContext().getResources(), hdResId);

        // 使用化了高清图标
        appInfo.iconCache.hdApplied = true;
    }
}
