package launcher.guide;

import android.content.Context;

/**
 * Extra query text appended to market search and hot word requests: the app's own package, so the
 * server can tell which product asks ("&pkg=...").
 */
public final class ExtraParamsProvider {
    private static final ExtraParamsProvider instance = new ExtraParamsProvider();

    private ExtraParamsProvider() {
    }

    public static ExtraParamsProvider getInstance() {
        return instance;
    }

    public String getSearchParams(Context context) {
        return "&pkg=" + context.getPackageName();
    }

    public String getHotWordParams(Context context) {
        return "&pkg=" + context.getPackageName();
    }
}
