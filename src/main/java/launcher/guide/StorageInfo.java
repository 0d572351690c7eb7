package launcher.guide;

import android.os.Environment;
import android.os.StatFs;

/**
 * The size of the data partition, for the help page; 0 when it cannot be read.
 */
public class StorageInfo {

    public static long getTotalBytes() {
        try {
            return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getFreeBytes() {
        try {
            return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }
}
