/*
 * Asks for the App Lock password first, by starting the password screen for a result. Only when
 * that screen returns RESULT_OK does it remove the package named by extra_package_name from the
 * locked set in "applock_sp" and show a toast. The activity finishes once any result arrives,
 * whether or not anything was removed.
 */
package com.bellara.project_xal.launcher.applock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lanvavik.emo_launcher.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Stops locking one app (extra_package_name), after the App Lock password is entered again. The
 * locked apps are kept in "applock_sp" as a string set.
 */
public class RemoveLockActivity extends Activity {
    /**
     * Request code that matches the password screen's result in onActivityResult.
     */
    private static final int REQUEST_PASSWORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on the first creation; after a recreation the password screen is already open and
        // its result still arrives here.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, AppLockPasswordActivity.class), REQUEST_PASSWORD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String packageName = getIntent().getStringExtra("extra_package_name");
        // A cancelled password screen or a missing package name changes nothing.
        if (requestCode == REQUEST_PASSWORD && resultCode == RESULT_OK && packageName != null) {
            // Copied because the set returned by getStringSet must not be modified in place.
            Set<String> locked = new HashSet<>(getSharedPreferences("applock_sp", MODE_PRIVATE)
                    .getStringSet("sp_key_locked_packages", new HashSet<String>()));
            // A package that is not in the set leaves it unchanged, but the toast is still shown.
            locked.remove(packageName);
            getSharedPreferences("applock_sp", MODE_PRIVATE).edit()
                    .putStringSet("sp_key_locked_packages", locked).apply();
            String appName = getIntent().getStringExtra("extra_app_name");
            Toast.makeText(this, getString(R.string.applock_lock_removed,
                    appName != null ? appName : packageName), Toast.LENGTH_SHORT).show();
        }
        // Reached for every result.
        finish();
    }
}
