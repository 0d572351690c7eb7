package launcher.guide;

import android.app.Application;

/**
 * The edge (screen-side shortcut) module's setup. It is started on the first launch after a fresh
 * install; the module's panel is not carried by this launcher, so there is nothing to set up.
 */
public class EdgeSdk {

    public static void init(Application application) {
    }
}
