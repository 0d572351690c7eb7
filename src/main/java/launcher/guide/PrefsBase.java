package launcher.guide;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Read-only key=value config from a .prop file: the copy in the app's files dir when there is
 * one, else the one bundled in assets. A missing file leaves every key unset.
 */
public class PrefsBase {
    private final Properties properties = new Properties();

    public PrefsBase(Context context, String fileName) {
        InputStream in = null;
        try {
            File file = new File(context.getFilesDir(), fileName);
            in = file.exists() ? new FileInputStream(file) : context.getAssets().open(fileName);
            properties.load(in);
        } catch (IOException ignored) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Null when the key is unset.
     */
    public String getValue(String key) {
        return properties.getProperty(key);
    }

    public String getString(String key) {
        return getValue(key);
    }

    /**
     * defaultValue when the key is unset or not an integer.
     */
    public int getInt(String key, int defaultValue) {
        String value = getValue(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * defaultValue when the key is unset or not a whole number.
     */
    public long getLong(String key, long defaultValue) {
        String value = getValue(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * One of the numbered values key1 .. keyCount that are set, taken in turn by the clock so
     * requests spread over them; null when none is set.
     */
    public String getIndexedString(String key, int count) {
        List<String> values = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            String value = getValue(key + i);
            if (value != null && !value.trim().isEmpty()) {
                values.add(value.trim());
            }
        }
        if (values.isEmpty()) {
            return null;
        }
        return values.get((int) (System.currentTimeMillis() % values.size()));
    }
}
