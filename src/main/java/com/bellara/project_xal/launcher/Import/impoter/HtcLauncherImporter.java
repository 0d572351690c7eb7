/*
 * Reads an HTC Sense table with the stock importer's flow but its own type mapping. Unlike its
 * parent, a raw 6 is not read as a shortcut; it falls through and loadAllItems skips it.
 */
package com.bellara.project_xal.launcher.Import.impoter;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.Keep;

import launcher.guide.ImportSource;

/**
 * Launcher importer for HTC Sense
 */
public class HtcLauncherImporter extends AndroidLauncherImporter {
    @Keep
    public HtcLauncherImporter(Context context, ImportSource source) {
        super(context, source);
    }

    @Override
    protected int getItemType(Cursor c) {
        if (itemTypeColumn == -1) {
            return -1;
        }

        int itemType = c.getInt(itemTypeColumn);

        // type 3 is read as a folder
        switch (itemType) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 3:
                return 2;
        }

        // Other values, including a raw 2, are returned unchanged.
        return itemType;
    }
}
