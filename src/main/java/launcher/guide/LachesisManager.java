package launcher.guide;

import android.content.Context;

import com.lachesis.common.AlexListener;

/**
 * The keep-alive daemons' entry point. The daemons (JobScheduler, sync account, GCM) are not
 * carried by this launcher; as the home app it is kept running by the system, so start only keeps
 * the config and no daemon runs.
 */
public class LachesisManager {
    private static AlexListener alexListener;
    private static LachesisConfig config;
    private static boolean debug;

    public static void setAlexListener(AlexListener listener) {
        alexListener = listener;
    }

    public static void start(Context context, LachesisConfig lachesisConfig) {
        config = lachesisConfig;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
