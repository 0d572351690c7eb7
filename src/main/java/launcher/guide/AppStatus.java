package launcher.guide;

/**
 * The action code the market server gives each app (AppItem.versionCode): 1 to 4 open the app's
 * details, 5 and 6 are handed to the action router even when the app is installed, and a negative
 * code is a placeholder that does nothing when clicked.
 */
public final class AppStatus {

    private AppStatus() {
    }

    public static boolean isNegative(int status) {
        return status < 0;
    }

    public static boolean isCode1To4(int status) {
        return status >= 1 && status <= 4;
    }

    public static boolean isCode5(int status) {
        return status == 5;
    }

    public static boolean isCode6(int status) {
        return status == 6;
    }
}
