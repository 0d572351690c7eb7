/*
 * Turns search text into a SQL LIKE pattern in which words and single CJK characters become
 * separate pieces that must appear in order.
 */
package launcher.guide;

public class SearchTextUtils {
    private static boolean isCjkChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        // Ideographs, CJK punctuation, general punctuation and half- and full-width forms all
        // count as CJK here, so each one becomes its own piece.
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS || block == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    // Builds a LIKE pattern: every CJK character and every other word is surrounded by '%'
    public static String toWildcardPattern(String text) {
        char[] charArray = text.toCharArray();
        String pattern = "%";
        boolean inWord = false;
        for (char c : charArray) {
            // Spaces and char 12288 end the current word and are dropped.
            if (c != ' ' && c != 12288) {
                if (isCjkChar(c)) {
                    if (inWord) {
                        pattern = pattern + "%";
                        inWord = false;
                    }
                    pattern = pattern + c + "%";
                } else {
                    String appended = pattern + c;
                    if (!inWord) {
                        inWord = true;
                    }
                    pattern = appended;
                }
            } else if (inWord) {
                pattern = pattern + "%";
                inWord = false;
            }
        }
        // Trace for "ab 中c": "%" then "%ab", the space gives "%ab%", the CJK char gives "%ab%中%",
        // c gives "%ab%中%c", and the open word is closed to "%ab%中%c%". Empty text returns "%".
        return inWord ? pattern + "%" : pattern;
    }
}
