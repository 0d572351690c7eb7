/*
 * Forwards a request to make this app the default home screen. launch starts the activity with a
 * source code. Both onCreate and onNewIntent log a click event with that code, ask
 * DefaultLauncherManager to prompt if needed, and finish at once.
 */
package com.bellara.project_xal.launcher.launcherdefault.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import launcher.guide.DefaultLauncherManager;
import launcher.guide.GuideStatEvent;

public class SetDefaultActivity extends AppCompatActivity {

    public static void launch(Context context, int sourceType) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, SetDefaultActivity.class);
        // Starting from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("extra_from_source", sourceType);

        // Any failure to start is swallowed, so callers get no signal.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no-op
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordSetDefaultSource();
        DefaultLauncherManager.promptIfNeeded(this);
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        recordSetDefaultSource();
        DefaultLauncherManager.promptIfNeeded(this);
        finish();
    }

    private void recordSetDefaultSource() {
        // Logs -1 when the intent carries no source.
        GuideStatEvent.click(getIntent().getIntExtra("extra_from_source", -1)).send();
    }

}
