package com.bellara.xallauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import launcher.guide.AppDataManager;
import launcher.guide.AppItemInfo;
import launcher.guide.AppLocaleManager;
import launcher.guide.BadgeCollection;
import launcher.guide.ComponentBadgeItem;
import launcher.guide.FolderInfo;
import launcher.guide.GridConfig;
import launcher.guide.ImportResult;
import launcher.guide.LauncherHolder;
import launcher.guide.LauncherImportFinder;
import launcher.guide.LauncherItem;
import launcher.guide.LauncherItemStore;
import launcher.guide.LauncherUser;
import launcher.guide.PackageChangeCallback;
import launcher.guide.ShortcutRegistry;

/**
 * Loads the installed apps and the saved home screen items on a worker thread, keeps the items in
 * the launcher database and hands the results to the launcher on the main thread. On the first
 * start, when nothing is saved, the home screen of the launcher used before is taken over
 * (LauncherImportFinder); when there is none to read, the dock gets the all apps entry in its middle and the first apps
 * around it, and the other apps are put on the home screen pages in label order.
 */
public class LauncherModel implements PackageChangeCallback {
    /**
     * Container ids of the home screen pages and of the dock.
     */
    public static final long CONTAINER_DESKTOP = -100;
    public static final long CONTAINER_HOTSEAT = -101;

    private static HandlerThread workerThread;

    protected final Context context;
    private final Handler worker;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Packages installed since the last load: their apps get a cell on the home screen.
     */
    private final Set<String> addedPackages = Collections.synchronizedSet(new HashSet<String>());
    private WeakReference<Callbacks> callbacks;

    /**
     * What was bound last: the home screen items (folders hold their contents) and the apps.
     */
    protected final ArrayList<LauncherItem> workspaceItems = new ArrayList<>();
    protected final ArrayList<AppItemInfo> apps = new ArrayList<>();

    /**
     * Told, on the main thread, what the model loaded.
     */
    public interface Callbacks {
        void onStartBinding();

        /**
         * Items to show on the given home screen pages (screen ids); modified items are already
         * shown and need their views refreshed.
         */
        void bindItemsAdded(ArrayList<Long> workspaceScreens, ArrayList<LauncherItem> added,
                            ArrayList<LauncherItem> modified, ArrayList<AppItemInfo> modifiedWidgets);

        /**
         * The installed apps, sorted by label.
         */
        void bindAppsAdded(ArrayList<AppItemInfo> apps);

        void onFinishBindingItems();
    }

    public LauncherModel(Context context) {
        this.context = context.getApplicationContext();
        worker = new Handler(getWorkerLooper());
        // the app list is told of a package change first, so the reload reads the new list
        AppDataManager.getInstance();
        AppLocaleManager.getInstance(this.context).registerListener(this);
    }

    /**
     * The looper of the launcher's background thread, which loads items and icons.
     */
    public static synchronized Looper getWorkerLooper() {
        if (workerThread == null) {
            workerThread = new HandlerThread("launcher-loader", Process.THREAD_PRIORITY_BACKGROUND);
            workerThread.start();
        }
        return workerThread.getLooper();
    }

    /**
     * Loads the apps and the home screen and binds them to the callbacks, which the model keeps
     * (weakly) for later reloads.
     */
    public void startLoader(Callbacks callbacks) {
        this.callbacks = new WeakReference<>(callbacks);
        load(true, true);
    }

