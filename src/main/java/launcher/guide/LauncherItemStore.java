/*
 * Keeps launcher items in one SQLite table and turns rows back into item objects. save and delete
 * write single items through the one shared instance, and its synchronized methods run one at a
 * time. loadItems reads every row ordered by rank and builds folders and shortcuts. It attaches
 * each shortcut whose container is a loaded folder to that folder, then calls onLoadComplete on
 * contents before their folder. readShortcut fills in each shortcut's intent, rank and icon.
 */
package launcher.guide;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * The launcher's items database: one row per item in the "favorites" table, with the columns the
 * launcher importers read from other launchers (title, intent, container, screen, cellX, cellY,
 * spanX, spanY, itemType, iconPackage, iconResource, icon, options) and the folder rank.
 */
public class LauncherItemStore extends SQLiteOpenHelper {
    private static final String TABLE = "favorites";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static LauncherItemStore instance;

    private final Context context;

    /**
     * Keeps the application context, so the store holds no reference to the activity or service
     * that first asked for it.
     */
    public static synchronized LauncherItemStore getInstance(Context context) {
        if (instance == null) {
            instance = new LauncherItemStore(context.getApplicationContext());
        }
        return instance;
    }

    private LauncherItemStore(Context context) {
        // Opens the database file launcher.db at schema version 1. onCreate runs only when that
        // file does not yet exist.
        super(context, "launcher.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // subType, options, rank and sortOrder default to 0, so rows inserted without those
        // columns still read back as 0.
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "title TEXT,"
                + "intent TEXT,"
                + "container INTEGER,"
                + "screen INTEGER,"
                + "cellX INTEGER,"
                + "cellY INTEGER,"
                + "spanX INTEGER,"
                + "spanY INTEGER,"
                + "itemType INTEGER,"
                + "subType INTEGER NOT NULL DEFAULT 0,"
                + "iconPackage TEXT,"
                + "iconResource TEXT,"
                + "icon BLOB,"
                + "options INTEGER NOT NULL DEFAULT 0,"
                + "rank INTEGER NOT NULL DEFAULT 0,"
                + "sortOrder INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts the item, or rewrites its row when it already has one; a new item gets its row id.
     */
    public synchronized void save(LauncherItem item) {
        ContentValues values = new ContentValues();
        item.fillContentValues(context, values);
        SQLiteDatabase db = getWritableDatabase();
        // An id below 0, such as the default -1, means the item has no row yet.
        // SQLiteDatabase.insert returns -1 when the insert fails, which leaves the item looking
        // new, so the next save tries another insert.
        if (item.id < 0) {
            item.id = db.insert(TABLE, null, values);
        } else {
            // Putting _id makes CONFLICT_REPLACE replace the existing row with that id. If that
            // row was deleted in the meantime, it is inserted again under the same id.
            values.put("_id", item.id);
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Deletes the item's row; for a folder, the rows of its contents too.
     */
    public synchronized void delete(LauncherItem item) {
        // An item that was never saved has no row, so there is nothing to delete.
        if (item.id < 0) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {String.valueOf(item.id)};
        db.delete(TABLE, "_id=?", args);
        // Folder contents store the folder's id in their container column, so the same argument
        // removes them.
        if (item instanceof FolderInfo) {
            db.delete(TABLE, "container=?", args);
        }
    }

    /**
     * Reads every item. Shortcuts inside a folder go into its contents (ordered by rank) and are
     * not returned themselves; rows whose intent cannot be read are skipped.
     */
    @SuppressWarnings("unchecked")
    public synchronized ArrayList<LauncherItem> loadItems() {
        ArrayList<LauncherItem> items = new ArrayList<>();
        // Holds folders by row id, so shortcuts read before their folder can still be matched
        // after the loop.
        BadgeCollection<FolderInfo> folders = new BadgeCollection<>(10);
        ArrayList<ComponentBadgeItem> folderContents = new ArrayList<>();

        // Reads all columns ordered by rank, so shortcuts are added to their folders in rank
        // order. Rows with equal rank come back in no set order.
        Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "rank");
        try {
            while (c.moveToNext()) {
                int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
                LauncherItem item;
                // Item type 2 marks a folder, and every other type is read as a shortcut.
                if (itemType == 2) {
                    FolderInfo folder = new FolderInfo();
                    folder.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                    folder.options = c.getInt(c.getColumnIndexOrThrow("options"));
                    item = folder;
                } else {
                    ComponentBadgeItem shortcut = readShortcut(c);
                    if (shortcut == null) {
                        continue;
                    }
                    item = shortcut;
                }
                item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                item.itemType = itemType;
                item.subType = c.getInt(c.getColumnIndexOrThrow("subType"));
                item.container = c.getLong(c.getColumnIndexOrThrow("container"));
                item.screenId = c.getLong(c.getColumnIndexOrThrow("screen"));
                item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
                item.spanX = c.getInt(c.getColumnIndexOrThrow("spanX"));
                item.spanY = c.getInt(c.getColumnIndexOrThrow("spanY"));
                item.sortOrder = c.getInt(c.getColumnIndexOrThrow("sortOrder"));

                // A shortcut with a positive container belongs to a folder and is held back, while
                // -1 or any other value not above 0 keeps it at top level. For example, folder row
                // 5 and two shortcuts with container 5 at rank 0 and 1 give one returned folder
                // holding both.
                if (item instanceof FolderInfo) {
                    folders.put(item.id, (FolderInfo) item);
                    items.add(item);
                } else if (item.container > 0) {
                    folderContents.add((ComponentBadgeItem) item);
                } else {
                    items.add(item);
                }
            }
        } finally {
            c.close();
        }

        for (ComponentBadgeItem item : folderContents) {
            FolderInfo folder = folders.get(item.container);
            // Contents whose folder row is missing are dropped and never returned.
            if (folder != null) {
                folder.addItem(item, -1);
            }
        }
        // Contents run onLoadComplete before their folder, so when the folder's own call runs, its
        // contents have already finished loading.
        for (LauncherItem item : items) {
            if (item instanceof FolderInfo) {
                for (Object content : item.contents) {
                    ((LauncherItem) content).onLoadComplete();
                }
            }
            item.onLoadComplete();
        }
        return items;
    }

    private ComponentBadgeItem readShortcut(Cursor c) {
        Intent intent;
        try {
            // Any exception while parsing the stored URI, such as from a malformed string, drops
            // the row.
            intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow("intent")), 0);
        } catch (Exception e) {
            return null;
        }
        ComponentBadgeItem item = new ComponentBadgeItem(
                c.getString(c.getColumnIndexOrThrow("title")), intent);
        item.packageName = ComponentBadgeItem.getPackageName(intent);
        item.rank = c.getInt(c.getColumnIndexOrThrow("rank"));

        String iconPackage = c.getString(c.getColumnIndexOrThrow("iconPackage"));
        String iconResource = c.getString(c.getColumnIndexOrThrow("iconResource"));
        // Both names are kept as the shortcut's icon resource even when the drawable cannot be
        // loaded here.
        if (iconPackage != null && iconResource != null) {
            item.iconResource = new Intent.ShortcutIconResource();
            item.iconResource.packageName = iconPackage;
            item.iconResource.resourceName = iconResource;
            // getIdentifier with a null type and package expects a full name in package:type/name
            // form, and returns 0 when no such resource exists. The drawable is loaded only from
            // this app's own package.
            int resId = context.getResources().getIdentifier(iconResource, null, null);
            if (iconPackage.equals(context.getPackageName()) && resId != 0) {
                item.setDrawable(context.getDrawable(resId));
            }
        }
        byte[] data = c.getBlob(c.getColumnIndexOrThrow("icon"));
        if (data != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // A blob that cannot be decoded gives null, which leaves customIcon false and the icon
            // unset. A decoded blob marks the icon as custom.
            if (bitmap != null) {
                item.customIcon = true;
                item.setIcon(bitmap);
            }
        }
        return item;
    }
}
