package launcher.guide;

import android.graphics.Color;

/**
 * Colours sent as text, e.g. "#4285F4".
 */
public class ColorParser {

    /**
     * The colour, or opaque white when the text is empty or not a colour.
     */
    public static int parse(String color) {
        try {
            return Color.parseColor(color.trim());
        } catch (Exception e) {
            return Color.WHITE;
        }
    }
}
