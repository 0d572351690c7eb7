package launcher.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class CnMapIconLoader implements IconLoader.IconLookup {
    /** Context used to read the assets. */
    private Context context;

    /** {key -> icon entry name} mappings. */
    private HashMap<String, String> iconMap;

    public CnMapIconLoader(Context context) {
        this.context = context;
    }

    /**
     * Load {key -> icon entry name} mappings.
     *
     * @return The loaded mappings.
     */
    private HashMap<String, String> loadIconMap() {
        HashMap<String, String> iconMap = new HashMap<String, String>();

        // Open the db/tm/cn_map file in assets.
        InputStream is = null;
        try {
            is = context.getAssets().open("db/tm/cn_map");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            // Load all mappings.
            String line;
            while ((line = reader.readLine()) != null) {
                // Splitting at the last '=' lets a key contain '=' while the value cannot. Lines
                // with no '=', an empty key or an empty value are skipped.
                int pos = line.lastIndexOf('=');
                if ((pos == -1) || (pos == 0) || (pos == line.length() - 1)) {
                    continue;
                }

                iconMap.put(
                        line.substring(0, pos),
                        line.substring(pos + 1, line.length()));
            }

            // On a read or parse error the mappings read so far are returned. The result is never
            // null.
            return iconMap;
        } catch (Exception e) {
        } finally {
            CursorCloser.close(is);
        }

        return iconMap;
    }

    @Override
    public Bitmap loadIcon(String key) {
        // Check if param is valid.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        // Load (if necessary) and query icon generator map.
        HashMap<String, String> iconMap = null;
        // The map is loaded once, under this lock, and the same map is reused by every later call,
        // including when the load failed part way.
        synchronized (this) {
            iconMap = this.iconMap;
            if (iconMap == null) {
                iconMap = loadIconMap();
                this.iconMap = iconMap;
            }
        }

        // Null when the key has no mapping. The mapped value is an entry name in the theme's
        // "ti_icons" pack.
        String iconGenerator = iconMap.get(key);
        if (iconGenerator == null) {
            return null;
        }

        // Query theme.
        ThemeHolder holder
                = ThemeManager.getInstance().getCurrentThemeInstance();
        if (holder == null) {
            return null;
        }

        // Query theme icon pack.
        IconPack pack = (IconPack) holder.getComponent("ti_icons");
        if (pack == null) {
            return null;
        }

        // Query icon entry.
        IconEntry iconEntry = pack.getEntry(iconGenerator);
        if (iconEntry == null) {
            return null;
        }

        return BitmapUtils.loadBitmap(iconEntry.path, context);
    }
}
