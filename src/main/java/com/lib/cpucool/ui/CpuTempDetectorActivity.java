package com.lib.cpucool.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import launcher.guide.CpuCoolerProvider;

/**
 * The CPU cooler's entry: reads the CPU temperature and opens the cooling screen with it.
 */
public class CpuTempDetectorActivity extends Activity {

    /**
     * from names the place the cooler was opened from, for its stats.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, CpuTempDetectorActivity.class);
        intent.putExtra("from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float temperature = CpuCoolerProvider.getInstance(getApplicationContext()).getTemperature();
        CpuUsagePermissionActivity.launch(this, false, getIntent().getStringExtra("from"), temperature);
        finish();
    }
}
