/*
 * Shows a battery result screen in the clean-result layout. start packs the origin and the minutes
 * won into the intent. onCreate reads the current level from BatteryMonitor and the minutes from
 * the intent, and uses them to fill the title and summary. The back button only finishes the
 * activity.
 */
package com.bellara.project_xal.launcher.performance.battery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

import launcher.guide.BatteryMonitor;

/**
 * The battery saver: shows the battery level and how many minutes of use the last optimisation
 * won.
 */
public class BatteryOptimizationActivity extends Activity {
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_BOOST_MINUTES = "boost_minutes";

    /**
     * from names the place it was opened from; boostMinutes is the use won, 0 when unknown.
     */
    public static void start(Context context, String from, long boostMinutes) {
        Intent intent = new Intent(context, BatteryOptimizationActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_BOOST_MINUTES, boostMinutes);
        // Starting an activity from a context that is not an activity, such as a service or the
        // application, requires NEW_TASK; an activity caller keeps its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_result_activity);
        // Clamped at 0, so a negative level reported by the monitor is shown as 0.
        int level = Math.max(BatteryMonitor.getInstance().getLevel(), 0);
        // A missing extra defaults to 0, which selects the plain done text below; a value of 25,
        // for example, selects the extended text with 25 filled in.
        long minutes = getIntent().getLongExtra(EXTRA_BOOST_MINUTES, 0L);
        ((TextView) findViewById(R.id.clean_result_title)).setText(
                getString(R.string.battery_optimization_level, level));
        ((TextView) findViewById(R.id.clean_result_summary)).setText(minutes > 0
                ? getString(R.string.battery_optimization_extended, minutes)
                : getString(R.string.battery_optimization_done));
        findViewById(R.id.clean_result_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
