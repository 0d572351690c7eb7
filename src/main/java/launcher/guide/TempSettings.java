package launcher.guide;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * CPU cooler defaults and settings in the "cpu_cool" preference file: the temperature pivots, the
 * display unit (1 Celsius, 0 Fahrenheit) and the readings already notified.
 */
public class TempSettings {
    private static final String PREFS = "cpu_cool";
    private static final String KEY_RECORDS = "sp_key_cpu_temp_records";

    private static TempSettings sInstance;

    public static synchronized TempSettings getInstance() {
        if (sInstance == null) {
            sInstance = new TempSettings();
        }
        return sInstance;
    }

    /**
     * Default high pivot in Celsius.
     */
    public int getHighPivot(Context context) {
        return 45;
    }

    /**
     * Default overheat pivot in Celsius.
     */
    public int getOverheatPivot(Context context) {
        return 60;
    }

    /**
     * Celsius until the user picks another unit.
     */
    public int getUnit(Context context) {
        return GuidePrefs.getInt(PREFS, context, "sp_key_cpu_temp_unit", 1);
    }

    /**
     * Records a notified reading, e.g. "52℃". False when that reading is already recorded, so it
     * is notified only once until clearRecords.
     */
    public boolean addRecord(Context context, String record) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
        Set<String> records = new HashSet<>(prefs.getStringSet(KEY_RECORDS, new HashSet<String>()));
        if (!records.add(record)) {
            return false;
        }
        prefs.edit().putStringSet(KEY_RECORDS, records).apply();
        return true;
    }

    public void clearRecords(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS).edit().remove(KEY_RECORDS).apply();
    }
}
