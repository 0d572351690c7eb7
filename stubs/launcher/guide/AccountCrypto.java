/*
 * Stand-in for the Njord account SDK's account encryption. Sign-in is never available, so there
 * is no account key to encrypt with: encrypt always throws CryptoException.
 */
package launcher.guide;

import android.content.Context;

public class AccountCrypto {
    public static String encrypt(Context context, String account, String key, String nickName, byte[] data)
            throws CryptoException {
        throw new CryptoException("sign-in is not available");
    }
}
