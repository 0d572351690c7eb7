/*
 * Tries each known ColorOS security-center default-app screen in order and starts the first that
 * launches. It returns 2 on success and -1 when every start throws; promptIfNeeded maps these
 * codes to the double guide or to its own chooser.
 */
package launcher.guide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class ColorOsDefaultAppLauncher {
    private static final String[][] knownDefaultAppActivities = {
            {"com.coloros.safecenter","com.coloros.safecenter.defaultapp.activity.DefaultAppListActivity"},
            {"com.coloros.safecenter","com.coloros.safecenter.permission.defaultapp.DefaultAppListActivity"},
    };

    /**
     * 打开成功返回 2，全部失败返回 -1
     */
    protected static int openDefaultAppList(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        for (String[] name : knownDefaultAppActivities) {
            intent.setComponent(new ComponentName(name[0], name[1]));
            try {
                context.startActivity(intent);
                return 2;
            } catch (Exception e) {
                // Ignore
            }
        }
        return -1;
    }
}
