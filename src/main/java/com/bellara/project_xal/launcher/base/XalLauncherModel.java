package com.bellara.project_xal.launcher.base;

import android.content.Context;
import android.os.Handler;

import com.bellara.xallauncher.LauncherModel;

import java.util.ArrayList;

import launcher.guide.AppDataManager;
import launcher.guide.AppItemInfo;
import launcher.guide.BadgeController;
import launcher.guide.ComponentBadgeItem;
import launcher.guide.FolderInfo;
import launcher.guide.LauncherItem;

/**
 * The launcher's model: LauncherModel, plus saving folders whose contents change and refreshing
 * the items of one container (after a theme change, for instance).
 */
public class XalLauncherModel extends LauncherModel {
    private final FolderTracker folderTracker = new FolderTracker();
    private final BadgeController badgeController = new BadgeController(workspaceItems);
    private Handler appsHandler;
    private int appsToken;

    public XalLauncherModel(Context context) {
        super(context);
    }

    public FolderTracker getFolderTracker() {
        return folderTracker;
    }

    /**
     * Sets the badges of the bound home screen items.
     */
    public BadgeController getBadgeController() {
        return badgeController;
    }

    /**
     * The apps launched last, the latest first: at most size of them.
     */
    public ArrayList<LauncherItem> getRecommendApps(int size) {
        return new ArrayList<LauncherItem>(AppDataManager.getInstance().getRecentApps(size, 1));
    }

    /**
     * Keeps the handler, which gets an empty message token each time the apps have been loaded
     * again.
     */
    public void bindHandler(Handler handler, int token) {
        appsHandler = handler;
        appsToken = token;
    }

    @Override
    protected void onAppsBound() {
        if (appsHandler != null) {
            appsHandler.sendEmptyMessage(appsToken);
        }
    }

    /**
     * Loads the apps and/or the home screen again and binds them to the launcher.
     */
    public void reload(boolean reloadApps, boolean reloadWorkspace) {
        load(reloadApps, reloadWorkspace);
    }

    /**
     * Tells the views of every loaded item in the container (the apps too) to redraw.
     */
    public void refreshContainer(long container) {
        for (LauncherItem item : new ArrayList<>(workspaceItems)) {
            if (item.container == container) {
                item.refreshState();
            }
        }
        for (AppItemInfo app : new ArrayList<>(apps)) {
            if (app.container == container) {
                app.refreshState();
            }
        }
    }

    /**
     * Saves a folder whose contents changed: the folder first, when it is new, then each item with
     * the folder as its container and its index as its rank.
     */
    public class FolderTracker {
        public void track(FolderInfo folder) {
            if (folder.id < 0) {
                updateItem(context, folder);
            }
            ArrayList<ComponentBadgeItem> contents = folder.contents;
            for (int i = 0; i < contents.size(); i++) {
                ComponentBadgeItem item = contents.get(i);
                item.container = folder.id;
                item.rank = i;
                updateItem(context, item);
            }
        }
    }
}
