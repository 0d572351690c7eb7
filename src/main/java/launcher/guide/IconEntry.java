package launcher.guide;

/**
 * One icon of a theme's icon pack. path is where BitmapUtils.loadBitmap reads it from: a file
 * path or a URI (android.resource://package/drawable/name for an installed theme).
 */
public class IconEntry {
    public final String path;

    public IconEntry(String path) {
        this.path = path;
    }
}
