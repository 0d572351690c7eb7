package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * The theme screens' host for the account features. This launcher has no sign-in: nobody is
 * signed in or a member, there is no account card, icon, store or settings to open, and the
 * submission mail goes to the mail app.
 */
public class ThemeHostImpl implements ThemeHostRegistry.ThemeHost {

    @Override
    public AccountInfo createCardView(Context context) {
        return null;
    }

    @Override
    public void openActivity(Activity activity) {
    }

    @Override
    public boolean isInstalled(Context context) {
        return false;
    }

    @Override
    public boolean isVip() {
        return false;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public void openLogin(Context context) {
    }

    /**
     * 0: download sizes are shown on Wi-Fi only.
     */
    @Override
    public int getVersionCode() {
        return 0;
    }

    @Override
    public Bitmap loadIcon(Context context) {
        return null;
    }

    @Override
    public void openStore(Context context) {
    }

    @Override
    public void openSettings(Context context) {
    }

    /**
     * Opens a mail to the address; the subject and text are left to the user.
     */
    @Override
    public void shareTheme(Context context, String address, String title, String text) {
        EmailUtils.sendEmail(context, address);
    }
}
