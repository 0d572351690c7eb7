/*
 * Keeps the wallpapers set from the store in one SQLite table and maps rows to and from
 * WallpaperItem through the inner WallpaperDao. The DAO is an inner class, so its queries use this
 * helper's database, which SQLiteOpenHelper opens on the first getReadableDatabase or
 * getWritableDatabase call. getAll reads every row and insert writes one, stamping it with the
 * current time.
 */
package com.elbelix.customize.requests.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.WallpaperItem;

/**
 * The theme store's database of the wallpapers set from the store: one row per wallpaper with its
 * id, type, title, image URLs (or the gallery picture's path) and when it was set.
 */
public class ThemeWallpaperDb extends SQLiteOpenHelper {
    private final WallpaperDao wallpaperDao = new WallpaperDao();

    public ThemeWallpaperDb(Context context) {
        // Version 1 of theme_wallpaper.db. SQLiteOpenHelper runs onCreate when the file is first
        // created and would call onUpgrade only if this number rose.
        super(context, "theme_wallpaper.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, which is what lets insert's CONFLICT_REPLACE overwrite an earlier
        // row of the same id. last_modified holds milliseconds from System.currentTimeMillis.
        db.execSQL("CREATE TABLE wallpaper (id INTEGER PRIMARY KEY, type INTEGER, title TEXT, url TEXT,"
                + " turl TEXT, gallery_img_path TEXT, last_modified INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public WallpaperDao wallpaperDao() {
        return wallpaperDao;
    }

    public class WallpaperDao {

        public List<WallpaperItem> getAll() {
            List<WallpaperItem> items = new ArrayList<>();
            // Null columns, selection and order ask for every column of every row with no sort, so
            // the list follows whatever order SQLite returns.
            Cursor cursor = getReadableDatabase().query("wallpaper", null, null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    WallpaperItem item = new WallpaperItem();
                    // Each column index is looked up by name, so these reads depend on the names
                    // in onCreate, not on column order.
                    item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    item.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    item.setTurl(cursor.getString(cursor.getColumnIndex("turl")));
                    item.setGalleryImgPath(cursor.getString(cursor.getColumnIndex("gallery_img_path")));
                    item.setLastModified(cursor.getLong(cursor.getColumnIndex("last_modified")));
                    items.add(item);
                }
            } finally {
                // Closed in finally so the cursor is released even if a read throws.
                cursor.close();
            }
            return items;
        }

        /**
         * Saves the wallpaper, replacing an earlier row of the same id, as set now.
         */
        public void insert(WallpaperItem item) {
            ContentValues values = new ContentValues();
            values.put("id", item.getId());
            values.put("type", item.getType());
            values.put("title", item.getTitle());
            values.put("url", item.getUrl());
            values.put("turl", item.getTurl());
            values.put("gallery_img_path", item.getGalleryImgPath());
            // Any last-modified value the item carries is not used here; the row always gets the
            // time of this call.
            values.put("last_modified", System.currentTimeMillis());
            getWritableDatabase().insertWithOnConflict("wallpaper", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
