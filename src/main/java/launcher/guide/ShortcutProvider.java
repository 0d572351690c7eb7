package launcher.guide;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.UserHandle;

import java.util.List;

/**
 * Abstraction over app shortcuts. getInstance picks a LauncherApps based implementation or a no-op
 * one. The no-op one returns null instead of a list from every query, so callers must handle null.
 */
public abstract class ShortcutProvider {

    /**
     * Reports whether the most recent LauncherApps call made through this provider succeeded. The
     * no-op provider always returns false.
     */
    abstract public boolean isLastCallOk();

    /**
     * <p>Returns shortcuts that are published by an application.</p>
     * {@link LauncherApps#getShortcuts(LauncherApps.ShortcutQuery query, UserHandle user)}
     */
    abstract public List<ShortcutItem> getShortcutsForActivity(ComponentName activity, List<String> queryShortcutIds, UserHandle user);

    abstract public void startShortcut(String packageName, String id, Rect sourceBounds, Bundle startActivityOptions,
                                       UserHandle user);

    /**
     * <p>Returns icon for the specified shortcut.</p>
     * {@link LauncherApps#getShortcutIconDrawable(ShortcutInfo, int density)}
     */
    abstract public Drawable getIcon(ShortcutItem shortcut, int density);

    /**
     * <p>Returns the pinned shortcuts of an application.</p>
     * {@link LauncherApps#getShortcuts(LauncherApps.ShortcutQuery query, UserHandle user)}
     */
    abstract public List<ShortcutItem> getShortcutsForPackage(String packageName, UserHandle user);

    /**
     * <p>Returns all shortcuts that are visible to the caller.</p>
     * {@link LauncherApps#getShortcuts(LauncherApps.ShortcutQuery query, UserHandle user)}
     */
    abstract public List<ShortcutItem> getAllShortcuts(UserHandle user);

    /**
     * {@link LauncherApps#pinShortcuts(String packageName, List shortcuts, UserHandle user)}
     */
    abstract public void unpinShortcut(ShortcutKey shortcutKey);

    /**
     * {@link LauncherApps#pinShortcuts(String packageName, List shortcuts, UserHandle user)}
     */
    abstract public void pinShortcut(ShortcutKey shortcutKey);

    /**
     * {@link LauncherApps#hasShortcutHostPermission()}
     */
    abstract public boolean hasShortcutHostPermission();


    /**
     * One instance per process, created lazily. Only the context from the first call is used;
     * later contexts are ignored.
     */
    private static final Object lock = new Object();
    private static ShortcutProvider instance;

    /**
     * Returns the shared provider: a LauncherApps based one where
     * {@link ShortcutCompat#isSupported()} holds, otherwise a no-op one.
     *
     * @param context Context to use for shortcut items
     */
    public static ShortcutProvider getInstance(Context context) {
        // The lock ensures concurrent first calls create only one instance.
        synchronized (lock) {
            if (instance == null) {
                if (ShortcutCompat.isSupported()) {
                    instance = new LauncherAppsProvider(context);
                } else {
                    instance = new NoOpShortcutProvider();
                }
            }
            return instance;
        }
    }
}
