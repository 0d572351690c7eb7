package launcher.guide;

import android.app.Activity;

import com.bellara.project_xal.launcher.cleanresult.CleanResultActivity;

/**
 * The result screen of the CPU cooler.
 */
public class CpuCoolResultManager {
    private static final CpuCoolResultManager instance = new CpuCoolResultManager();

    public static CpuCoolResultManager getInstance() {
        return instance;
    }

    /**
     * The result screen would preload its ad here. No ad SDK: nothing to load.
     */
    public void prepare() {
    }

    /**
     * Opens the result screen telling how many degrees (Celsius) the CPU cooled down by.
     */
    public void showResult(Activity activity, float tempDrop) {
        String drop = TempFormatter.formatTempForUnit(activity.getApplicationContext(), tempDrop, 1);
        CleanResultActivity.open(activity,
                activity.getString(R.string.cc_cpu_cool_result_title),
                activity.getString(R.string.cc_cpu_cool_result_summary, drop));
    }
}
