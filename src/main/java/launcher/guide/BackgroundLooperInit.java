/*
 * Converts the context to its application context and hands it to the builder's init; a null
 * builder does nothing.
 */
package launcher.guide;

import android.content.Context;

public class BackgroundLooperInit {

    public static void init(Context appContext, BackgroundLooper2.Builder builder) {
        appContext = appContext.getApplicationContext();
        if (builder != null) {
            builder.init(appContext);
        }
    }

}
