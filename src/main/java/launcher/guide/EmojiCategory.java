/*
 * Describes an emoji category, with identity, display text, icons, a directory path, ordering data
 * and a list of EmojiLink items. It converts itself to ContentValues for a database row and makes
 * partial copies of itself. Equality depends only on emojiId.
 */
package launcher.guide;

import android.content.ContentValues;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class EmojiCategory {
    public int rowId;
    public String packageId;
    public String emojiId;
    /**
     * parentId and index start at -1 rather than 0.
     */
    public int parentId = -1;
    public String dirPath;
    public String name;
    public String description;
    public String icon;
    public String smallIcon;
    public int index = -1;
    public int flag;
    public String tag;
    public int order;
    public List<EmojiLink> items = new ArrayList<>();

    /**
     * Only emojiId is compared. The argument is cast unchecked, so a non-EmojiCategory throws
     * ClassCastException. An argument with an empty id is never equal, and a null id on this side
     * throws when the other id is set.
     */
    @Override
    public boolean equals(Object o) {
        EmojiCategory object = (EmojiCategory) o;
        if (object != null && !TextUtils.isEmpty(object.emojiId)) {
            return emojiId.equals(object.emojiId);
        }
        return false;
    }

    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        // The id_ column is written only for a positive rowId, so a new category (rowId 0) leaves
        // the key to the database. packageId, parentId, index and items are never written.
        if (rowId > 0) {
            contentValues.put("id_", rowId);
        }
        contentValues.put("emoji_id", emojiId);
        contentValues.put("sm_icon", smallIcon);
        contentValues.put("icon", icon);
        contentValues.put("name", name);
        contentValues.put("desc", description);
        contentValues.put("dir", dirPath);
        contentValues.put("flag", flag);
        contentValues.put("_order", order);
        contentValues.put("tag", tag);
        return contentValues;
    }

    /**
     * This is a shallow, partial copy. items refers to the same list, and rowId, parentId,
     * dirPath, description, icon, smallIcon and index keep their defaults.
     */
    public EmojiCategory copy() {
        final EmojiCategory o = new EmojiCategory();
        o.packageId = packageId;
        o.emojiId = emojiId;
        o.items = items;
        o.name = name;
        o.flag = flag;
        o.order = order;
        o.tag = tag;
        return o;
    }
}
