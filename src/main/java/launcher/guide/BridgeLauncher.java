/*
 * Starts GobackBridgeActivity as the root of a fresh task and exposes a replaceable launcher
 * activity class.
 */
package launcher.guide;

import android.content.Context;
import android.content.Intent;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.project_xal.launcher.applock.activity.GobackBridgeActivity;

/**
 * 桥接页面启动器
 */
public class BridgeLauncher {

    public static Class launcherClass = LauncherActivity.class;

    /**
     * 跳转到桥接页面
     *
     * @param context
     */
    public static void launchGobackBridge(Context context) {
        Intent intent = new Intent(context, GobackBridgeActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK, and the pair wipes the target task.
        // EXCLUDE_FROM_RECENTS keeps that task out of the recent-apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("INTENT_EXTRA_SHOULD_HIDE_AD_SPLASH", 1);
        context.startActivity(intent);
    }

}
