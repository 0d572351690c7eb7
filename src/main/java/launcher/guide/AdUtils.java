/*
 * lookupValue reads a config string with a fallback; isAdEnabled consults only a global policy,
 * whatever placement or request is passed.
 */
package launcher.guide;

public class AdUtils {

    public AdUtils() {
    }

    public static String lookupValue(String name, String defaultValue) {
        return ConfigValues.getString(name, defaultValue);
    }

    public static boolean isAdEnabled(String placementId, AdRequest request) {
        return AdPolicy.isEnabled();
    }
}
