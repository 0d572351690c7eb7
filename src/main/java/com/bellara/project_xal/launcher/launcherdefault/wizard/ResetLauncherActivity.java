package com.bellara.project_xal.launcher.launcherdefault.wizard;

import android.app.Activity;
import android.os.Bundle;

/**
 * A second home activity, disabled in the manifest. DefaultHomeLauncher enables it only across one
 * home launch: a newly appearing home activity makes the system forget the chosen default and show
 * its chooser again. Started itself, it closes at once.
 */
public class ResetLauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
