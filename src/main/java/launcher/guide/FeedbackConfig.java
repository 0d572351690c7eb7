package launcher.guide;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Locale;

/**
 * Builds the start of the parameters the help page receives: who is asking, from which build and
 * device, in which language.
 */
public class FeedbackConfig {
    private static FeedbackConfig instance;

    private FeedbackConfig() {
    }

    public static synchronized FeedbackConfig getInstance() {
        if (instance == null) {
            instance = new FeedbackConfig();
        }
        return instance;
    }

    /**
     * For example "pid=100&client_id=...&channel=GP&sub_channel=&version_code=1&version_name=1.0
     * &os=35&model=Pixel&locale=pt_br". The locale is the app's, as language, "_" and the
     * lowercase country.
     */
    public String getBaseUrl(Context context, String channelId, String subChannel, String productId) {
        int versionCode = 0;
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (Exception ignored) {
        }
        Locale locale = context.getResources().getConfiguration().locale;
        return "pid=" + productId
                + "&client_id=" + DeviceUtils.getClientId(context)
                + "&channel=" + channelId
                + "&sub_channel=" + subChannel
                + "&version_code=" + versionCode
                + "&version_name=" + versionName
                + "&os=" + Build.VERSION.SDK_INT
                + "&model=" + Build.MODEL
                + "&locale=" + locale.getLanguage() + "_" + locale.getCountry().toLowerCase(Locale.ENGLISH);
    }
}
