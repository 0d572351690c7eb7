/*
 * Stand-in for the Njord account SDK's login client (sign-in), which this build does not have.
 * Sign-in is never available: FACTORY.create always throws LoginInitException.
 */
package launcher.guide;

import android.app.Activity;
import android.content.Intent;

public abstract class LoginClient {

    public static final Factory FACTORY = new Factory();

    public static final class Factory {
        private Factory() {
        }

        public LoginClient create(Activity activity, int type) throws LoginInitException {
            throw new LoginInitException("sign-in is not available");
        }
    }

    public abstract void login(LoginCallback callback);

    public abstract void logout();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
