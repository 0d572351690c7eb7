package launcher.guide;

/**
 * The video wallpaper feature switch (its home screen entry and guide), a remote config value that
 * is off unless set to 1.
 */
public class FeatureGate {

    public static boolean isEnabled() {
        return ConfigValues.getInt("video_wallpaper_enable", 0) == 1;
    }
}
