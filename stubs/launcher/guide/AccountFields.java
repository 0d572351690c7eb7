/*
 * Stand-in for the Njord account SDK's account field readers. Sign-in is never available, so an
 * account has no key, name or nickname: each returns null.
 */
package launcher.guide;

public class AccountFields {
    public static String getKey(LoginAccount account) {
        return null;
    }

    public static String getAccountName(LoginAccount account) {
        return null;
    }

    public static String getNickName(LoginAccount account) {
        return null;
    }
}
