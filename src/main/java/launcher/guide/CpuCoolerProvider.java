/*
 * Creates one shared CpuCoolerHelper on the first call; the context passed on later calls is
 * ignored.
 */
package launcher.guide;

import android.content.Context;

public class CpuCoolerProvider {
    private static CpuCoolerHelper instance = null;

    public static synchronized CpuCoolerHelper getInstance(
            Context context) {
        if (null == instance) {
            instance = new CpuCoolerHelper(context);
        }
        return instance;
    }
}
