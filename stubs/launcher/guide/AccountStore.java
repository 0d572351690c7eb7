/*
 * Stand-in for the Njord account SDK's account store. Sign-in is never available, so there is
 * never an account: getAccount returns null.
 */
package launcher.guide;

import android.content.Context;

public class AccountStore {
    public static LoginAccount getAccount(Context context) {
        return null;
    }
}
