/*
 * Lazily creates one shared PrefsBase over "la_stark_pid.prop" and reads placement ids from it by
 * key. Double-checked locking on a volatile field builds the instance once, and it holds the
 * application context rather than the caller's.
 */
package launcher.guide;

import android.content.Context;

public class PlacementPrefs extends PrefsBase {
    private static volatile PlacementPrefs instance;
    private PlacementPrefs(Context context) {
        super(context, "la_stark_pid.prop");
    }

    public static PlacementPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (PlacementPrefs.class) {
                if (instance == null) {
                    instance = new PlacementPrefs(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public String getValue(String key) {
        return super.getValue(key);
    }

    public String getPlacementId(String key) {
        return getValue(key);
    }
}
