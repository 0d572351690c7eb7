package launcher.guide;

import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.xallauncher.Launcher;

/**
 * Does what the launcher settings chose for the workspace's gestures (GestureActionManager's
 * targets: 1 swipe up, 2 swipe down, 3 double tap): open search, the notifications, all apps or
 * the wallpaper picker, or lock the screen.
 */
public class GestureConfig implements ActionHandler {
    private final Context context;

    public GestureConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 1010002 is a swipe up, 1010003 a swipe down.
     */
    @Override
    public void handleEvent(LauncherEvent event) {
        if (event.type == 1010002) {
            perform(1);
        } else if (event.type == 1010003) {
            perform(2);
        }
    }

    /**
     * 1010013 is a double tap.
     */
    @Override
    public void handleAction(int action) {
        if (action == 1010013) {
            perform(3);
        }
    }

    private void perform(int target) {
        Launcher launcher = LauncherHolder.getInstance().getLauncher();
        if (launcher == null) {
            return;
        }
        int actionType = GestureActionManager.getInstance().loadAction(context, target).actionType;
        switch (actionType) {
            case 1:
                if (launcher instanceof LauncherActivity) {
                    ((LauncherActivity) launcher).showGlobalSearch(Launcher.State.GLOBAL_SEARCH,
                            true, true, null);
                }
                break;
            case 2:
                StatusBarHelper.expandStatusBar(launcher);
                break;
            case 3:
                launcher.showAllApps(true);
                break;
            case 4:
                try {
                    launcher.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                            launcher.getString(R.string.gesture_action_type_select_wallpaper)));
                } catch (ActivityNotFoundException ignored) {
                }
                break;
            case 5:
                DevicePolicyManager dpm = (DevicePolicyManager) launcher.getSystemService(Context.DEVICE_POLICY_SERVICE);
                try {
                    dpm.lockNow();
                } catch (SecurityException ignored) {
                    // The launcher is not a device administrator, so it may not lock the screen.
                }
                break;
            default:
                break;
        }
    }
}
