/*
 * Named tag with a numeric level. It is displayable when it has a non-empty name or a level from 1
 * to 9.
 */
package launcher.guide;

import android.text.TextUtils;

public class AppTag {
    private String name;
    private int level;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public boolean isValidLevel() {
        return level >= 1 && level <= 9;
    }

    public boolean isDisplayable() {
        // Example: a null name with level 0 is not displayable, while a null name with level 3 is.
        return !TextUtils.isEmpty(name) || isValidLevel();
    }
}
