package launcher.guide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Opens links and app pages, and shows short messages.
 */
public class NewsRouter {

    /**
     * A target with a scheme (a URL or deep link) is viewed; any other target is taken as a package
     * name and opens that app's details in the system settings. Failures to start are ignored.
     */
    public static void open(Context context, String target) {
        if (context == null || TextUtils.isEmpty(target)) {
            return;
        }
        Uri uri = Uri.parse(target);
        Intent intent;
        if (!TextUtils.isEmpty(uri.getScheme())) {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + target));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    public static void showToast(Context context, CharSequence text) {
        UiUtils.showToast(context, text);
    }

    public static void showToast(Context context, int textId) {
        UiUtils.showToast(context, textId);
    }

    public static void showMessage(Context context, String text) {
        UiUtils.showToast(context, text);
    }
}
