/*
 * Keeps a process-wide registry of AppItem objects grouped by package name, so the installed state
 * can be changed for every item of one package at once. createItem makes a new item on every call
 * and adds it to its package's set. setInstalledByPackage later walks that set. Both methods are
 * synchronized on the class because the per-package sets are plain HashSets.
 */
package launcher.guide;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AppCategoryManager {
    /**
     * Maps each package name to every item created for it. The outer map is concurrent, but the
     * inner sets are only touched inside the synchronized methods.
     */
    private static final ConcurrentHashMap<String, Set<AppItem>> categoryMap = new ConcurrentHashMap<>();

    public static final AppTag defaultCategory = new AppTag();

    static {
        // Level -999 lies outside the 1..9 range that AppTag treats as valid, so this tag is
        // displayable only through its name.
        defaultCategory.setLevel(-999);
        defaultCategory.setName("Default Category");
    }

    public static synchronized AppItem createItem(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            // Null and empty names share the empty-string key, because ConcurrentHashMap rejects
            // null keys.
            packageName = "";
        }
        String key = keyOf(packageName);
        Set<AppItem> items = categoryMap.get(key);
        if (items == null) {
            items = new HashSet<>();
            categoryMap.put(key, items);
        }
        // A new item is made even when items already exist for the package. AppItem keeps identity
        // equality, so every one of them stays in the set and later receives setInstalledByPackage
        // updates.
        AppItem item = new AppItem(packageName);
        // Items for this app's own package start as installed.
        if (AppContextHolder.getContext().getPackageName().equals(packageName)) {
            item.setInstalled(true);
        }
        items.add(item);
        return item;
    }

    public static synchronized void setInstalledByPackage(String packageName, boolean installed) {
        String key = keyOf(packageName);
        Set<AppItem> items = categoryMap.get(key);
        // Packages with no created items are ignored and nothing is added.
        if (items != null) {
            for (AppItem item : items) {
                item.setInstalled(installed);
            }
        }
    }

    /**
     * The key is the package name unchanged.
     */
    private static String keyOf(String packageName) {
        return packageName;
    }
}
