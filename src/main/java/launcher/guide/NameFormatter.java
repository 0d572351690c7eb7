package launcher.guide;

import android.text.TextUtils;

import java.util.Locale;

/**
 * The label that stands for a name where its picture is missing: its first letter, in upper case.
 */
public class NameFormatter {

    public static String toLabel(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String trimmed = name.trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        return trimmed.substring(0, trimmed.offsetByCodePoints(0, 1)).toUpperCase(Locale.getDefault());
    }
}
