/*
 * Pairs a launcher package name with the parsed content URI its favorites are read from.
 */
package launcher.guide;

import android.net.Uri;

public class ImportSource {
    public final String packageName;
    public final Uri dbUri;

    public ImportSource(String packageName, String dbUri) {
        this.packageName = packageName;
        this.dbUri = Uri.parse(dbUri);
    }
}
