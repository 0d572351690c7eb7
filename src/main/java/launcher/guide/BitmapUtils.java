package launcher.guide;

/**
 * Helpers for icons and item titles.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Strips whitespace, including non-breaking spaces, from both ends. Null stays null.
     */
    public static String trim(CharSequence s) {
        if (s == null) {
            return null;
        }
        int start = 0;
        int end = s.length();
        while (start < end && isBlank(s.charAt(start))) {
            start++;
        }
        while (end > start && isBlank(s.charAt(end - 1))) {
            end--;
        }
        return s.subSequence(start, end).toString();
    }

    private static boolean isBlank(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
