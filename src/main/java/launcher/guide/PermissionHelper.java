package launcher.guide;

import android.content.pm.PackageManager;

/**
 * Handles the results of the runtime permissions the first-run guide asks for: each answer is
 * reported, with the permission and whether it was granted.
 */
public class PermissionHelper {

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null) {
            return;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            ReportEventBuilder.create("guide_permission")
                    .setTarget(permissions[i])
                    .setResult(granted ? "granted" : "denied")
                    .send();
        }
    }
}
