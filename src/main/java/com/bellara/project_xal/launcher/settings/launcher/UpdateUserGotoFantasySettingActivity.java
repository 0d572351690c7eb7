/*
 * Relays to the settings screen with extra_go_to_fantasy_setting set to true, which makes that
 * screen scroll to its bottom, then finishes so only the settings screen remains.
 */
package com.bellara.project_xal.launcher.settings.launcher;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class UpdateUserGotoFantasySettingActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, XalLauncherSettingsActivity.class);
        intent.putExtra("extra_go_to_fantasy_setting", true);
        startActivity(intent);
        finish();
    }
}
