package com.bellara.xallauncher;

import android.view.View;
import android.view.ViewGroup;

import launcher.guide.ComponentBadgeItem;
import launcher.guide.LauncherItem;

/**
 * Takes items off the home screen: out of their folder or off their page, and out of the launcher
 * database.
 */
public class DeleteDropTarget {

    private DeleteDropTarget() {
    }

    /**
     * Deletes the item; view is its view on the home screen, which is taken away.
     *
     * @return true when the item was deleted
     */
    public static boolean deleteItem(Launcher launcher, LauncherItem item, View view) {
        if (item == null) {
            return false;
        }
        removeItem(launcher, item, view, true);
        return true;
    }

    /**
     * Takes the item out of its folder and its view off the home screen; its saved row is deleted
     * too when deleteFromDatabase is set.
     */
    public static void removeItem(Launcher launcher, LauncherItem item, View view,
                                  boolean deleteFromDatabase) {
        if (item instanceof ComponentBadgeItem && ((ComponentBadgeItem) item).folderInfo != null) {
            ((ComponentBadgeItem) item).folderInfo.removeItem((ComponentBadgeItem) item);
        }
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (deleteFromDatabase) {
            LauncherModel.deleteItemFromDatabase(launcher, item);
        }
    }
}
