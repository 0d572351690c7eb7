/*
 * Process-wide, lazily created preference store named "launcher_setting". getInstance is
 * synchronized, so concurrent first calls still build only one instance.
 */
package launcher.guide;

public class LauncherSettingsPrefs extends PrefsStore {
    private static LauncherSettingsPrefs mInstance;

    public static synchronized LauncherSettingsPrefs getInstance() {
        if (mInstance == null) {
            mInstance = new LauncherSettingsPrefs("launcher_setting");
        }

        return mInstance;
    }

    private LauncherSettingsPrefs(String name) {
        super(name);
    }

}
