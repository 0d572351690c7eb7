/*
 * Opens the emoji database through EmojiDbHelper's shared instance, stores one row and reads its
 * tag and _order back. It then checks that a second insert with the same emoji_id is refused. The
 * table, those columns and the uniqueness of emoji_id must therefore all be in place right after
 * the database is created.
 */
package launcher.guide;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiDbHelperTest {

    @Test
    public void createRunsEveryMigrationSoEmojiIdsStayUnique() {
        SQLiteDatabase db = EmojiDbHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("emoji_id", "e1");
        row.put("flag", 1);
        row.put("_order", 2);
        row.put("tag", "hot");
        // insertOrThrow throws instead of returning -1, so a missing column fails the test here
        // rather than later.
        db.insertOrThrow("emoji", null, row);
        try (Cursor c = db.rawQuery("SELECT tag, _order FROM emoji WHERE emoji_id = ?", new String[]{"e1"})) {
            c.moveToFirst();
            assertEquals("hot", c.getString(0));
            assertEquals(2, c.getInt(1));
        }
        try {
            // The identical row must raise SQLiteConstraintException; reaching the next line means
            // the duplicate was stored.
            db.insertOrThrow("emoji", null, row);
            throw new AssertionError("a second row with the same emoji_id was stored");
        } catch (SQLiteConstraintException expected) {
            // idx_emoji_1 keeps emoji_id unique
        }
    }
}
