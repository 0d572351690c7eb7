/*
 * Stand-in for the Njord account SDK's user store. Sign-in is never available: getUser returns
 * null.
 */
package launcher.guide;

import android.content.Context;

import org.njord.account.core.model.User;

public class UserStore {
    public static User getUser(Context context) {
        return null;
    }
}
