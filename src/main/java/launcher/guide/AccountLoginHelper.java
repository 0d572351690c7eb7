/*
 * Wraps a login client so a caller can start a sign-in, relay its results and end it, and keeps a
 * per-user discovery cache in step with whoever is signed in. init must run before login, because
 * login casts the stored context to an Activity, and getLoginInfo and syncLoginState read that
 * context. Each callback from the client goes to the single listener set through setLoginListener.
 * A success also records the user id under "discovery_login_uid", and syncLoginState later
 * compares that id with the stored account to decide whether cached user data must be cleared.
 */
package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.njord.account.core.model.User;

public class AccountLoginHelper {
    /**
     * Set only by login. While it is null, logout, onActivityResult and onRequestPermissionsResult
     * do nothing with the client.
     */
    LoginClient loginManager;
    public String deviceId;
    public String appId;
    private LoginCallback listener;
    private Context context;

    public void setLoginListener(LoginCallback listener) {
        this.listener = listener;
    }

    /**
     * Stores the context used by login, getLoginInfo and syncLoginState; login needs it to be an
     * Activity.
     */
    public void init(Context context) {
        deviceId = DeviceInfo.getDeviceId(context);
        appId = AppInfoUtils.getAppId(context, null);
        this.context = context;
    }

    public void login() {
        try {
            // If init received a context that is not an Activity, this cast throws
            // ClassCastException, which the catch below does not handle. If create throws
            // LoginInitException, the field keeps any client from an earlier call and login goes
            // on with it.
            loginManager = LoginClient.FACTORY.create((Activity) context, 3);
        } catch (LoginInitException e) {
        }
        if (loginManager == null) {
            return;
        }
        String[] permissions = new String[]{"public_profile", "email", "user_photos", "user_friends"};
        // The requested permissions are set globally before the flow starts, and logout clears
        // them again.
        LoginSettings.getInstance().setPermissions(permissions);
        loginManager.login(new LoginCallback() {
            @Override
            public void onLoginStart(int i) {
                if (AccountLoginHelper.this.listener != null) {
                    AccountLoginHelper.this.listener.onLoginStart(i);
                }
            }

            @Override
            public void onPrepareFinish() {
                if (AccountLoginHelper.this.listener != null) {
                    AccountLoginHelper.this.listener.onPrepareFinish();
                }
            }

            @Override
            public void onPrepareStart(int i) {
                if (AccountLoginHelper.this.listener != null) {
                    AccountLoginHelper.this.listener.onPrepareStart(i);
                }
            }

            @Override
            public void onLoginSuccess(LoginAccount loginInfo) {
                // The discovery cache is told about the login before the listener is called.
                DiscoveryCache.onLogin(context);
                if (AccountLoginHelper.this.listener != null) {
                    AccountLoginHelper.this.listener.onLoginSuccess(loginInfo);
                }
                // The uid is recorded only for a non-null account; syncLoginState reads this key.
                if (loginInfo != null) {
                    PrefsHelper.putString("discovery_login_uid", loginInfo.uid);
                }
            }

            @Override
            public void onLoginFailed(int code, String message) {
                if (AccountLoginHelper.this.listener != null) {
                    // The listener always receives -101 as the code, whatever code the client
                    // passed; only the message is forwarded.
                    AccountLoginHelper.this.listener.onLoginFailed(-101, message);
                }
            }
        });
    }

    /**
     * Runs the full login again, so a new client is requested each time.
     */
    public void relogin() {
        login();
    }

    public void logout() {
        if (loginManager != null) {
            loginManager.logout();
        }
        // Clears the permissions set by login, even when no client was ever created.
        LoginSettings.getInstance().setPermissions((String[]) null);
    }

    /**
     * The host Activity must forward its results here so the client can finish a flow it started.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginManager != null) {
            loginManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (loginManager != null) {
            loginManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public LoginAccount getLoginInfo() {
        return AccountStore.getAccount(context);
    }

    public User getUser(Context context) {
        return UserStore.getUser(context);
    }

    /**
     * Clears cached user data and memory when no account is stored, when no uid has been recorded
     * yet, or when the recorded uid differs from the stored account's uid. In the last two cases
     * the current uid is then recorded. Example: recorded "a" and stored "b" clears the cache and
     * records "b"; recorded "b" and stored "b" changes nothing.
     */
    public void syncLoginState() {
        LoginAccount loginInfo = getLoginInfo();
        if (loginInfo != null) {
            LoginAccount currLoginInfo = AccountStore.getAccount(context);
            if (currLoginInfo != null) {
                String lastUid = PrefsHelper.getString("discovery_login_uid", null);
                if (lastUid != null && !lastUid.equals(currLoginInfo.uid)) {
                    DiscoveryCache.clearUserData(context);
                    DiscoveryCache.clearMemory();
                    PrefsHelper.putString("discovery_login_uid", currLoginInfo.uid);
                } else if (lastUid == null) {
                    DiscoveryCache.clearUserData(context);
                    DiscoveryCache.clearMemory();
                    PrefsHelper.putString("discovery_login_uid", currLoginInfo.uid);
                }
            }
        } else {
            DiscoveryCache.clearUserData(context);
            DiscoveryCache.clearMemory();
        }
    }

    public boolean isLoggedIn() {
        return getLoginInfo() != null;
    }

    /**
     * Returns uid encrypted with the account's key, name and nickname, or an empty string when any
     * of those three is empty or the cipher gives no result. A CryptoException leaves res null, so
     * it also yields an empty string. uid must be non-null, because its bytes are taken without a
     * check.
     */
    public static String encrypt(Context context, String uid, LoginAccount loginInfo) {
        String okey = AccountFields.getKey(loginInfo);
        String account = AccountFields.getAccountName(loginInfo);
        String nickName = AccountFields.getNickName(loginInfo);
        if (TextUtils.isEmpty(okey) || TextUtils.isEmpty(account)
                || TextUtils.isEmpty(nickName)) {
            return "";
        }
        String res = null;
        try {
            res = AccountCrypto.encrypt(context, account, okey, nickName, uid.getBytes());
        } catch (CryptoException e) {
        }
        if (TextUtils.isEmpty(res)) {
            return "";
        }
        return res;
    }


}