    /**
     * Loads the chosen parts on the worker thread, then binds them on the main thread.
     */
    protected void load(final boolean loadApps, final boolean loadWorkspace) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                final ArrayList<AppItemInfo> loadedApps = loadApps || loadWorkspace
                        ? loadApps() : null;
                final ArrayList<LauncherItem> loadedItems = loadWorkspace
                        ? loadWorkspace(loadedApps) : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        bind(loadApps ? loadedApps : null, loadedItems);
                    }
                });
            }
        });
    }

    private void bind(ArrayList<AppItemInfo> loadedApps, ArrayList<LauncherItem> loadedItems) {
        Callbacks cb = callbacks != null ? callbacks.get() : null;
        if (loadedApps != null) {
            apps.clear();
            apps.addAll(loadedApps);
        }
        if (loadedItems != null) {
            workspaceItems.clear();
            workspaceItems.addAll(loadedItems);
        }
        if (cb == null) {
            return;
        }
        if (loadedItems != null) {
            cb.onStartBinding();
            ArrayList<Long> screens = new ArrayList<>();
            for (LauncherItem item : loadedItems) {
                if (item.container == CONTAINER_DESKTOP && !screens.contains(item.screenId)) {
                    screens.add(item.screenId);
                }
            }
            if (screens.isEmpty()) {
                // the home screen keeps its first page when every item is in the dock
                screens.add(0L);
            }
            Collections.sort(screens);
            cb.bindItemsAdded(screens, new ArrayList<>(loadedItems), new ArrayList<LauncherItem>(),
                    new ArrayList<AppItemInfo>());
        }
        if (loadedApps != null) {
            cb.bindAppsAdded(new ArrayList<>(loadedApps));
        }
        if (loadedItems != null) {
            cb.onFinishBindingItems();
        }
        if (loadedApps != null) {
            onAppsBound();
        }
    }

    /**
     * Called on the main thread after the apps were loaded again and handed to the launcher.
     */
    protected void onAppsBound() {
    }

    /**
     * The apps with a launcher activity (AppDataManager's list, sorted by label), with their
     * icons.
     */
    private ArrayList<AppItemInfo> loadApps() {
        ArrayList<AppItemInfo> result = new ArrayList<>(AppDataManager.getInstance().getAllApps());
        PackageManager pm = context.getPackageManager();
        for (AppItemInfo app : result) {
            if (app.getDrawable() == null) {
                app.setDrawable(loadActivityIcon(pm, app.componentName));
            }
            if (app.user == null) {
                app.user = LauncherUser.myUserHandle();
            }
        }
        return result;
    }

    /**
     * The saved home screen; on the first start the apps are laid out row by row over as many
     * pages as they need, and saved.
     */
    private ArrayList<LauncherItem> loadWorkspace(ArrayList<AppItemInfo> installedApps) {
        LauncherItemStore store = LauncherItemStore.getInstance(context);
        ArrayList<LauncherItem> items = store.loadItems();
        if (items.isEmpty() && installedApps != null) {
            // first start: the home screen of the launcher used before, as its importer read it
            ImportResult imported = LauncherImportFinder.importFromDefaultLauncher(context);
            for (FolderInfo folder : imported.items) {
                folder.id = -1;
                store.save(folder);
                for (ComponentBadgeItem content : folder.contents) {
                    content.id = -1;
                    content.container = folder.id;
                    store.save(content);
                }
                items.add(folder);
            }
            for (LauncherItem item : imported.extraItems) {
                item.id = -1;
                store.save(item);
                items.add(item);
            }
        }
        if (items.isEmpty() && installedApps != null) {
            GridConfig grid = LauncherHolder.getInstance().getGridConfig();
            int allAppsCell = grid.numColumns / 2;
            LauncherItem allApps = ShortcutRegistry.createShortcut(context, -12);
            allApps.container = CONTAINER_HOTSEAT;
            allApps.screenId = allAppsCell;
            allApps.cellX = allAppsCell;
            allApps.cellY = 0;
            store.save(allApps);
            items.add(allApps);
            int docked = Math.min(grid.numColumns - 1, installedApps.size());
            for (int i = 0; i < installedApps.size(); i++) {
                AppItemInfo app = installedApps.get(i);
                ComponentBadgeItem item = new ComponentBadgeItem(app.getTitle(), app.intent);
                item.packageName = app.packageName;
                if (i < docked) {
                    int cell = i < allAppsCell ? i : i + 1;
                    item.container = CONTAINER_HOTSEAT;
                    item.screenId = cell;
                    item.cellX = cell;
                    item.cellY = 0;
                } else {
                    placeOnDesktop(item, i - docked, grid);
                }
                store.save(item);
                items.add(item);
            }
        } else if (installedApps != null) {
            followInstalledApps(store, items, installedApps);
        }
        for (LauncherItem item : items) {
            if (item instanceof ComponentBadgeItem) {
                loadIcon((ComponentBadgeItem) item);
            } else if (item instanceof FolderInfo) {
                for (ComponentBadgeItem content : ((FolderInfo) item).contents) {
                    loadIcon(content);
                }
            }
        }
        return items;
    }

    /**
     * Takes the icons of apps no longer installed off the home screen and out of folders, and puts
     * each app installed since the last load that is on no page, in no folder and in no dock cell
     * in the first free cell of the pages (a new page when they are full). Both are saved.
     */
    private void followInstalledApps(LauncherItemStore store, ArrayList<LauncherItem> items,
                                     ArrayList<AppItemInfo> installedApps) {
        HashSet<String> installed = new HashSet<>();
        for (AppItemInfo app : installedApps) {
            installed.add(app.packageName);
        }
        GridConfig grid = LauncherHolder.getInstance().getGridConfig();
        int perPage = grid.numColumns * grid.numRows;
        HashSet<String> shown = new HashSet<>();
        HashSet<Long> taken = new HashSet<>();
        for (Iterator<LauncherItem> it = items.iterator(); it.hasNext(); ) {
            LauncherItem item = it.next();
            if (item instanceof FolderInfo) {
                for (ComponentBadgeItem content : new ArrayList<>(((FolderInfo) item).contents)) {
                    if (isRemovedApp(content, installed)) {
                        ((FolderInfo) item).removeItem(content);
                        store.delete(content);
                    } else {
                        shown.add(content.packageName);
                    }
                }
            } else if (isRemovedApp(item, installed)) {
                store.delete(item);
                it.remove();
                continue;
            } else if (item instanceof ComponentBadgeItem) {
                shown.add(((ComponentBadgeItem) item).packageName);
            }
            if (item.container == CONTAINER_DESKTOP) {
                for (int x = item.cellX; x < item.cellX + Math.max(1, item.spanX); x++) {
                    for (int y = item.cellY; y < item.cellY + Math.max(1, item.spanY); y++) {
                        taken.add(item.screenId * perPage + y * grid.numColumns + x);
                    }
                }
            }
        }
        long cell = 0;
        for (AppItemInfo app : installedApps) {
            if (shown.contains(app.packageName) || !addedPackages.remove(app.packageName)) {
                continue;
            }
            while (taken.contains(cell)) {
                cell++;
            }
            taken.add(cell);
            ComponentBadgeItem item = new ComponentBadgeItem(app.getTitle(), app.intent);
            item.packageName = app.packageName;
            placeOnDesktop(item, cell, grid);
            store.save(item);
            items.add(item);
        }
    }

    /**
     * Puts the item in the home screen's cell number cell, counted across the pages row by row.
     */
    private static void placeOnDesktop(LauncherItem item, long cell, GridConfig grid) {
        int perPage = grid.numColumns * grid.numRows;
        item.container = CONTAINER_DESKTOP;
        item.screenId = cell / perPage;
        item.cellX = (int) (cell % perPage) % grid.numColumns;
        item.cellY = (int) (cell % perPage) / grid.numColumns;
    }

    private boolean isRemovedApp(LauncherItem item, HashSet<String> installed) {
        if (!(item instanceof ComponentBadgeItem) || item.itemType != 0) {
            return false;
        }
        String pkg = ((ComponentBadgeItem) item).packageName;
        return pkg != null && !pkg.equals(context.getPackageName()) && !installed.contains(pkg);
    }

    /**
     * Gives a shortcut without an icon of its own the icon of the activity it opens.
     */
    private void loadIcon(ComponentBadgeItem item) {
        if (item.getDrawable() != null) {
            return;
        }
        item.setDrawable(loadActivityIcon(context.getPackageManager(), item.getComponentName()));
    }

    private static Drawable loadActivityIcon(PackageManager pm, ComponentName component) {
        Drawable icon = null;
        if (component != null) {
            try {
                icon = pm.getActivityIcon(component);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return icon != null ? icon : pm.getDefaultActivityIcon();
    }

    /**
     * Saves the item: a new row for a new item (which then gets its id), else its row rewritten.
     */
    public static void updateItem(Context context, LauncherItem item) {
        LauncherItemStore.getInstance(context).save(item);
    }

    /**
     * Deletes the item's row; a folder's contents go with it.
     */
    public static void deleteItemFromDatabase(Context context, LauncherItem item) {
        LauncherItemStore.getInstance(context).delete(item);
    }

    /**
     * The folder with the given id, made and added when there is none yet.
     */
    public static FolderInfo findOrMakeFolder(BadgeCollection<FolderInfo> folders, long id) {
        FolderInfo folder = folders.get(id);
        if (folder == null) {
            folder = new FolderInfo();
            folders.put(id, folder);
        }
        return folder;
    }

    /**
     * Any change to the installed packages reloads the apps and the home screen.
     */
    @Override
    public void onPackageRemoved(String packageName, LauncherUser user) {
        load(true, true);
    }

    @Override
    public void onPackageAdded(String packageName, LauncherUser user) {
        addedPackages.add(packageName);
        load(true, true);
    }

    @Override
    public void onPackageChanged(String packageName, LauncherUser user) {
        load(true, true);
    }

    @Override
    public void onPackagesAvailable(String[] packageNames, LauncherUser user, boolean replacing) {
        load(true, true);
    }

    @Override
    public void onPackagesUnavailable(String[] packageNames, LauncherUser user, boolean replacing) {
        load(true, true);
    }
}
