/*
 * Reads another launcher's favorites table through a content provider and turns its rows into
 * shortcut items and folders for import. loadAllItems queries the source's dbUri and calls
 * readColumnIndices once so every reader knows which columns exist. It then dispatches each row on
 * getItemType to readShortcut or readFolder. Shortcuts on container -100 or -101 go straight to
 * extraItems, and all others are grouped under a folder keyed by their container id, which folder
 * rows then fill in. Subclasses adapt to other schemas by overriding the type mapping, the readers
 * and isIgnored.
 */
package com.bellara.project_xal.launcher.Import.impoter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanvavik.emo_launcher.R;
import com.bellara.xallauncher.LauncherModel;

import java.util.Collections;
import java.util.Comparator;

import launcher.guide.BadgeCollection;
import launcher.guide.BitmapUtils;
import launcher.guide.ComponentBadgeItem;
import launcher.guide.CursorCloser;
import launcher.guide.FolderInfo;
import launcher.guide.ImportResult;
import launcher.guide.ImportSource;
import launcher.guide.LauncherItem;
import launcher.guide.PrefUtils;
import launcher.guide.StatsReporter;

/**
 * The class is responsible to read import other launcher's data
 */
public abstract class BaseLauncherImporter {
    protected Context context;
    private ImportSource source;

    /**
     * Column indices are filled by readColumnIndices, and -1 means the column is absent from the
     * cursor. Each reader tests for -1 and skips that field, so the item keeps its default value.
     */
    int idColumn = -1;
    int titleColumn = -1;
    int intentColumn = -1;
    int containerColumn = -1;
    int screenColumn = -1;
    int cellXColumn = -1;
    int cellYColumn = -1;
    int spanXColumn = -1;
    int spanYColumn = -1;
    int itemTypeColumn = -1;
    int iconPackageColumn = -1;
    int iconResourceColumn = -1;
    int iconColumn = -1;
    int optionsColumn = -1;

    @Keep
    public BaseLauncherImporter(Context context, ImportSource source) {
        this.context = context;
        this.source = source;
    }

    int getColumnIndex(final Cursor cursor, final String columnName) {
        return cursor.getColumnIndex(columnName);
    }

    /**
     * Read column indices of interesting fields
     */
    protected void readColumnIndices(final Cursor c) {
        // This must run before any getItemType, getContainerId or read call, since they all depend
        // on these indices.
        idColumn = getColumnIndex(c, "_id");
        titleColumn = getColumnIndex(c, "title");
        intentColumn = getColumnIndex(c, "intent");
        containerColumn = getColumnIndex(c, "container");
        screenColumn = getColumnIndex(c, "screen");
        cellXColumn = getColumnIndex(c, "cellX");
        cellYColumn = getColumnIndex(c, "cellY");
        spanXColumn = getColumnIndex(c, "spanX");
        spanYColumn = getColumnIndex(c, "spanY");
        itemTypeColumn = getColumnIndex(c, "itemType");
        iconPackageColumn = getColumnIndex(c, "iconPackage");
        iconResourceColumn = getColumnIndex(c, "iconResource");
        iconColumn = getColumnIndex(c, "icon");
        // options is looked up directly on the cursor rather than through getColumnIndex, so an
        // override of getColumnIndex does not affect it.
        optionsColumn = c.getColumnIndex("options");
    }

    /**
     * Read the item type from cursor
     */
    protected int getItemType(final Cursor c) {
        // Without an itemType column every row maps to -1, which loadAllItems skips.
        if (itemTypeColumn == -1) {
            return -1;
        }

        final int itemType = c.getInt(itemTypeColumn);

        // Each case returns its own value and other values pass through, so the raw value always
        // comes back here. Subclasses override this to translate other numbering.
        switch (itemType) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
        }

