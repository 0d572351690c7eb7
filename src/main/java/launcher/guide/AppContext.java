/*
 * Keeps the process's application Context in a static field, set once by init and read by the
 * other code. isReady passes that stored context to AppProcessUtils, and checkReady throws when it
 * reports false.
 */
package launcher.guide;

import android.annotation.SuppressLint;
import android.content.Context;

public class AppContext {

    @SuppressLint("StaticFieldLeak")
    private static volatile Context appContext;

    public static void init(Context context) {
        // Keeps only the application context, which lives as long as the process, rather than an
        // Activity that could be destroyed.
        appContext = context.getApplicationContext();
    }

    public static boolean isReady() {
        return AppProcessUtils.isReady(appContext);
    }

    public static void checkReady() {
        if (!isReady()) {
            // Thrown without a message when the process is not ready.
            throw new IllegalStateException();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }
}
