/*
 * Persists emoji packs and their icons in two SQLite tables, emoji and icons, through one helper
 * obtained in the constructor from EmojiApi's context. Emoji rows are read back as EmojiCategory
 * objects whose icon paths are joined onto the emoticon directory and sorted by descending _order.
 * addEmoji, updateOrder and showEmoji maintain that ordering so higher values list first, and bit
 * 0 of an emoji's flag hides it from the visible list. Icon rows link to an emoji by emoji_id, are
 * de-duplicated by emoji or by URL on insert, and carry a last_use time that feeds the recent
 * list. Most methods swallow database errors and return false, null or an empty list.
 */
package launcher.guide;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.taldario.lib.emoji.openApi.EmojiApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EmojiStore
{
  private EmojiDbHelper databaseHelper;

  public EmojiStore()
  {
    this.databaseHelper = EmojiDbHelper.getInstance(EmojiApi.get().getContext());
  }

  /**
   * Visible-only list, the same as getVisibleEmojis(true).
   */
  public List<EmojiCategory> getEmojis()
  {
    return getVisibleEmojis(true);
  }

  /**
   * Builds one EmojiCategory per row, highest _order first and higher id_ first on ties; with
   * wantedVisible false, hidden rows are included too. An exception mid-scan returns the rows
   * collected so far, and an empty table returns an empty list.
   */
  public List<EmojiCategory> getVisibleEmojis(boolean wantedVisible)
  {
    List<EmojiCategory> emojis = new ArrayList<>();
    String dirPath = EmojiUtils.getEmoticonDir(EmojiApi.get().getContext()).getAbsolutePath();
    Cursor cursor = null;
    try
    {
      cursor = this.databaseHelper.getReadableDatabase().rawQuery("select * from emoji ORDER BY _order DESC,id_ DESC", null);
      if ((cursor != null) && (cursor.getCount() > 0))
      {
        cursor.moveToPosition(-1);
        while (cursor.moveToNext())
        {
          int i = cursor.getInt(cursor.getColumnIndex("flag"));
          // bit 0 of the flag marks a hidden emoji
          if ((wantedVisible) && ((i & 0x1) == 1))
            continue;
          String emoId = cursor.getString(cursor.getColumnIndex("emoji_id"));
          // sm_icon and icon hold names relative to the emoticon directory, so they become
          // absolute paths here, while the dir column is copied as stored.
          String smallIcon = dirPath + File.separator + cursor.getString(cursor.getColumnIndex("sm_icon"));
          String icon = dirPath + File.separator + cursor.getString(cursor.getColumnIndex("icon"));
          EmojiCategory emojiCategory = new EmojiCategory();
          emojiCategory.emojiId = emoId;
          emojiCategory.smallIcon = smallIcon;
          emojiCategory.packageId = "nomal_emoji";
          emojiCategory.flag = i;
          emojiCategory.icon = icon;
          emojiCategory.name = cursor.getString(cursor.getColumnIndex("name"));
          emojiCategory.description = cursor.getString(cursor.getColumnIndex("desc"));
          emojiCategory.dirPath = cursor.getString(cursor.getColumnIndex("dir"));
          emojiCategory.order = cursor.getInt(cursor.getColumnIndex("_order"));
          emojiCategory.tag = cursor.getString(cursor.getColumnIndex("tag"));
          emojis.add(emojiCategory);
        }
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      CursorCloser.close(cursor);
    }
    return emojis;
  }

  /**
   * Returns the first row matching emojiId whatever its hidden bit, or null when the id is empty,
   * nothing matches or the query throws.
   */
  public EmojiCategory getEmoji(String emojiId)
  {
    if (TextUtils.isEmpty(emojiId))
      return null;
    EmojiCategory emojiCategory = new EmojiCategory();
    String dirPath = EmojiUtils.getEmoticonDir(EmojiApi.get().getContext()).getAbsolutePath();
    Cursor cursor = null;
    try
    {
      cursor = this.databaseHelper.getReadableDatabase().rawQuery("select * from emoji where emoji_id =?", new String[] { emojiId });
      if ((cursor != null) && (cursor.getCount() > 0))
      {
        cursor.moveToPosition(-1);
        cursor.moveToNext();
        String emoId = cursor.getString(cursor.getColumnIndex("emoji_id"));
        String smallIcon = dirPath + File.separator + cursor.getString(cursor.getColumnIndex("sm_icon"));
        String icon = dirPath + File.separator + cursor.getString(cursor.getColumnIndex("icon"));
        emojiCategory.packageId = "nomal_emoji";
        emojiCategory.emojiId = emoId;
        emojiCategory.smallIcon = smallIcon;
        emojiCategory.icon = icon;
        emojiCategory.description = cursor.getString(cursor.getColumnIndex("desc"));
        emojiCategory.flag = cursor.getInt(cursor.getColumnIndex("flag"));
        emojiCategory.order = cursor.getInt(cursor.getColumnIndex("_order"));
        emojiCategory.name = cursor.getString(cursor.getColumnIndex("name"));
        emojiCategory.tag = cursor.getString(cursor.getColumnIndex("tag"));
        return emojiCategory;
      }
      return null;
    }
    catch (Exception e)
    {
      return null;
    }
    finally
    {
      CursorCloser.close(cursor);
    }
  }

  /**
   * Writes the list's order back: the first element gets _order equal to the list size and each
   * later one one less, so A, B, C get 3, 2, 1 and getVisibleEmojis then returns A, B, C. All
   * updates share one transaction, so any exception rolls them back and yields false. Ids absent
   * from the table update no rows and still count as success.
   */
  public boolean updateOrder(List<EmojiCategory> emojis)
  {
    try
    {
      SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
      db.beginTransaction();
      try
      {
        // One ContentValues and one argument array are reused for every row; only their contents
        // change per iteration.
        ContentValues values = new ContentValues();
        String[] args = new String[1];
        int i = emojis.size();
        Iterator<EmojiCategory> iterator = emojis.iterator();
        while (iterator.hasNext())
        {
          EmojiCategory emojiCategory = iterator.next();
          values.put("_order", Integer.valueOf(i));
          args[0] = emojiCategory.emojiId;
          db.update("emoji", values, "emoji_id=?", args);
          i--;
        }
        db.setTransactionSuccessful();
      }
      finally
      {
        db.endTransaction();
      }
      return true;
    }
    catch (Exception e)
    {
    }
    return false;
  }

  /**
   * Gives the new row an _order one above the current maximum so it lists first. insert returns -1
   * on failure, which fails the > 0 test, and any thrown error also gives false.
   */
  public boolean addEmoji(EmojiCategory emojiCategory)
  {
    try
    {
      SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
      ContentValues values = emojiCategory.toContentValues();
      values.put("_order", Integer.valueOf(nextOrder(db)));
      boolean inserted = db.insert("emoji", null, values) > 0L;
      if (inserted)
        return true;
      return false;
    }
    catch (Exception e)
    {
    }
    return false;
  }

  /**
   * Returns max(_order) + 1, e.g. 6 when the highest order is 5; when the query throws or yields
   * no row, i stays 0 and the result is 1.
   */
  private int nextOrder(SQLiteDatabase database)
  {
    int i = 0;
    Cursor cursor = null;
    try
    {
      cursor = database.rawQuery("SELECT max(_order) FROM emoji", null);
      if ((cursor != null) && (cursor.moveToNext()))
        i = cursor.getInt(0);
    }
    catch (Exception e)
    {
    }
    finally
    {
      CursorCloser.close(cursor);
    }
    return i + 1;
  }

  /**
   * True only if some row, hidden or not, has this emoji_id; empty ids and query errors give
   * false.
   */
  public boolean hasEmoji(String emojiId)
  {
    if (TextUtils.isEmpty(emojiId))
      return false;
    Cursor cursor = null;
    try
    {
      SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
      String[] args = new String[1];
      args[0] = emojiId;
      cursor = db.rawQuery("select emoji_id from emoji where emoji_id =?", args);
      if (cursor.getCount() > 0)
        return true;
      return false;
    }
    catch (Exception e)
    {
    }
    finally
    {
      CursorCloser.close(cursor);
    }
    return false;
  }

  public void hideEmoji(String emojiId)
  {
    setEmojiHidden(emojiId, true);
  }

  public void showEmoji(String emojiId)
  {
    setEmojiHidden(emojiId, false);
  }

  /**
   * Reads the current flag and changes only bit 0, keeping the other bits: flag 6 hidden becomes
   * 7, and 7 shown becomes 6. An unknown id updates nothing, and errors are not caught here, so
   * they reach the caller of hideEmoji or showEmoji.
   */
  private void setEmojiHidden(String emojiId, boolean hidden)
  {
    SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
    String[] args = new String[1];
    args[0] = emojiId;
    Cursor cursor = db.rawQuery("SELECT flag FROM emoji WHERE emoji_id=?", args);
    try
    {
      if ((cursor != null) && (cursor.moveToNext()))
      {
        int i = cursor.getInt(0);
        int j = hidden ? i | 0x1 : i & 0xFFFFFFFE;
        ContentValues values = new ContentValues();
        values.put("flag", Integer.valueOf(j));
        // a shown emoji moves to the top of the order
        if (!hidden)
          values.put("_order", Integer.valueOf(nextOrder(db)));
        args = new String[1];
        args[0] = emojiId;
        db.update("emoji", values, "emoji_id=?", args);
      }
    }
    finally
    {
      CursorCloser.close(cursor);
    }
  }

  /**
   * Stores a batch of icons in one transaction, returning true without writing when icons already
   * exist for the first record's emoji_id, so a batch is treated as belonging to one emoji and
   * stored once. Each insert catches its own error so the rest still go in and are committed. The
   * result is true only if every insert returned a row id: an empty list gives true, one failed
   * insert gives false.
   */
  public boolean addIcons(List<EmojiIconRecord> icons)
  {
    try
    {
      if ((icons != null) && (icons.size() > 0) && (hasIconsForEmoji(icons.get(0).emojiId)))
        return true;
      SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
      db.beginTransaction();
      int i = icons.size();
      int j = 0;
      Iterator<EmojiIconRecord> iterator = icons.iterator();
      while (iterator.hasNext())
      {
        EmojiIconRecord iconRecord = iterator.next();
        try
        {
          boolean inserted = db.insert("icons", null, iconRecord.toContentValues()) > 0L;
          if (inserted)
            j++;
        }
        catch (Exception e)
        {
        }
      }
      db.setTransactionSuccessful();
      db.endTransaction();
      if (j == i)
        return true;
      return false;
    }
    catch (Exception e)
    {
    }
    return false;
  }

  /**
   * True when at least one icons row carries this emoji_id; query errors give false.
   */
  public boolean hasIconsForEmoji(String emojiId)
  {
    new ArrayList<EmojiIconRecord>(32);
    Cursor cursor = null;
    try
    {
      SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
      String[] args = new String[1];
      args[0] = emojiId;
      cursor = db.rawQuery("select icon_id from icons where emoji_id=?", args);
      if ((cursor != null) && (cursor.getCount() > 0))
        return true;
      return false;
    }
    catch (Exception e)
    {
      return false;
    }
    finally
    {
      CursorCloser.close(cursor);
    }
  }

  /**
   * Returns true without writing when a row with the same icon_url exists. A failing lookup or
   * database open returns false, as does a failed insert.
   */
  public boolean addIcon(EmojiIconRecord iconRecord)
  {
    SQLiteDatabase db;
    try
    {
      boolean exists = hasIconUrl(iconRecord.iconUrl);
      if (exists)
        return true;
      db = this.databaseHelper.getWritableDatabase();
    }
    catch (Exception e)
    {
      return false;
    }
    boolean inserted = false;
    try
    {
      ContentValues values = iconRecord.toContentValues();
      long l = db.insert("icons", null, values);
      if (l > 0L)
        inserted = true;
    }
    catch (Exception e)
    {
      inserted = false;
    }
    if (inserted)
      return true;
    return false;
  }

  public boolean hasIconUrl(String iconUrl)
  {
    if (TextUtils.isEmpty(iconUrl))
      return false;
    Cursor cursor = null;
    try
    {
      SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
      String[] args = new String[1];
      args[0] = iconUrl;
      cursor = db.rawQuery("select icon_id from icons where icon_url =?", args);
      if (cursor.getCount() > 0)
        return true;
      return false;
    }
    catch (Exception e)
    {
      return false;
    }
    finally
    {
      CursorCloser.close(cursor);
    }
  }

  /**
   * Returns the first icon row with this URL, or null for an empty URL, no match or a failed
   * query. If a column read throws, filling stops but the partly filled record is still returned.
   */
  public EmojiIconRecord getIconByUrl(String iconUrl)
  {
    if (TextUtils.isEmpty(iconUrl))
      return null;
    Cursor cursor = null;
    EmojiIconRecord iconRecord = null;
    try
    {
      SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
      String[] args = new String[1];
      args[0] = iconUrl;
      cursor = db.rawQuery("select * from icons where icon_url =?", args);
      if ((cursor == null) || (cursor.getCount() <= 0))
        return null;
      cursor.moveToPosition(-1);
      cursor.moveToNext();
      iconRecord = new EmojiIconRecord();
      try
      {
        iconRecord.emojiId = cursor.getString(cursor.getColumnIndex("emoji_id"));
        iconRecord.iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
        iconRecord.iconFileName = cursor.getString(cursor.getColumnIndex("icon"));
        iconRecord.iconId = cursor.getString(cursor.getColumnIndex("icon_id"));
        iconRecord.author = cursor.getString(cursor.getColumnIndex("author"));
        iconRecord.tag = cursor.getString(cursor.getColumnIndex("tag"));
        iconRecord.name = cursor.getString(cursor.getColumnIndex("name"));
      }
      catch (Exception e)
      {
      }
    }
    catch (Exception e)
    {
      return null;
    }
    finally
    {
      CursorCloser.close(cursor);
    }
    return iconRecord;
  }

  /**
   * Copies the record's lastUseTime into last_use of the row with its iconId; a null record is
   * ignored and database errors are swallowed.
   */
  public void updateLastUse(EmojiIconRecord iconRecord)
  {
    if (iconRecord == null)
      return;
    try
    {
      SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("last_use", Long.valueOf(iconRecord.lastUseTime));
      String[] args = new String[1];
      args[0] = iconRecord.iconId;
      db.update("icons", values, "icon_id=?", args);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Returns at most 12 icons whose last_use is above zero, most recently used first, so only icons
   * stamped by updateLastUse with a positive time appear.
   */
  public List<EmojiIconRecord> getRecentIcons(long time)
  {
    List<EmojiIconRecord> icons = new ArrayList<>(32);
    Cursor cursor = null;
    try
    {
      SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
      String[] args = new String[1];
      args[0] = String.valueOf(0);
      cursor = db.rawQuery("select * from icons where last_use>? order by last_use desc limit 12", args);
      if ((cursor != null) && (cursor.getCount() > 0))
      {
        cursor.moveToPosition(-1);
        while (cursor.moveToNext())
        {
          EmojiIconRecord iconRecord = new EmojiIconRecord();
          iconRecord.rowId = cursor.getLong(cursor.getColumnIndex("id_"));
          iconRecord.iconFileName = cursor.getString(cursor.getColumnIndex("icon"));
          iconRecord.iconId = cursor.getString(cursor.getColumnIndex("icon_id"));
          iconRecord.emojiId = cursor.getString(cursor.getColumnIndex("emoji_id"));
          iconRecord.lastUseTime = cursor.getLong(cursor.getColumnIndex("last_use"));
          iconRecord.name = cursor.getString(cursor.getColumnIndex("name"));
          iconRecord.author = cursor.getString(cursor.getColumnIndex("author"));
          icons.add(iconRecord);
        }
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      CursorCloser.close(cursor);
    }
    return icons;
  }

  /**
   * Lists every icon of one emoji in query order; an error leaves the list as filled so far,
   * possibly empty.
   */
  public List<EmojiIconRecord> getIconsForEmoji(String emojiId)
  {
    List<EmojiIconRecord> icons = new ArrayList<>(32);
    Cursor cursor = null;
    try
    {
      SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
      String[] args = new String[1];
      args[0] = emojiId;
      cursor = db.rawQuery("select * from icons where emoji_id=?", args);
      if ((cursor != null) && (cursor.getCount() > 0))
      {
        cursor.moveToPosition(-1);
        while (cursor.moveToNext())
        {
          EmojiIconRecord iconRecord = new EmojiIconRecord();
          iconRecord.rowId = cursor.getLong(cursor.getColumnIndex("id_"));
          iconRecord.iconFileName = cursor.getString(cursor.getColumnIndex("icon"));
          iconRecord.emojiId = cursor.getString(cursor.getColumnIndex("emoji_id"));
          iconRecord.iconId = cursor.getString(cursor.getColumnIndex("icon_id"));
          iconRecord.lastUseTime = cursor.getLong(cursor.getColumnIndex("last_use"));
          iconRecord.name = cursor.getString(cursor.getColumnIndex("name"));
          icons.add(iconRecord);
        }
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      CursorCloser.close(cursor);
    }
    return icons;
  }
}
