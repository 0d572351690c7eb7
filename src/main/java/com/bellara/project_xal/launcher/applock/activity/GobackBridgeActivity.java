package com.bellara.project_xal.launcher.applock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import launcher.guide.BridgeLauncher;

/**
 * A bridge page that leads straight back to the launcher and closes.
 */
public class GobackBridgeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, BridgeLauncher.launcherClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
