/*
 * Supplies the cache for RequestCacheHelper when an external cache name is given. The cache goes
 * in the hidden folder that StorageUtils builds on external storage when that storage has at least
 * maxCacheSize usable bytes. Otherwise it goes in the app's internal cache dir at half the size.
 * The superclass constructor calls this after the size and the cacheName field are set.
 */
package launcher.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;

@SuppressLint("LongLogTag")
public class ExternalRequestCacheHelper extends RequestCacheHelper {


	public ExternalRequestCacheHelper(Context context, String cacheName, int cacheSize, int priority, String externalCacheName) {
		super(context, cacheName, cacheSize, priority, externalCacheName);
	}

	@Override
	protected Cache createExternalCache(Context context, String cacheName) {
		final File cacheFolder;
		String testCacheDirPath = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !isExternalStorageRemovable()) {
			final File file = Environment.getExternalStorageDirectory();
			if (file != null) {
				File fileDir = new File(file.getPath());
				if (fileDir.exists()) {
					long freeSpace = getUsableSpace(fileDir);
					testCacheDirPath = StorageUtils.getCacheDirPath(context, cacheName);
					if (freeSpace < maxCacheSize || testCacheDirPath == null) {
						testCacheDirPath = null;
					}
				}
			}
		}
		if (testCacheDirPath == null) {
			maxCacheSize /= 2;
			// The internal folder is named after the helper's cacheName field, not the external
			// name passed in, and is created here because nothing earlier made it.
			cacheFolder = new File(context.getCacheDir().getPath() + File.separator + this.cacheName);
			FileUtils.createDirectory(cacheFolder);
		} else {
			cacheFolder = new File(testCacheDirPath);
		}
		return new DiskBasedCache(cacheFolder, maxCacheSize);
	}

}
