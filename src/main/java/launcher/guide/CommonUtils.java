package launcher.guide;

import android.util.Base64;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

/**
 * The parameter cipher shared with the project's servers.
 */
public class CommonUtils {

    /**
     * XORs each character of the text with the key, repeated as needed. Applying it twice with
     * the same key gives the text back. An empty key leaves the text as is.
     */
    public static String encrypt(String text, String key) {
        if (text == null || key == null || key.isEmpty()) {
            return text;
        }
        char[] chars = new char[text.length()];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (text.charAt(i) ^ key.charAt(i % key.length()));
        }
        return new String(chars);
    }

    /**
     * Base64 of the text's UTF-8 bytes, on one line.
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The name of the process this code runs in, read from /proc/self/cmdline, or null.
     */
    public static String getProcessName() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int len = in.read(buffer);
            int end = 0;
            while (end < len && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end, StandardCharsets.UTF_8) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
