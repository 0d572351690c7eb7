/*
 * A record of one emoji icon: its id, owning emoji id, file name, URL, author, tag and last-use
 * time. It maps to a database row through toContentValues and resolves its local file path under
 * the emoticon directory.
 */
package launcher.guide;

import android.content.ContentValues;
import android.text.TextUtils;

import com.taldario.lib.emoji.openApi.EmojiApi;

import java.io.File;

public class EmojiIconRecord {

    public String iconFileName;
    public String name;
    public String iconUrl;
    public String iconId;
    public String emojiId;
    public long lastUseTime;
    public long rowId;
    /**
     * The default of "" means the author column receives an empty string rather than null when no
     * author is set.
     */
    public String author = "";
    public String tag;

    public EmojiIconRecord() {
    }

    public ContentValues toContentValues() {
        ContentValues v = new ContentValues();
        // As in EmojiCategory, id_ is included only for a positive rowId, which leaves new rows to
        // the database.
        if (rowId > 0) {
            v.put("id_", rowId);
        }
        v.put("emoji_id", emojiId);
        v.put("icon_id", iconId);
        v.put("icon", iconFileName);
        v.put("icon_url", iconUrl);
        v.put("last_use", lastUseTime);
        v.put("author", author);
        v.put("name", name);
        v.put("tag", tag);
        return v;
    }

    public String getIconFilePath() {

        // The path is the emoticon directory's path, the separator, then the file name, so "a.png"
        // becomes "<dir>/a.png". An empty or null file name gives "".
        if (!TextUtils.isEmpty(iconFileName)) {
            return EmojiUtils.getEmoticonDir(EmojiApi.get().getContext()).getPath() + File.separator + iconFileName;
        }

        return "";
    }
}
