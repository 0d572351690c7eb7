package com.bellara.project_xal.launcher.applock.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.bellara.project_xal.launcher.applock.base.BaseProtectedActivity;
import com.bellara.project_xal.launcher.applock.widget.ApusPreference;
import com.lanvavik.emo_launcher.R;

import launcher.guide.AppLockSettings;
import launcher.guide.LockSettings;
import launcher.guide.PrefUtils;

/**
 * App Lock's own screen, which its password screen opens once the password is set or entered.
 * Under App Lock's protection: started anew, the base asks for the password again. Its rows turn
 * the lock, stealth mode and key vibration on and off in "applock_sp".
 */
public class AppLockSettingsActivity extends BaseProtectedActivity {
    @Override
    public String getPageId() {
        return "act_applock_settings";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_settings_activity);
        bindRow(R.id.applock_pref_lock, "sp_key_lock_enabled", AppLockSettings.isLockEnabled());
        bindRow(R.id.applock_pref_stealth, "sp_key_stealth_mode", LockSettings.isStealthMode());
        bindRow(R.id.applock_pref_vibrate, "sp_key_vibrate_mode", LockSettings.isVibrateMode());
    }

    private void bindRow(int id, final String key, boolean checked) {
        ApusPreference row = findViewById(id);
        row.setChecked(checked);
        row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtils.putBoolean(AppLockSettingsActivity.this, "applock_sp", key, isChecked);
            }
        });
    }
}
