/*
 * Opens the SQLite file emoji.db at schema version 3 and reaches that schema by replaying numbered
 * migrations: a fresh database runs steps 1 to 3 in onCreate, while an existing one runs each step
 * above its stored version in onUpgrade. Step 1 creates the emoji and icons tables, step 2 adds
 * the flag and _order columns plus a unique index on emoji_id, and step 3 adds a tag column.
 * getInstance lazily creates a shared helper.
 */
package launcher.guide;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class EmojiDbHelper extends SQLiteOpenHelper {
    private static EmojiDbHelper instance;

    public static EmojiDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (EmojiDbHelper.class){
                if (instance == null) {
                    // The first caller's context is the one kept by the shared helper; contexts
                    // passed on later calls are ignored.
                    instance = new EmojiDbHelper(context);
                }
            }
        }
        return instance;
    }

    public EmojiDbHelper(Context context) {
        // The version 3 passed here has to match the highest case in runMigration, since onUpgrade
        // only runs the steps up to this number.
        super(context, "emoji.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // One try wraps all three steps, so an exception in one step skips the steps after it,
            // and because nothing is rethrown the database is still recorded as version 3.
            runMigration(db, 1);
            runMigration(db, 2);
            runMigration(db, 3);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int looperVersion = oldVersion;
        // The pre-increment starts at oldVersion + 1, so upgrading from 1 to 3 runs steps 2 and 3,
        // each in its own try so that one failing step does not stop the later ones.
        while (++looperVersion <= newVersion) {
            try {
                runMigration(db, looperVersion);
            } catch (Exception ignored) {

            }
        }
    }

    private void runMigration(SQLiteDatabase db, int version) throws Exception {
        // A version with no case does nothing, so an unknown number passes silently.
        switch (version) {
            case 1:
                createEmojiTable(db);
                createIconsTable(db);
                break;
            case 2:
                upgradeToV2(db);
                break;
            case 3:
                upgradeToV3(db);
                break;
        }
    }

    private void createEmojiTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder(512);
        // IF NOT EXISTS lets this statement run against a database that already has the table
        // without throwing.
        sb.append("CREATE TABLE IF NOT EXISTS ").
                append("emoji").append(" (").
                append("id_").append(" INTEGER PRIMARY KEY,").
                append("emoji_id").append(" TEXT,").
                append("sm_icon").append("  TEXT,").
                append("icon").append(" TEXT,").
                append("name").append(" TEXT,").
                append("desc").append(" TEXT,").
                append("dir").append(" TEXT);");
        db.execSQL(sb.toString());
    }

    private void createIconsTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder(512);
        sb.append("CREATE TABLE IF NOT EXISTS ").
                append("icons").append(" (").
                append("id_").append(" INTEGER PRIMARY KEY,").
                append("emoji_id").append(" TEXT,").
                append("icon_id").append("  TEXT,").
                append("icon").append(" TEXT,").
                append("name").append(" TEXT,").
                append("tag").append(" TEXT,").
                append("icon_url").append(" TEXT,").
                append("last_use").append(" INTEGER,").
                append("author").append(" TEXT);");
        db.execSQL(sb.toString());
    }

    private void upgradeToV2(SQLiteDatabase db) {
        // SQLite's ALTER TABLE ADD has no IF NOT EXISTS form, so running this step on a table that
        // already has flag throws, and the caller swallows that exception.
        db.execSQL("ALTER TABLE emoji ADD flag INTEGER");
        db.execSQL("ALTER TABLE emoji ADD _order INTEGER");
        // The unique index makes inserting a second emoji row with the same emoji_id fail, and
        // creating the index fails if duplicate emoji_id values already exist.
        String dirCreate = "CREATE UNIQUE INDEX IF NOT EXISTS idx_emoji_1 ON emoji(emoji_id)";
        db.execSQL(dirCreate);
    }

    private void upgradeToV3(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE emoji ADD tag TEXT");
    }
}
