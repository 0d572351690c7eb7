/*
 * Stand-in for the Njord account SDK's login callback.
 */
package launcher.guide;

public interface LoginCallback {
    void onLoginStart(int type);

    void onPrepareStart(int type);

    void onPrepareFinish();

    void onLoginSuccess(LoginAccount account);

    void onLoginFailed(int code, String message);
}
