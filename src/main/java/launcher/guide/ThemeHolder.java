package launcher.guide;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.thememagic.launch.thememeta.ThemeBundleDesc;

import java.util.Collections;

/**
 * A loaded theme: the data it supplies. The default theme (a desc without a package) supplies
 * nothing, so the built-in looks apply. An installed theme supplies, by resource name in its
 * package: its icons (xml/appfilter, see IconPack), drawable/theme_wallpaper and
 * drawable/folder_bg.
 */
public class ThemeHolder {
    ThemeData themeData;
    private final Context context;
    private final ThemeBundleDesc desc;
    private IconPack icons;
    private boolean loaded;

    private ThemeHolder(Context context, ThemeBundleDesc desc) {
        this.context = context;
        this.desc = desc;
    }

    /**
     * Null when the theme's package is not installed. A lazy load reads the icon mapping on the
     * first icon lookup instead of now.
     */
    public static ThemeHolder load(Context context, ThemeBundleDesc desc, boolean lazy) {
        ThemeHolder holder = new ThemeHolder(context, desc);
        return holder.read(lazy) ? holder : null;
    }

    public ThemeData getThemeData() {
        return themeData;
    }

    public ThemeBundleDesc getDesc() {
        return desc;
    }

    /**
     * True from a successful load until release().
     */
    public synchronized boolean isLoaded() {
        return loaded;
    }

    public synchronized void release() {
        themeData = null;
        icons = null;
        loaded = false;
    }

    /**
     * Reads the theme's resources again, for the new configuration. A released holder stays
     * released.
     */
    public synchronized void refresh() {
        if (loaded) {
            read(false);
        }
    }

    /**
     * "ti_icons" gives the theme's IconPack, or null when the theme has no icons.
     */
    public synchronized Object getComponent(String name) {
        return "ti_icons".equals(name) ? icons : null;
    }

    private synchronized boolean read(boolean lazy) {
        ThemeData data = new ThemeData();
        IconPack pack = null;
        String pkg = desc.getThemePackageName();
        if (!TextUtils.isEmpty(pkg)) {
            Resources res;
            try {
                res = context.getPackageManager().getResourcesForApplication(pkg);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
            data.folderBackground = getDrawable(res, pkg, "folder_bg");
            Drawable wallpaper = getDrawable(res, pkg, "theme_wallpaper");
            if (wallpaper != null) {
                Wallpaper wp = new Wallpaper();
                wp.drawable = wallpaper;
                data.wallpapers = Collections.singletonList(wp);
            }
            pack = new IconPack(res, pkg);
            if (!lazy) {
                pack.preload();
            }
        }
        themeData = data;
        icons = pack;
        loaded = true;
        return true;
    }

    private static Drawable getDrawable(Resources res, String pkg, String name) {
        int id = res.getIdentifier(name, "drawable", pkg);
        if (id == 0) {
            return null;
        }
        try {
            return res.getDrawable(id, null);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