        return itemType;
    }

    /**
     * Read the container type from cursor
     */
    protected int getContainerId(final Cursor c) {
        // With no container column this returns -1. Such shortcuts are neither -100 nor -101, so
        // loadAllItems groups them under folder key -1.
        if (containerColumn == -1) {
            return -1;
        }

        final int container = c.getInt(containerColumn);

        // -101 and -100 mark the hotseat and desktop for loadAllItems. Any other value is returned
        // as is and used as a folder key.
        switch (container) {
            case -101:
                return -101;
            case -100:
                return -100;
        }

        return container;
    }

    protected ComponentBadgeItem readShortcut(Cursor c) {
        // A shortcut needs both a title and an intent column; without either the row yields null
        // and is dropped.
        if (titleColumn == -1 || intentColumn == -1) {
            return null;
        }

        final String title = c.getString(titleColumn);
        final String intentStr = c.getString(intentColumn);
        Intent intent = null;

        try {
            // A string that parseUri rejects throws; the exception is swallowed, intent stays
            // null, and the row is dropped below.
            intent = Intent.parseUri(intentStr, 0);
        } catch (Exception ignored) {
        }

        if (intent == null) {
            return null;
        }

        ComponentBadgeItem item = new ComponentBadgeItem<>(title, intent);
        item.packageName = ComponentBadgeItem.getPackageName(intent);

        if (idColumn != -1) {
            item.id = c.getInt(idColumn);
        }

        // The container comes from getContainerId, so a subclass's container mapping applies here
        // too.
        item.container = getContainerId(c);

        if (screenColumn != -1) {
            item.screenId = c.getInt(screenColumn);
        }

        if (cellXColumn != -1) {
            item.cellX = c.getInt(cellXColumn);
        }

        if (cellYColumn != -1) {
            item.cellY = c.getInt(cellYColumn);
        }

        if (spanXColumn != -1) {
            item.spanX = c.getInt(spanXColumn);
        }

        if (spanYColumn != -1) {
            item.spanY = c.getInt(spanYColumn);
        }

        String iconPackage = null;
        String iconResource = null;

        if (-1 != iconPackageColumn) {
            iconPackage = c.getString(iconPackageColumn);
        }

        if (-1 != iconResourceColumn) {
            iconResource = c.getString(iconResourceColumn);
        }

        // A resource reference with both package and resource name takes precedence over an
        // embedded icon blob, and customIcon is set false for it.
        if (iconPackage != null && iconResource != null) {
            item.iconResource = new Intent.ShortcutIconResource();
            item.iconResource.packageName = iconPackage;
            item.iconResource.resourceName = iconResource;
            item.customIcon = false;
        } else if (-1 != iconColumn) {
            // The blob is decoded, then passed through BitmapUtils.createIconBitmap. Any exception
            // drops the whole shortcut, not just its icon.
            byte[] data = c.getBlob(iconColumn);

            if (data != null) {
                Bitmap bitmap;

                try {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    bitmap = BitmapUtils.createIconBitmap(bitmap, context);
                } catch (Exception e) {
                    return null;
                }

                // customIcon is true only when a bitmap came out of the two calls above.
                item.customIcon = bitmap != null;
                item.setIcon(bitmap);
            }
        }

        return item;
    }

    protected FolderInfo readFolder(Cursor c) {
        FolderInfo folder = new FolderInfo();

        if (titleColumn != -1) {
            final String title = c.getString(titleColumn);
            // An empty or null title falls back to the app's folder_name string. With no title
            // column the title is left unset.
            folder.setTitle(TextUtils.isEmpty(title) ? context.getString(R.string.folder_name) : title);
        }

        folder.container = getContainerId(c);

        if (screenColumn != -1) {
            folder.screenId = c.getInt(screenColumn);
        }

        if (cellXColumn != -1) {
            folder.cellX = c.getInt(cellXColumn);
        }

        if (cellYColumn != -1) {
            folder.cellY = c.getInt(cellYColumn);
        }

        // The row id becomes the folder id, which loadAllItems uses as the key that shortcut rows
        // reach through their container.
        if (idColumn != -1) {
            folder.id = c.getInt(idColumn);
        }

        if (spanXColumn != -1) {
            folder.spanX = c.getInt(spanXColumn);
        }

        if (spanYColumn != -1) {
            folder.spanY = c.getInt(spanYColumn);
        }

        if (optionsColumn != -1) {
            folder.options = c.getInt(optionsColumn);
        }

        return folder;
    }

    public ImportResult loadAllItems() {
        // query may return null. Then no rows are read, yet the sorting, preference writes and
        // count report below still run with a count of 0.
        final Cursor c = context.getContentResolver().query(source.dbUri, null, null,
                null, null);
        final ImportResult result = new ImportResult();
        // Shortcut rows use their container and folder rows use their own id as the key for
        // findOrMakeFolder. A folder's contents and its own fields are thus collected under the
        // same id, whichever row comes first.
        final BadgeCollection<FolderInfo> folderItems = new BadgeCollection<>(10);
        boolean hasFolder = false;

        if (c != null) {
            readColumnIndices(c);
            StatsReporter.reportEvent(0x2025375);

            while (c.moveToNext()) {
                switch (getItemType(c)) {
                    // application or shortcut
                    case 0:
                    case 1: {
                        ComponentBadgeItem shortcut = readShortcut(c);

                        // Rows that could not be read as a shortcut, or that a subclass ignores,
                        // add nothing to the result.
                        if (shortcut == null || isIgnored(shortcut)) {
                            break;
                        }

                        // desktop or hotseat
                        if (shortcut.container == -100 ||
                                shortcut.container == -101) {
                            result.extraItems.add(shortcut);
                        } else {
                            // Any container other than -100 or -101 is treated as the id of a
                            // folder row, and the shortcut is appended to that folder.
                            FolderInfo f = LauncherModel.findOrMakeFolder(folderItems, shortcut.container);
                            f.addItem(shortcut, -1);
                        }

                        break;
                    }

                    // folder
                    case 2: {
                        FolderInfo folder = readFolder(c);

                        if (folder != null) {
                            FolderInfo f = LauncherModel.findOrMakeFolder(folderItems, folder.id);
                            // copyFrom puts the folder row's own fields into the entry, which may
                            // already hold shortcuts.
                            f.copyFrom(folder);
                        }

                        // hasFolder is set for every folder-type row, including one for which
                        // readFolder returns null.
                        hasFolder = true;
                        break;
                    }

                    default:
                        break;
                }
            }

            if (hasFolder) {
                // This flag is written only when at least one folder-type row was seen.
                PrefUtils.putBoolean(context,
                        "l_core_sp",
                        "s_k_u_a_i_o_l_d", true);
            }
        }

        // Each folder's contents are sorted by position before the folder is added to
        // result.items.
        PositionComparator comparator = new PositionComparator();

        for (FolderInfo f : folderItems) {
            Collections.sort(f.contents, comparator);
            result.items.add(f);
        }

        // Folders in result.items are ordered by position, while extraItems keeps row order.
        Collections.sort(result.items, new PositionComparator());
        final int count = result.items.size();
        final Bundle bundle = new Bundle();
        // The folder count and a list of folder ids, each followed by ";", are saved together. For
        // example, ids 3 and 7 give the string "3;7;".
        bundle.putInt("sp_r_f_c_f_o_d", count);
        StringBuilder builder = new StringBuilder();

        for (FolderInfo f : result.items) {
            builder.append(f.id);
            builder.append(";");
        }

        bundle.putString("s_k_r_f_i_c", builder.toString());
        PrefUtils.putAll(context, "l_core_sp", bundle);
        StatsReporter.reportCount(0x2025275, "count_l", count);
        // The cursor is closed only after all rows and preference writes are done.
        CursorCloser.close(c);

        return result;
    }

    /**
     * This does nothing here; NewLauncherImporter calls it from its getItemType.
     */
    void skipRow(Cursor c) {}

    /**
     * Hook for subclasses to drop shortcuts; the base class keeps every readable one.
     */
    protected boolean isIgnored(ComponentBadgeItem sItem) {
        return false;
    }

    /**
     * Orders items by screen, then row, then column by folding position into one number: cellX +
     * cellY*100 + screenId*10000. For example, screen 1, cellY 2, cellX 3 gives 10203. This order
     * holds only while cellX and cellY stay below 100, and the long multipliers keep the screen
     * term from overflowing int.
     */
    static class PositionComparator<T extends LauncherItem> implements Comparator<T> {
        private PositionComparator() {}

        @Override
        public int compare(T lhs, T rhs) {
            return this.comparePosition(lhs, rhs);
        }

        public int comparePosition(T lhs, T rhs) {
            long pos1 = lhs.cellX
                    + lhs.cellY * 100
                    + lhs.screenId * 100L * 100L;
            long pos2 = rhs.cellX
                    + rhs.cellY * 100
                    + rhs.screenId * 100L * 100L;
            return pos1 < pos2 ? -1 : pos1 == pos2 ? 0 : 1;
        }
    }
}
