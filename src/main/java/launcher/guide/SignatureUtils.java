package launcher.guide;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's signing certificate as a SHA-1 hash.
 */
public class SignatureUtils {

    /**
     * Empty when the package or its signature cannot be read.
     */
    public static byte[] getSignatureHash() {
        Context context = AppContextHolder.getContext();
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                byte[] hash = DigestUtils.digest("SHA-1", info.signatures[0].toByteArray());
                if (hash != null) {
                    return hash;
                }
            }
        } catch (Exception e) {
            // no package info: no hash
        }
        return new byte[0];
    }
}
