package launcher.guide;

import android.util.Base64;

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
}
