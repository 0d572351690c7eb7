package launcher.guide;

import android.content.Context;

/**
 * The boost that the booster icon starts with a tap.
 */
public class CleanTaskController {

    /**
     * True while no boost is running, so the icon may start one; while one runs the icon shows
     * the "cleaning, please wait" message instead (that is how CleanChessView reads it).
     */
    public static boolean isRunning() {
        return !BoostManager.getInstance().isBoostRunning();
    }

    public static void start(Context context, int targetLevel) {
        BoostManager.getInstance().startBoostTask(context, targetLevel);
    }

    /**
     * The icon is going away: the boost is stopped and every booster icon goes back to its boost
     * state.
     */
    public static void cancel(Context context) {
        BoostManager.getInstance().stopBoost();
    }
}
