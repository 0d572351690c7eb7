package launcher.guide;

import android.content.Context;

/**
 * Sign-in from the theme store's screens. This launcher carries no account service, so nobody can
 * sign in: the user is told so.
 */
public class LoginHelper {

    public static void login(Context context) {
        UiUtils.showToast(context, R.string.theme_ui_login_unavailable);
    }
}
