/*
 * Locates cache directories on external storage: a hidden per-name folder under the storage root,
 * or the app's external cache dir with a hand-built fallback path. A null return means no location
 * was found.
 */
package launcher.guide;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 与存储相关的工具方法
 */
public class StorageUtils {

	protected static String getExternalStoragePath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return null;
	}

	public static String getCacheDirPath(Context context, String cacheName) {
		String cachebasicDir = getExternalStoragePath();

		if (TextUtils.isEmpty(cachebasicDir)) {
			return null;
		}
		// Produces "<root>/.<dir name>/" with a trailing separator, where the dir name comes from
		// FileUtils.getCacheDirName.
		cachebasicDir = new StringBuilder(cachebasicDir).append(File.separator)
				.append(".").append(FileUtils.getCacheDirName(context, cacheName))
				.append(File.separator).toString();
		if (FileUtils.ensureDirectory(cachebasicDir)) {
			return cachebasicDir;
		}
		return null;
	}

	/**
	 * 获取外存cache目录的方法,如果获取失败,则返回外存下的 /Android/data/包名/cache/ 目录
	 */
    public static File getExternalCacheDir(final Context context) {
        File file = null;
        try {
            file = context.getExternalCacheDir();
        } catch (Exception e) {
        }
        // The fallback path is only built, not created or checked, and stays null if the
        // storage-directory call throws.
        if (file == null) {
            final String cacheDir = "/Android/data/" + context.getPackageName()
                    + "/cache/";

            try {
                file = new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
            } catch (Exception e) {
            }
        }
        return file;
    }

}
