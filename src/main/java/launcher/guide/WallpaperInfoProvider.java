package launcher.guide;

/**
 * The app's identity as the wallpaper module sends it with its requests.
 */
public interface WallpaperInfoProvider {
    String getChannelId();

    String getLocale();

    byte[] getSignatureHash();

    String getDeviceId();

    String getClientId();

    String getVersionName();
}
