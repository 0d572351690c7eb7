package launcher.guide;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Message digests (MD5, SHA-1, ...) of byte arrays and files, by algorithm name.
 */
public class DigestUtils {

    /**
     * Returns null for an unknown algorithm.
     */
    public static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The digest of the file's content. Returns null for an unknown algorithm or a read error.
     */
    public static byte[] digest(String algorithm, File file) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            return md.digest();
        } catch (Exception e) {
            return null;
        } finally {
            CursorCloser.close(in);
        }
    }
}
