/*
 * Holds one temperature-source entry and stores a list of them in the cpu_cool preferences, under
 * keys suffixed with the entry's index plus a count key. saveAll keeps only entries with a path, a
 * non-negative warn interval and a non-negative unit, numbers them from 0 and writes the count
 * last. loadAll reads that many indices and applies the same filter.
 */
package launcher.guide;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TempConfig {
    public String path = null;
    public int warnInterval = -1;
    public int unit = 1;
    public int index = 0;
    public String sensor = "";
    public String date = "0";
    public float tempLimit = -1.0f;

    /**
     * Writes under the keys for the current index, so index must be set first; saveAll sets it.
     */
    public boolean save(Context context) {
        GuidePrefs.putString("cpu_cool", context,
                "c_temp_path_prefix" + index, path);
        GuidePrefs.putInt("cpu_cool", context,
                "c_temp_wi_prefix_prefix" + index, warnInterval);
        GuidePrefs.putInt("cpu_cool", context,
                "c_temp_unit_prefix" + index, unit);
        GuidePrefs.putString("cpu_cool", context,
                "c_temp_sensor_prefix" + index, sensor);
        GuidePrefs.putString("cpu_cool", context,
                "c_temp_date_prefix" + index, date);
        return true;
    }

    public boolean load(Context context, int ind) {
        path = GuidePrefs.getString("cpu_cool",
                context, "c_temp_path_prefix" + ind, "");

        warnInterval = GuidePrefs.getInt("cpu_cool", context,
                "c_temp_wi_prefix_prefix" + ind, -1);

        // Unit defaults to -1 here, unlike the field default of 1, so an entry without a stored
        // unit fails the loadAll filter.
        unit = GuidePrefs.getInt("cpu_cool", context,
                "c_temp_unit_prefix" + ind, -1);

        sensor = GuidePrefs.getString("cpu_cool", context,
                "c_temp_sensor_prefix" + ind, "");

        date = GuidePrefs.getString("cpu_cool", context,
                "c_temp_date_prefix" + ind, "0");

        this.index = ind;
        return true;
    }

    public static List<TempConfig> loadAll(Context context) {
        List<TempConfig> temp = new ArrayList<TempConfig>();
        int count = GuidePrefs.getInt("cpu_cool", context,
                "key_config_count", 0);
        if (count <= 0) {
            return temp;
        } else {
            for (int ind = 0; ind < count; ++ind) {
                TempConfig config = new TempConfig();
                config.load(context, ind);
                if (!TextUtils.isEmpty(config.path)
                        && config.warnInterval >= 0
                        && config.unit >= 0) {
                    temp.add(config);
                }
            }
            return temp;
        }
    }

    public static boolean saveAll(Context context, List<TempConfig> allConfig) {
        if (null == allConfig) {
            return false;
        }
        // The count is zeroed before writing and set at the end, so entries with higher indices
        // from an earlier save stay in storage but are never loaded. Example: with three configs
        // where the second has an empty path, the other two are saved as indices 0 and 1 with
        // count 2, and their index fields are overwritten.
        int maxInd = 0;
        GuidePrefs.putInt("cpu_cool", context,
                "key_config_count", 0);
        for (TempConfig config : allConfig) {
            if (!TextUtils.isEmpty(config.path)
                    && config.warnInterval >= 0
                    && config.unit >= 0) {
                config.index = maxInd;
                config.save(context);
                maxInd = maxInd + 1;
            }
        }
        GuidePrefs.putInt("cpu_cool", context,
                "key_config_count", maxInd);
        return true;
    }
}
