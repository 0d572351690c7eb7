/*
 * Static entry points that forward each call to the ThemeRepository singleton, so callers need no
 * instance. When no delegate is set, the repository supplies the fallbacks: an empty account, an
 * empty list, or a call that is ignored.
 */
package launcher.guide;

import android.content.Context;
import android.net.Uri;

import com.elbelix.customize.requests.bean.ThemeBean;

import java.util.List;

public class ThemeFacade {
    public static String getAccount() {
        return ThemeRepository.getInstance().getAccount();
    }

    public static void loadThemes(String packageId, LoadCallback loadCallback) {
        ThemeRepository.getInstance().loadThemes(packageId, loadCallback);
    }

    public static void fetchTheme(Context context, Uri uri, LoadCallbackLite loadCallbackLite) {
        ThemeRepository.getInstance().fetchTheme(context, uri, loadCallbackLite);
    }

    public static List<ThemeBean> queryThemes(String packageId, boolean forceRefresh) {
        return ThemeRepository.getInstance().queryThemes(packageId, forceRefresh);
    }

    public static void openTheme(Context context, Uri uri) {
        ThemeRepository.getInstance().openTheme(context, uri);
    }
}
