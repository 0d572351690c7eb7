package launcher.guide;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.List;

/**
 * Helpers of the app cache: icons to and from database blobs, launcher activity queries, cache
 * keys and labels.
 */
public class IconBlobUtil {

    /**
     * PNG bytes of the icon, or null for no icon.
     */
    public static byte[] toBlob(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The icon stored as blob, or null when there is none or it can't be decoded.
     */
    public static Bitmap fromBlob(byte[] blob) {
        if (blob == null || blob.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(blob, 0, blob.length);
    }

    /**
     * A where clause matching any of the values, e.g. pkg IN ('a','b').
     */
    public static String buildInClause(String column, Collection<String> values) {
        StringBuilder sb = new StringBuilder(column).append(" IN (");
        boolean first = true;
        for (String value : values) {
            if (!first) {
                sb.append(',');
            }
            sb.append(DatabaseUtils.sqlEscapeString(value));
            first = false;
        }
        return sb.append(')').toString();
    }

    /**
     * Every activity that shows in a launcher.
     */
    public static List<ResolveInfo> queryLauncherActivities(Context context, int flags) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return context.getPackageManager().queryIntentActivities(intent, flags);
    }

    /**
     * The launcher intent limited to one package.
     */
    public static Intent createPackageIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        return intent;
    }

    /**
     * The cache key of an activity, the same as its ComponentName.flattenToString().
     */
    public static String buildComponentKey(String packageName, String className) {
        return new ComponentName(packageName, className).flattenToString();
    }

    /**
     * The label without surrounding spaces, including no-break spaces; null stays null.
     */
    public static CharSequence normalizeLabel(CharSequence label) {
        if (label == null) {
            return null;
        }
        return label.toString().replace('\u00A0', ' ').trim();
    }
}
