/*
 * Checks how CpuTempLevels turns a temperature into a level with its built-in pivots, and that a
 * high pivot stored in the "cpu_cool" preferences replaces the default for later calls.
 */
package launcher.guide;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CpuTempLevelsTest {

    @Test
    public void levelsFollowDefaultPivotsUntilStoredOnesOverrideThem() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, CpuTempLevels.getTempLevel(context, 0));
        assertEquals(4, CpuTempLevels.getTempLevel(context, 30));
        assertEquals(2, CpuTempLevels.getTempLevel(context, 50));
        assertEquals(1, CpuTempLevels.getTempLevel(context, 60));

        // Once the high pivot is raised to 55, a reading of 50 gives level 4, the same level 30
        // got before.
        context.getSharedPreferences("cpu_cool", Context.MODE_PRIVATE).edit()
                .putInt("sp_key_cpu_temp_high_pivot", 55).apply();
        assertEquals(4, CpuTempLevels.getTempLevel(context, 50));
        assertEquals(55f, CpuTempLevels.getHighTempPivot(context), 0f);
    }
}
