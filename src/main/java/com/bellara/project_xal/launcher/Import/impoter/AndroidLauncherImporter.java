/*
 * Reads a stock Android launcher table through the base import loop. It changes only how the raw
 * itemType value is turned into the codes 0, 1 and 2 that loadAllItems dispatches on.
 */
package com.bellara.project_xal.launcher.Import.impoter;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.Keep;

import launcher.guide.ImportSource;

/**
 * Launcher importer for Android stock Launcher
 */
public class AndroidLauncherImporter extends BaseLauncherImporter {
    @Keep
    public AndroidLauncherImporter(Context context, ImportSource source) {
        super(context, source);
    }

    @Override
    protected int getItemType(Cursor c) {
        if (itemTypeColumn == -1) {
            return -1;
        }

        int itemType = c.getInt(itemTypeColumn);

        // types 1 and 6 are read as shortcuts, type 3 as a folder
        switch (itemType) {
            case 0:
                return 0;
            case 1:
            case 6:
                return 1;
            case 3:
                return 2;
        }

        // Other values, including a raw 2, are returned unchanged. A raw 2 therefore still reaches
        // the folder branch, and anything else falls to the default case and is skipped.
        return itemType;
    }
}
