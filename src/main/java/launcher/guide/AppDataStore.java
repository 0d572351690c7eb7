/*
 * Caches launcher app entries and their launch statistics in the SQLite database managed by
 * AppInfoDbHelper. The data lives in three tables: apps keyed by component, icons referenced from
 * apps through icon_id, and stat keyed by component. Readers join the tables and map each row onto
 * AppCachedInfo and its iconCache and usageInfo parts. Writers insert the icons row first and then
 * point the apps row at the new icon id. Each data method brackets its work with
 * dbHelper.acquire() and a release() in finally, which keeps the helper's reference count above
 * idle so its delayed close cannot run mid-query. Exceptions are caught inside each method and
 * become a null, -1, 0 or false result, or are dropped, rather than propagated.
 */
package launcher.guide;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AppDataStore {
    /**
     * Shared by every method; its acquire/release counting decides when the connection is closed
     * after a period with no users.
     */
    private AppInfoDbHelper dbHelper;

    public AppDataStore(Context context) {
        dbHelper = new AppInfoDbHelper(context);
    }

    /**
     * Returns one AppCachedInfo per apps row, with icon and stat columns filled from left joins so
     * apps lacking an icon or stat row are still listed. Returns null, not an empty list, when the
     * table has no rows or when the query fails before the list is created. A failure during the
     * loop returns the rows read so far.
     */
    public ArrayList<AppCachedInfo> getAllApps() {
        Cursor cursor = null;
        ArrayList<AppCachedInfo> apps = null;
        try {
            dbHelper.acquire();
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            StringBuilder queryBuilder = new StringBuilder(100);
            queryBuilder.append("SELECT ");
            queryBuilder.append("apps.component");
            queryBuilder.append(",label");
            queryBuilder.append(",system_state");
            queryBuilder.append(",icon");
            queryBuilder.append(",pkg");
            queryBuilder.append(",res_id");
            queryBuilder.append(",lastUpdated");
            queryBuilder.append(",version");
            // freqCount is the weekly total of the seven day columns, e.g. sun=1, mon=2 and the
            // rest 0 gives 3; for an app with no stat row the joined columns are NULL and so is
            // the sum.
            queryBuilder.append(",(sun+");
            queryBuilder.append("mon+");
            queryBuilder.append("tues+");
            queryBuilder.append("wed+");
            queryBuilder.append("thur+");
            queryBuilder.append("fri+");
            queryBuilder.append("sat)");
            queryBuilder.append(" as freqCount");
            queryBuilder.append(",total_count");
            queryBuilder.append(",lastTimeReal");
            queryBuilder.append(",last_search_time");
            // icon_id = _id needs no table prefix because only icons has _id, while component
            // needs the apps. prefix since both apps and stat have that column.
            queryBuilder.append(" from (apps");
            queryBuilder.append(" left join icons");
            queryBuilder.append(" on icon_id = _id)");
            queryBuilder.append(" left join stat");
            queryBuilder.append(" on apps.component");
            queryBuilder.append(" = stat.component");
            queryBuilder.append(";");

            cursor = db.rawQuery(queryBuilder.toString(), null);

            if (null != cursor && cursor.getCount() > 0) {

                // The selected apps.component comes back as a result column named component, so
                // this lookup finds it.
                int componentNameCol = cursor.getColumnIndex("component");
                int appNameCol = cursor.getColumnIndex("label");
                int stateCol = cursor.getColumnIndex("system_state");
                int bitmapCol = cursor.getColumnIndex("icon");
                int pkgCol = cursor.getColumnIndex("pkg");
                int resIdCol = cursor.getColumnIndex("res_id");
                int lastUpdatedCol = cursor.getColumnIndex("lastUpdated");
                int versionCol = cursor.getColumnIndex("version");
                int freqCountCol = cursor.getColumnIndex("freqCount");
                int totalCountCol = cursor.getColumnIndex("total_count");
                int lastTimeRealCol = cursor.getColumnIndex("lastTimeReal");
                int lastSearchTimeCol = cursor.getColumnIndex("last_search_time");

                apps = new ArrayList<>(cursor.getCount());

                while (cursor.moveToNext()) {
                    AppCachedInfo info = new AppCachedInfo();
                    info.componentName = cursor.getString(componentNameCol);
                    info.label = cursor.getString(appNameCol);
                    // The system_state column is read into locale, matching insertApp, which
                    // writes locale into system_state.
                    info.locale = cursor.getString(stateCol);
                    info.iconCache.icon = IconBlobUtil.fromBlob(cursor.getBlob(bitmapCol));
                    info.iconCache.pkg = cursor.getString(pkgCol);
                    info.iconCache.resId = cursor.getInt(resIdCol);
                    info.iconCache.lastUpdateTime = cursor.getLong(lastUpdatedCol);
                    info.iconCache.versionCode = cursor.getInt(versionCol);

                    info.usageInfo.weeklyLaunchCount = cursor.getLong(freqCountCol);
                    info.usageInfo.lastLaunchTime = cursor.getLong(lastTimeRealCol);
                    info.usageInfo.totalLaunchCount = cursor.getLong(totalCountCol);
                    // usageTotal is taken from last_search_time, which recordLaunch sets only for
                    // launches flagged as searches.
                    info.usageInfo.usageTotal = cursor.getLong(lastSearchTimeCol);
                    apps.add(info);
                }
            }
        } catch (Exception e) {
        } finally {
            // Runs on success and on every caught failure, so the cursor is closed and the
            // reference taken by acquire() is given back on both paths.
            CursorCloser.close(cursor);
            dbHelper.release();
        }
        return apps;
    }

    /**
     * Reads only the stat row for one component and returns its weekly, total, last-launch and
     * last-search figures. Returns null when the component has no stat row or the query throws.
     * Unlike getApp, it needs no apps row.
     */
    public AppUsageInfo getStatsFor(String componentName) {
        Cursor cursor = null;
        AppUsageInfo statsData = null;
        try {
            dbHelper.acquire();
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            StringBuilder queryBuilder = new StringBuilder(100);
            queryBuilder.append("SELECT ");
            queryBuilder.append("(sun+");
            queryBuilder.append("mon+");
            queryBuilder.append("tues+");
            queryBuilder.append("wed+");
            queryBuilder.append("thur+");
            queryBuilder.append("fri+");
            queryBuilder.append("sat)");
            queryBuilder.append(" as freqCount");

            queryBuilder.append(",total_count");
            queryBuilder.append(",lastTimeReal");
            queryBuilder.append(",last_search_time");
            queryBuilder.append(" from stat");
            queryBuilder.append(" where component");
            queryBuilder.append(" = ?");
            queryBuilder.append(";");

            // The component is bound as a ? argument, so names containing quotes or slashes need
            // no escaping.
            cursor = db.rawQuery(queryBuilder.toString(), new String[]{componentName});

            if (null != cursor && cursor.getCount() > 0) {
                // component is the stat primary key, so at most one row matches and only the first
                // is read.
                if (cursor.moveToNext()) {

                    int freqCountCol = cursor.getColumnIndex("freqCount");

                    int totalCountCol = cursor.getColumnIndex("total_count");
                    int lastTimeCol = cursor.getColumnIndex("lastTimeReal");
                    int usageTotalCol = cursor.getColumnIndex("last_search_time");

                    statsData = new AppUsageInfo();

                    statsData.weeklyLaunchCount = cursor.getLong(freqCountCol);
                    statsData.lastLaunchTime = cursor.getLong(lastTimeCol);
                    statsData.totalLaunchCount = cursor.getLong(totalCountCol);
                    statsData.usageTotal = cursor.getLong(usageTotalCol);
                }
            }
        } catch (Exception e) {
        } finally {
            CursorCloser.close(cursor);
            dbHelper.release();
        }
        return statsData;
    }

    /**
     * Same join and field mapping as getAllApps, restricted to one component; returns null when no
     * apps row matches or on any error.
     */
    public AppCachedInfo getApp(String componentName) {
        Cursor cursor = null;
        AppCachedInfo info = null;
        try {
            dbHelper.acquire();
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            StringBuilder queryBuilder = new StringBuilder(100);
            queryBuilder.append("SELECT ");
            queryBuilder.append("apps.component");
            queryBuilder.append(",label");
            queryBuilder.append(",system_state");
            queryBuilder.append(",icon");
            queryBuilder.append(",pkg");
            queryBuilder.append(",res_id");
            queryBuilder.append(",lastUpdated");
            queryBuilder.append(",version");
            queryBuilder.append(",(sun+");
            queryBuilder.append("mon+");
            queryBuilder.append("tues+");
            queryBuilder.append("wed+");
            queryBuilder.append("thur+");
            queryBuilder.append("fri+");
            queryBuilder.append("sat)");
            queryBuilder.append(" as freqCount");
            queryBuilder.append(",total_count");
            queryBuilder.append(",lastTimeReal");
            queryBuilder.append(",last_search_time");
            queryBuilder.append(" from (apps");
            queryBuilder.append(" left join icons");
            queryBuilder.append(" on icon_id = _id)");
            queryBuilder.append(" left join stat");
            queryBuilder.append(" on apps.component");
            queryBuilder.append(" = stat.component");
            // The filter names apps.component so it applies to the apps side of the left join,
            // letting an app without a stat row still match.
            queryBuilder.append(" where apps.component");
            queryBuilder.append(" = ?");
            queryBuilder.append(";");

            cursor = db.rawQuery(queryBuilder.toString(), new String[]{componentName});

            if (null != cursor && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    int componentNameCol = cursor.getColumnIndex("component");
                    int appNameCol = cursor.getColumnIndex("label");
                    int stateCol = cursor.getColumnIndex("system_state");
                    int bitmapCol = cursor.getColumnIndex("icon");
                    int pkgCol = cursor.getColumnIndex("pkg");
                    int resIdCol = cursor.getColumnIndex("res_id");
                    int lastUpdatedCol = cursor.getColumnIndex("lastUpdated");
                    int versionCol = cursor.getColumnIndex("version");

                    int freqCountCol = cursor.getColumnIndex("freqCount");

                    int totalCountCol = cursor.getColumnIndex("total_count");
                    int lastTimeRealCol = cursor.getColumnIndex("lastTimeReal");
                    int lastSearchTimeCol = cursor.getColumnIndex("last_search_time");

                    info = new AppCachedInfo();
                    info.componentName = cursor.getString(componentNameCol);
                    info.label = cursor.getString(appNameCol);
                    info.locale = cursor.getString(stateCol);
                    info.iconCache.icon = IconBlobUtil.fromBlob(cursor.getBlob(bitmapCol));
                    info.iconCache.pkg = cursor.getString(pkgCol);
                    info.iconCache.resId = cursor.getInt(resIdCol);
                    info.iconCache.lastUpdateTime = cursor.getLong(lastUpdatedCol);
                    info.iconCache.versionCode = cursor.getInt(versionCol);

                    info.usageInfo.weeklyLaunchCount = cursor.getLong(freqCountCol);
                    info.usageInfo.lastLaunchTime = cursor.getLong(lastTimeRealCol);
                    info.usageInfo.totalLaunchCount = cursor.getLong(totalCountCol);
                    info.usageInfo.usageTotal = cursor.getLong(lastSearchTimeCol);
                }
            }
        } catch (Exception e) {
        } finally {
            CursorCloser.close(cursor);
            dbHelper.release();
        }
        return info;
    }

    /**
     * Writes one icons row and one apps row inside its own transaction and returns the apps row
     * id. Returns -1 when validation fails, the icon insert fails, or anything throws. updateApps
     * does the same work through insertAppRow inside its shared transaction.
     */
    public long insertApp(AppCachedInfo app) {
        long rowId = -1L;
        SQLiteDatabase db = null;
        // Icon, pkg, a positive resId, componentName and label must all be present; otherwise
        // nothing is written and the database is not acquired, e.g. resId 0 returns -1 at once.
        if (null != app && null != app.iconCache.icon
                && !TextUtils.isEmpty(app.iconCache.pkg) && app.iconCache.resId > 0
                && !TextUtils.isEmpty(app.componentName)
                && !TextUtils.isEmpty(app.label)) {
            try {
                dbHelper.acquire();
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();

                ContentValues values = new ContentValues();

                // A pending icon takes priority over the current one and is cleared as soon as it
                // is serialized, before either row is written.
                if (app.iconCache.pendingIcon != null) {
                    values.put("icon",
                            IconBlobUtil.toBlob(app.iconCache.pendingIcon));
                    app.iconCache.pendingIcon = null;
                } else {
                    values.put("icon",
                            IconBlobUtil.toBlob(app.iconCache.icon));
                }

                values.put("pkg", app.iconCache.pkg);
                values.put("res_id", app.iconCache.resId);
                values.put("lastUpdated", app.iconCache.lastUpdateTime);
                values.put("version", app.iconCache.versionCode);

                // Always adds a new icons row; unlike upsertAppRow, this path does not look for an
                // existing row with the same pkg and res_id.
                long iconId = db.insert("icons", null, values);
                if (iconId >= 0) {
                    values.clear();
                    values.put("icon_id", iconId);
                    values.put("component", app.componentName);
                    values.put("label", app.label);

                    if (null != app.locale) {
                        values.put("system_state", app.locale);
                    }
                    // component is the apps primary key, so REPLACE removes any older row for it
                    // and the new row points at the icon just inserted.
                    rowId = db.insertWithOnConflict("apps", null, values,
                            SQLiteDatabase.CONFLICT_REPLACE);

                    // the transaction is committed only when both rows were written
                    try {
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            } finally {
                if (db != null) {
                    // endTransaction commits only if setTransactionSuccessful ran; after a failed
                    // icon insert or an exception, it rolls back what was written.
                    db.endTransaction();
                }
                dbHelper.release();
            }
        }
        return rowId;
    }


    /**
     * Applies a whole sync in one transaction in a fixed order: package removals, component
     * removals, updates, then additions; null or empty lists are skipped. Because additions run
     * last, a component that is both removed and added ends up present. Returns false only when an
     * exception reaches the outer catch; failures inside upsertAppRow and insertAppRow are caught
     * per row and leave rs true.
     */
    public boolean updateApps(List<AppCachedInfo> adds,
                              List<AppCachedInfo> upsets,
                              List<String> pkgRemoves,
                              List<String> appRemoves) {

        boolean rs = true;
        SQLiteDatabase db = null;

        try {
            dbHelper.acquire();
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            //移除包名
            if(pkgRemoves!=null && !pkgRemoves.isEmpty()){
                // Deletes every icons row whose pkg is in the list, using a clause built by
                // IconBlobUtil.buildInClause; the loop then removes that package's apps and stat
                // rows.
                db.delete("icons", IconBlobUtil.buildInClause(
                        "pkg", pkgRemoves), null);

                for(String pkg:pkgRemoves){

                    // Components are stored as package/class, so pkg + "/%" matches every
                    // component of that package, e.g. com.a matches com.a/.Main but not
                    // com.ab/.Main.
                    db.delete("apps", "component"
                            + " LIKE ?", new String[]{pkg + "/%"});

                    db.delete("stat", "component"
                            + " LIKE ?", new String[]{pkg + "/%"});
                }
            }

            //移除组件
            if(appRemoves!=null && !appRemoves.isEmpty()){

                // Component removals delete only apps rows; their stat and icons rows remain.
                db.delete("apps", IconBlobUtil.buildInClause(
                        "component", appRemoves), null);
            }

            //更新
            if (upsets != null && !upsets.isEmpty()) {
                // Each update reuses the icons row matching pkg and res_id when one exists, so an
                // icon change does not add a second row.
                for (AppCachedInfo app : upsets) {
                    upsertAppRow(app, db);
                }
            }
            //新增
            if (adds != null && !adds.isEmpty()) {
                for (AppCachedInfo app : adds) {
                    insertAppRow(app, db);
                }
            }

            // Reached only when nothing above threw; if something did throw, this is skipped and
            // endTransaction rolls back every change in the batch.
            try {
                db.setTransactionSuccessful();
            } catch (Exception e) {
            }
        } catch (Exception e) {
            rs = false;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            dbHelper.release();
        }

        return rs;
    }

    /**
     * Transaction-free variant of insertApp for use inside updateApps. It uses the same validation
     * and the same two inserts, but on the caller's db, so commit and rollback belong to the
     * caller. Returns the apps row id or -1.
     */
    private long insertAppRow(AppCachedInfo app, SQLiteDatabase db) {
        long rowId = -1L;

        if (null != app && null != app.iconCache.icon
                && !TextUtils.isEmpty(app.iconCache.pkg) && app.iconCache.resId > 0
                && !TextUtils.isEmpty(app.componentName)
                && !TextUtils.isEmpty(app.label)) {
            try {
                ContentValues values = new ContentValues();

                if (app.iconCache.pendingIcon != null) {
                    values.put("icon",
                            IconBlobUtil.toBlob(app.iconCache.pendingIcon));
                    app.iconCache.pendingIcon = null;
                } else {
                    values.put("icon",
                            IconBlobUtil.toBlob(app.iconCache.icon));
                }

                values.put("pkg", app.iconCache.pkg);
                values.put("res_id", app.iconCache.resId);
                values.put("lastUpdated", app.iconCache.lastUpdateTime);
                values.put("version", app.iconCache.versionCode);

                long iconId = db.insert("icons", null, values);
                if (iconId >= 0) {
                    values.clear();
                    values.put("icon_id", iconId);
                    values.put("component", app.componentName);
                    values.put("label", app.label);

                    if (null != app.locale) {
                        values.put("system_state", app.locale);
                    }
                    rowId = db.insertWithOnConflict("apps", null, values,
                            SQLiteDatabase.CONFLICT_REPLACE);
                }
            } catch (Exception e) {
            }
        }
        return rowId;
    }

    /**
     * Stores an app's icon in the icons row keyed by pkg and res_id, updating it if present and
     * inserting otherwise, then replaces the apps row so it points at that icon. Example: pkg p
     * with resId 42 already stored as _id 7 gets its blob, timestamps and version updated, and the
     * apps row gets icon_id 7. Returns the apps row id, or -1 on invalid input or error.
     */
    private long upsertAppRow(AppCachedInfo app, SQLiteDatabase db) {
        long rowId = -1L;
        if (null != app && null != app.iconCache.icon
                && !TextUtils.isEmpty(app.iconCache.pkg) && app.iconCache.resId > 0
                && !TextUtils.isEmpty(app.componentName)
                && !TextUtils.isEmpty(app.label)) {
            Cursor cursor = null;
            try {
                cursor = db.query("icons",
                        new String[]{"_id"},
                        "pkg = ? and "
                                + "res_id = ? ",
                        new String[]{app.iconCache.pkg, String.valueOf(app.iconCache.resId)},
                        null, null, null);

                long iconId = -1L;
                // If several icons rows share pkg and res_id, the first id returned is the one
                // linked.
                if (null != cursor && cursor.getCount() > 0 && cursor.moveToNext()) {
                    iconId = cursor.getLong(cursor.getColumnIndex("_id"));
                }

                ContentValues values = new ContentValues();
                if (app.iconCache.pendingIcon != null) {
                    values.put("icon",
                            IconBlobUtil.toBlob(app.iconCache.pendingIcon));
                    app.iconCache.pendingIcon = null;
                } else {
                    values.put("icon",
                            IconBlobUtil.toBlob(app.iconCache.icon));
                }

                values.put("pkg", app.iconCache.pkg);
                values.put("res_id", app.iconCache.resId);
                values.put("lastUpdated", app.iconCache.lastUpdateTime);
                values.put("version", app.iconCache.versionCode);

                if (iconId < 0) {
                    iconId = db.insert("icons", null, values);
                } else {
                    // The update matches on pkg and res_id rather than _id, so every row sharing
                    // that pair receives the new values.
                    db.update("icons", values,
                            "pkg = ? and "
                                    + "res_id = ? ",
                            new String[]{app.iconCache.pkg, String.valueOf(app.iconCache.resId)});
                }

                if (iconId >= 0) {
                    values.clear();
                    values.put("icon_id", iconId);
                    values.put("component", app.componentName);
                    values.put("label", app.label);

                    if (null != app.locale) {
                        values.put("system_state", app.locale);
                    }
                    rowId = db.insertWithOnConflict("apps", null, values,
                            SQLiteDatabase.CONFLICT_REPLACE);
                }
            } catch (Exception e) {
            } finally {
                // Only the cursor is closed here; the transaction and the reference count stay
                // with the caller.
                CursorCloser.close(cursor);
            }
        }
        return rowId;
    }

    /**
     * Returns lastTime from whichever stat row the unordered query yields first. Returns 0 when
     * the table is empty or the query throws. recordLaunch writes lastTime on each launch of a
     * component.
     */
    public long getLastTime() {
        Cursor cursor = null;
        long lastTime = 0;
        try {
            dbHelper.acquire();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("stat", new String[]{"lastTime"},
                    null, null, null, null, null);

            if (null != cursor && cursor.moveToNext()) {
                lastTime = cursor.getLong(0);
            }
        } catch (Exception e) {
        } finally {
            CursorCloser.close(cursor);
            dbHelper.release();
        }
        return lastTime;
    }

    /**
     * Applies the given values to every stat row, since no where clause is passed, and returns the
     * number of rows changed, or 0 on error.
     */
    public int updateAllStats(ContentValues values) {
        int rst = 0;
        try {
            dbHelper.acquire();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            rst = db.update("stat", values, null, null);
        } catch (Exception e) {
        } finally {
            dbHelper.release();
        }
        return rst;
    }

    /**
     * Counts one launch of a component by incrementing the given day column and total_count and
     * setting lastTime and lastTimeReal, plus last_search_time when isSearch is true. dayFieldName
     * is used directly as a column name, so it must be one of the stat day columns, sun through
     * sat; any other name makes the query throw and the method return false. Returns true once the
     * update or insert call has returned.
     */
    public boolean recordLaunch(String componentName, String dayFieldName,
                                long nowTime, long realNowTime, boolean isSearch) {

        boolean rst = false;
        Cursor cursor = null;
        try {
            dbHelper.acquire();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = db.query("stat",
                    new String[]{dayFieldName, "total_count"},
                    "component = ? ",
                    new String[]{componentName},
                    null, null, null);

            ContentValues values = new ContentValues();
            values.put("lastTimeReal", realNowTime);
            values.put("lastTime", nowTime);

            if (isSearch) {
                values.put("last_search_time", realNowTime);
            }

            // Existing row: read, add one and write back, e.g. mon=3 and total_count=10 become
            // mon=4 and total_count=11.
            if (null != cursor && cursor.moveToNext()) {
                int countFrequency = cursor.getInt(cursor.getColumnIndex(dayFieldName));
                long totalCount = cursor.getLong(cursor.getColumnIndex("total_count"));

                values.put(dayFieldName, countFrequency + 1);
                values.put("total_count", totalCount + 1);

                db.update("stat", values,
                        "component = ? ",
                        new String[]{componentName});
            } else {
                // A first launch creates the row with this day and the total both at 1; the other
                // day columns take their default of 0.
                values.put(dayFieldName, 1);
                values.put("total_count", 1);
                values.put("component", componentName);
                db.insert("stat", null, values);
            }
            rst = true;
        } catch (Exception e) {
        } finally {
            CursorCloser.close(cursor);
            dbHelper.release();
        }

        return rst;
    }

    /**
     * Replaces the component's stat row with a fresh one whose total_count is -1.
     */
    public void resetStats(String componentName) {
        try {
            dbHelper.acquire();
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("total_count", -1);
            values.put("component", componentName);
            // With CONFLICT_REPLACE an existing row is deleted before the insert, so every column
            // not put here, including the seven day counts and the three times, returns to its
            // default of 0.
            db.insertWithOnConflict("stat", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
        } finally {
            dbHelper.release();
        }
    }
}
