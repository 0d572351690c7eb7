/*
 * Classifies a CPU temperature against two pivots stored in the cpu_cool preferences, using
 * TempSettings defaults when the keys are unset. Each pivot can also be read on its own as a
 * float.
 */
package launcher.guide;

import android.content.Context;

public class CpuTempLevels {

    public static int getTempLevel(Context context, float temp) {
        int highDefault = TempSettings.getInstance().getHighPivot(context);
        int overheatDefault = TempSettings.getInstance().getOverheatPivot(context);
        float highPivot = GuidePrefs.getInt("cpu_cool", context,
                "sp_key_cpu_temp_high_pivot", highDefault);
        float overheatPivot = GuidePrefs.getInt("cpu_cool", context,
                "sp_key_cpu_temp_overheat_pivot", overheatDefault);
        // Both pivots compare with strict less-than. With high 60 and overheat 80, a reading of 50
        // gives 4, 60 and 70 give 2, and 80 or more gives 1. Zero or negative readings give 0
        // before any pivot is checked.
        if (temp <= 0) {
            return 0;
        } else if (temp < highPivot) {
            return 4;
        } else if (temp < overheatPivot) {
            return 2;
        } else {
            return 1;
        }
    }

    public static float getHighTempPivot(Context context) {
        int highDefault = TempSettings.getInstance().getHighPivot(context);
        float highPivot = GuidePrefs.getInt("cpu_cool", context,
                "sp_key_cpu_temp_high_pivot", highDefault);
        return highPivot;
    }

    public static float getOverheatTempPivot(Context context) {
        int overheatDefault = TempSettings.getInstance().getOverheatPivot(context);
        float overheatPivot = GuidePrefs.getInt("cpu_cool", context,
                "sp_key_cpu_temp_overheat_pivot", overheatDefault);
        return overheatPivot;
    }
}
