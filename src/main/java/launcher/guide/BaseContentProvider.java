package launcher.guide;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * A content provider that serves only calls: each call is let through by isAllowedCall and
 * answered by onCall. Uri access is checked by filterUri against the rights given at construction
 * (read rights for queries, write rights for changes); the provider holds no table of its own.
 */
public abstract class BaseContentProvider extends ContentProvider {

    protected static final int RIGHT_READ = 1;
    protected static final int RIGHT_WRITE = 2;

    private final int readRights;
    private final int writeRights;

    public BaseContentProvider(int readRights, int writeRights) {
        this.readRights = readRights;
        this.writeRights = writeRights;
    }

    /**
     * Throws a SecurityException when the rights asked for the uri are not granted.
     */
    protected void filterUri(Uri uri, int rights) {
        int granted = (rights & RIGHT_WRITE) != 0 ? writeRights : readRights;
        if ((granted & rights) != rights) {
            throw new SecurityException("no access to " + uri);
        }
    }

    public abstract boolean isAllowedCall(String method, String arg, Bundle extras);

    public abstract Bundle onCall(String method, String arg, Bundle extras);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!isAllowedCall(method, arg, extras)) {
            return null;
        }
        return onCall(method, arg, extras);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        filterUri(uri, RIGHT_READ);
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        filterUri(uri, RIGHT_WRITE);
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        filterUri(uri, RIGHT_WRITE);
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        filterUri(uri, RIGHT_WRITE);
        return 0;
    }
}
