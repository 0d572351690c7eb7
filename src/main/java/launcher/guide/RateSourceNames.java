/*
 * Maps a rating source code to its report name. Code 1 is the main screen, and every other code
 * reports as settings.
 */
package launcher.guide;

public class RateSourceNames {
    public static String getSourceName(int source) {
        switch (source) {
            case 1:
                return "main_screen";

            default:
                return "settings_launcher";
        }
    }
}
