package launcher.guide;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

/**
 * The application context under the names its callers use. It is the one AppContext keeps:
 * init and getAppContext are AppContext's.
 */
public class AppContextHolder extends AppContext {

    public static Context getContext() {
        return getAppContext();
    }

    /**
     * The context that init was given is the Application's own context.
     */
    public static Application getApplication() {
        return (Application) getAppContext();
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }
}
