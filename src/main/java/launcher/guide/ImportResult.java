/*
 * Holds what one launcher import produced: the source package and version, folder entries and
 * extra items; versionCode stays -1 until filled.
 */
package launcher.guide;

import java.util.ArrayList;
import java.util.List;

public class ImportResult {
    public String packageName = null;
    public String versionName = null;
    public int versionCode = -1;
    public final List<FolderInfo> items;
    public final List<LauncherItem> extraItems;

    public ImportResult() {
        items = new ArrayList<FolderInfo>(10);
        extraItems = new ArrayList<LauncherItem>(100);
    }
}
