/*
 * Resolves launcher theme resources from the current theme's ThemeData and fills any gaps with
 * built-in drawables and colors. The background, tools, settings and text getters each return a
 * cached field when it is set; otherwise they read the current theme through the ThemeManager
 * registry, fall back to defaults when the theme or that part is missing, and cache the result.
 * reset clears those caches and the icon renderer and config holder, so the next calls rebuild
 * from whatever theme is current then. applyWallpaper sets the theme's first wallpaper, records a
 * timestamp and then notifies listeners of a theme change.
 */
package launcher.guide;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.lanvavik.emo_launcher.R;

import java.util.List;

public class ThemeManager2 {
    /**
     * Resource ids from number_0 through number_9 in order, so index i holds number_i.
     */
    private static final int[] numberIconIds = new int[]{
            R.drawable.number_0,
            R.drawable.number_1,
            R.drawable.number_2,
            R.drawable.number_3,
            R.drawable.number_4,
            R.drawable.number_5,
            R.drawable.number_6,
            R.drawable.number_7,
            R.drawable.number_8,
            R.drawable.number_9,
    };
    private static Drawable defaultDrawable;
    private final Context context;
    private final ThemeManager themeRegistry;
    private Drawable background;

    private ColorStateList normalTint;

    private ColorStateList selectedTint;

    private IconDrawer settingsConfig;

    private ThemeTitleSet titleSet;

    private ThemeBoostSet boostSet;

    private ThemeWidgetSet widgetSet;

    private ToolsConfig toolsConfig;

    private ThemeTextConfig textConfig;

    private ThemeColorSet colorSet;

    private ThemeBackgroundSet backgroundSet;

    /**
     * Package-private: callers reach the instance through getInstance, which asks ThemeManager for
     * its theme core, and it uses that registry's context.
     */
    ThemeManager2(ThemeManager reg) {
        context = reg.getContext();
        themeRegistry = reg;
    }

    public static ThemeManager2 getInstance() {
        ThemeManager mgr = ThemeManager.getInstance();
        return mgr.getThemeCore();
    }

    /**
     * Get current theme instance
     */
    private ThemeData getCurrentTheme() {
        // Null when the registry has no current theme, which each getter treats as a signal to use
        // the defaults.
        ThemeHolder holder = themeRegistry.getCurrentThemeInstance();
        return holder != null ? holder.getThemeData() : null;
    }

    /**
     * Must run whenever the current theme changes, because each getter otherwise keeps returning
     * the values it cached from the old theme.
     */
    void reset() {
        background = null;
        normalTint = null;
        selectedTint = null;
        colorSet = null;
        boostSet = null;
        backgroundSet = null;
        settingsConfig = null;
        titleSet = null;
        widgetSet = null;
        toolsConfig = null;
        textConfig = null;
        ThemeIconRenderer.getInstance().reset();
        ThemeConfigHolder.getInstance().reset();
    }

    /**
     * After the first call the cached drawable is returned until reset; with no theme or no folder
     * background, the rectangle drawable is used.
     */
    public Drawable getBackgroundDrawable() {
        if (background != null) {
            return background;
        }

        ThemeData theme = getCurrentTheme();
        Drawable bg = theme != null ? theme.getFolderBackground() : null;
        if (bg == null) {
            bg = context.getResources().getDrawable(R.drawable.folder_bg_rect);
        }

        // cornerStyle 1 forces the rectangle background and overrides any theme folder background.
        // The settings config is read through getSettingsConfig(), which fills the cache if needed.
        if (getSettingsConfig().cornerStyle == 1) {
            bg = context.getResources().getDrawable(R.drawable.folder_bg_rect);
        }

        background = bg;

        return background;
    }

