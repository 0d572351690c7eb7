/*
 * Activity with no UI: onCreate hands the application to AppStateChecker.check and then calls
 * finish, so the activity closes as soon as that check has run.
 */
package com.bellara.project_xal.launcher;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import launcher.guide.AppStateChecker;

@SuppressLint("LongLogTag")
public class DynamicVirtualEntryActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppStateChecker.check(getApplication());
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
