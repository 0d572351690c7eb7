/*
 * Base activity that asks for the app lock password again each time it is restarted after being
 * stopped. onCreate stores the "from_source" extra for subclasses. onRestart opens the password
 * activity only when a password exists and locking is enabled. Each subclass supplies a page id
 * through getPageId.
 */
package com.bellara.project_xal.launcher.applock.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bellara.project_xal.launcher.applock.activity.AppLockPasswordActivity;

import launcher.guide.AppLockSettings;

/**
 * 被保护activity的基类，activity重新start时要求重新验证密码
 */
public abstract class BaseProtectedActivity extends AppCompatActivity {
    /**
     * 获取当前页面的唯一标示，用于判别当前是否为权限引导页
     */
    public abstract String getPageId();

    /**
     * Value of the "from_source" intent extra, read in onCreate; null when the extra is absent.
     */
    public String fromSource = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mIntent = getIntent();
        fromSource = mIntent.getStringExtra("from_source");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        boolean isLock = false;
        // Any exception from reading the lock setting is swallowed and leaves isLock false, so the
        // password screen is then not shown.
        try {
            isLock = AppLockSettings.isLockEnabled();
        } catch (Exception e){}
        if (AppLockPasswordActivity.hasPassword(getApplicationContext()) && isLock) {
            Intent intent = new Intent(getApplicationContext(), AppLockPasswordActivity.class);
            String tagKey = getPageId();
            // Only the permission guide page adds an extra to the password intent, keyed by its
            // own page id with the value false.
            if ("act_permission_guide".equals(tagKey)) {
                intent.putExtra(tagKey, false);
            }
            // With FLAG_ACTIVITY_CLEAR_TOP, an existing password activity in the task is reused
            // and the activities above it are removed, so no second copy is stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
