package launcher.guide;

import android.content.Context;

/**
 * Holds the reader that ad config values are read through.
 */
public class AdConfigProvider {
    private static ValueReader reader;

    public static void setReader(ValueReader valueReader) {
        reader = valueReader;
    }

    public interface ValueReader {
        String getString(Context context, String key, String defaultValue);

        int getInt(Context context, String key, int defaultValue);
    }
}
