package launcher.guide;

import android.app.Application;
import android.content.Context;

import org.njord.activity.NjordWeb;

/**
 * Answers the account web pages: this launcher has no sign-in, so nobody is signed in.
 */
public class AccountPluginProxyImpl implements NjordWeb.AccountPluginProxy {
    private final Application application;

    public AccountPluginProxyImpl(Application application) {
        this.application = application;
    }

    @Override
    public boolean isLogin(Context context) {
        return false;
    }
}
