package launcher.guide;

import android.content.Context;

import com.bellara.project_xal.launcher.performance.turbine.BoosterTurbineActivity;

/**
 * Opens the booster from one of the places CardBanner names (SOURCE_PUSH, SOURCE_TOOL_BAR); the
 * result card then reports that place.
 */
public class BannerLauncher {

    public static void show(Context context, int source) {
        BoosterCardHelper.setSceneType(source);
        BoosterTurbineActivity.launch(context, BoosterCardHelper.getSourceName(source));
    }
}
