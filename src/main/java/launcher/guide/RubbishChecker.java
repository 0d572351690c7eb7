/*
 * Walks the internal cache folder, and the external one when present. It sums file sizes
 * recursively for getJunkSize and hasRubbish, and deletes each folder's children for clean.
 */
package launcher.guide;

import android.content.Context;

import java.io.File;

/**
 * The junk this app can clear: the files in its cache folders, internal and external.
 */
public class RubbishChecker {

    /**
     * Walks the full folder trees just to compare the total with zero.
     */
    public static boolean hasRubbish(Context context) {
        return getJunkSize(context) > 0;
    }

    /**
     * The bytes the cache folders hold.
     */
    public static long getJunkSize(Context context) {
        long size = 0;
        for (File dir : getJunkDirs(context)) {
            size += sizeOf(dir);
        }
        return size;
    }

    /**
     * Deletes what the cache folders hold, keeping the folders; returns the bytes freed.
     */
    public static long clean(Context context) {
        long freed = 0;
        for (File dir : getJunkDirs(context)) {
            File[] children = dir.listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                // The size is measured before deletion, since nothing is left afterwards. A child
                // counts only if its own delete succeeds, so a partly emptied folder adds nothing
                // to freed.
                long size = sizeOf(child);
                if (delete(child)) {
                    freed += size;
                }
            }
        }
        return freed;
    }

    private static File[] getJunkDirs(Context context) {
        // getExternalCacheDir returns null when shared storage is unavailable, and then only the
        // internal folder is used.
        File external = context.getExternalCacheDir();
        return external != null ? new File[]{context.getCacheDir(), external}
                : new File[]{context.getCacheDir()};
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static boolean delete(File file) {
        // Children go first because File.delete fails on a non-empty folder; listFiles returns
        // null for plain files, which skips the loop.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
