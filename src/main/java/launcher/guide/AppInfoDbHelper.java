/*
 * Opens app_info.db with the apps, icons and stat tables and shares one connection through a
 * reference count with a delayed close. refCount starts at 1, meaning idle: acquire() raises it
 * and release() lowers it. When the count returns to 1, message 1 is scheduled five seconds later,
 * and it closes the helper only if nobody acquired it in the meantime. Any schema version change
 * drops and recreates all tables, so cached data is discarded rather than migrated.
 */
package launcher.guide;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Message;

public class AppInfoDbHelper extends SQLiteOpenHelper implements WeakCallbackHandler.MessageCallback {

    private static final String DATABASE_NAME = "app_info.db";
    private static final int DATABASE_VERSION = 2;
    private int refCount = 1;
    private Handler handler;

    public AppInfoDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        handler = WeakCallbackHandler.of(this);
    }

    /**
     * Throws only once the count has fallen to 0 or below; the delayed close() leaves the count at
     * 1, so the helper stays usable and reopens on the next getReadableDatabase or
     * getWritableDatabase call.
     */
    public void acquire() {
        synchronized (this) {
            if (refCount <= 0) {
                throw new IllegalStateException("attempt to re-open an already-closed object: " + this);
            }
            refCount++;
        }
    }

    public void release() {
        boolean ref = false;
        synchronized (this) {
            --refCount;
            if (refCount == 1) {
                ref = true;
            }
        }
        if (ref) {
            scheduleClose();
        }
    }

    /**
     * Removing the pending message first restarts the 5000 ms timer, so a burst of releases leads
     * to a single close after the last one.
     */
    private void scheduleClose() {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 5000);
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == 1) {
            synchronized (this) {
                // Rechecked under the lock so that an acquire made during the delay cancels the
                // close.
                if (refCount == 1) {
                    close();
                }
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createAppsTable(db);
        createIconsTable(db);
        createStatTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades and downgrades both discard the old data; dropAllTables recreates the schema
        // through onCreate.
        dropAllTables(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropAllTables(db);
    }

    /**
     * icon_id defaults to -1 when no icons row is linked.
     */
    private void createAppsTable(SQLiteDatabase db) {
        //check table exists,if it is not exists,create it
        db.execSQL("CREATE TABLE IF NOT EXISTS apps ("
                + "component TEXT NOT NULL PRIMARY KEY, "
                + "label TEXT, "
                + "icon_id INTEGER NOT NULL DEFAULT -1, "
                + "system_state TEXT" + ");");
    }

    private void createIconsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS icons ("
                + "_id INTEGER PRIMARY KEY, "
                + "icon BLOB, "
                + "pkg TEXT NOT NULL, "
                + "res_id INTEGER NOT NULL DEFAULT -1, "
                + "lastUpdated INTEGER NOT NULL DEFAULT 0, "
                + "version INTEGER NOT NULL DEFAULT 0);");
    }

    private void createStatTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS stat ("
                + "component TEXT NOT NULL PRIMARY KEY, "
                + "sun INTEGER NOT NULL DEFAULT 0, "
                + "mon INTEGER NOT NULL DEFAULT 0, "
                + "tues INTEGER NOT NULL DEFAULT 0, "
                + "wed INTEGER NOT NULL DEFAULT 0, "
                + "thur INTEGER NOT NULL DEFAULT 0, "
                + "fri INTEGER NOT NULL DEFAULT 0, "
                + "sat INTEGER NOT NULL DEFAULT 0, "
                + "total_count INTEGER NOT NULL DEFAULT 0, "
                + "lastTime INTEGER NOT NULL DEFAULT 0, "
                + "lastTimeReal INTEGER NOT NULL DEFAULT 0, "
                + "last_search_time INTEGER NOT NULL DEFAULT 0);");
    }

    private void dropAllTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS apps");
        db.execSQL("DROP TABLE IF EXISTS icons");
        db.execSQL("DROP TABLE IF EXISTS stat");
        onCreate(db);
    }
}