    /**
     * Uses the theme's tools config or a new empty one, replaces a color of 0 with white, and
     * completes each of the eight tool states through resolveToolState. The object obtained is
     * changed in place and then cached.
     */
    public ToolsConfig getToolsConfig() {
        if (toolsConfig != null) {
            return toolsConfig;
        }

        ToolsConfig config;
        ThemeData theme = getCurrentTheme();
        config = theme != null ? theme.getToolsConfig() : null;

        if (config == null) {
            config = new ToolsConfig();
        }

        Drawable defaultBg = config.background;
        if (config.color == 0) {
            config.color = Color.WHITE;
        }

        // Cellular and wifi share one on-state tint and torch has its own; all off-state tints and
        // the remaining tools' tints are white, and search uses the same icon for both states.
        config.cellular = resolveToolState(config.cellular, R.drawable.tool_cellular_on,
                R.drawable.tool_cellular_off, -11873409, Color.WHITE);
        config.wifi = resolveToolState(config.wifi, R.drawable.tool_wifi_on,
                R.drawable.tool_wifi_off, -11873409, Color.WHITE);
        config.torch = resolveToolState(config.torch, R.drawable.tool_torch_on,
                R.drawable.tool_torch_off, -15343, Color.WHITE);
        config.boost = resolveToolState(config.boost, R.drawable.tool_boost_yellow,
                R.drawable.tool_boost_green, Color.WHITE, Color.WHITE);
        config.search = resolveToolState(config.search, R.drawable.tool_search,
                R.drawable.tool_search, Color.WHITE, Color.WHITE);
        config.cpu = resolveToolState(config.cpu, R.drawable.tool_cpu_yellow,
                R.drawable.tool_cpu_green, Color.WHITE, Color.WHITE);
        config.cleaner = resolveToolState(config.cleaner, R.drawable.tool_cleaner_red,
                R.drawable.tool_cleaner_green, Color.WHITE, Color.WHITE);
        config.battery = resolveToolState(config.battery, R.drawable.tool_battery_yellow,
                R.drawable.tool_battery_red, Color.WHITE, Color.WHITE);

        toolsConfig = config;
        return toolsConfig;
    }

    /**
     * Fills only null fields, so a theme that sets just onIcon keeps it and gets the default
     * offIcon and both colors; a null state becomes a new ToolState with all four defaults. The
     * colors are compared to null, so 0 counts as a color that was set.
     */
    private ToolState resolveToolState(ToolState ts, int onIconId, int offIconId, int onTint, int offTint) {
        if (ts == null) {
            ts = new ToolState();
        }

        if (ts.onIcon == null) {
            ts.onIcon = DrawableUtils.getDrawable(context, onIconId);
        }

        if (ts.onColor == null) {
            ts.onColor = onTint;
        }

        if (ts.offIcon == null) {
            ts.offIcon = DrawableUtils.getDrawable(context, offIconId);
        }

        if (ts.offColor == null) {
            ts.offColor = offTint;
        }

        return ts;
    }

    /**
     * Not cached: each call asks the current theme again, and null means there is no theme.
     */
    public List<Wallpaper> getWallpapers() {
        ThemeData theme = getCurrentTheme();
        return theme != null ? theme.getWallpapers() : null;
    }

    public Wallpaper getFirstWallpaper() {
        List<Wallpaper> wps = getWallpapers();
        // Null when there is no theme, the list is null or the list is empty.
        return wps != null && wps.size() > 0 ? wps.get(0) : null;
    }

    /**
     * The "theme_wp_ts" timestamp is written even if setWallpaper throws, because it sits in
     * finally. In that case the exception propagates and the wallpaper change is not notified.
     */
    public void applyWallpaper() {
        try {
            setWallpaper();
        } finally {
            long now = SystemClock.elapsedRealtime();
            // elapsedRealtime counts from boot, so the stored value can only be compared with
            // readings taken since the same boot.
            PrefsStore.getInstance().putLong("theme_wp_ts", now);
        }
        ThemeChangeNotifier.getInstance().notifyChange(context);
    }

    private void setWallpaper() {
        Wallpaper wp = getFirstWallpaper();
        // Returns without setting anything when there is no wallpaper or its drawable is null;
        // applyWallpaper still stores the timestamp and sends the notification.
        if (wp == null) {
            return;
        }

        Drawable d = wp.getDrawable();
        if (d == null) {
            return;
        }

        WallpaperSetter wpSetter = new WallpaperSetter(context);
        long st = System.currentTimeMillis();
        wpSetter.setWallpaper(d, !wp.fixed);
    }

    /**
     * An empty IconDrawer is used when the theme has none, so this getter never returns null and
     * getBackgroundDrawable can read cornerStyle directly.
     */
    public IconDrawer getSettingsConfig() {
        if (settingsConfig != null) {
            return settingsConfig;
        }

        IconDrawer mt;
        ThemeData theme = getCurrentTheme();
        mt = theme != null ? theme.getIconDrawer() : null;

        if (mt == null) {
            mt = new IconDrawer();
        }

        settingsConfig = mt;
        return settingsConfig;
    }

    /**
     * Follows the same cache-or-default pattern; ThemeConfigHolder.loadSettings reads iconDrawer
     * from the object returned here.
     */
    public ThemeTextConfig getTextConfig() {
        if (textConfig != null) {
            return textConfig;
        }

        ThemeTextConfig config;
        ThemeData theme = getCurrentTheme();
        config = theme != null ? theme.getTextConfig() : null;
        if (config == null) {
            config = new ThemeTextConfig();
        }
        Drawable defaultVal = config.background;
        textConfig = config;
        return textConfig;
    }

}
