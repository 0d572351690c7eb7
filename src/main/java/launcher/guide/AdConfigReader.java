/*
 * Adapts ConfigValues to the AdConfigProvider.ValueReader interface, so string and int settings
 * come straight from ConfigValues and the Context argument is ignored.
 */
package launcher.guide;

import android.content.Context;

public class AdConfigReader implements AdConfigProvider.ValueReader {

    @Override
    public String getString(Context context, String key, String defaultValue) {
        return ConfigValues.getString(key, defaultValue);
    }

    @Override
    public int getInt(Context context, String key, int defaultValue) {
        return ConfigValues.getInt(key, defaultValue);
    }
}
