/*
 * Builds in code a horizontal row of two equal-width text entries, each wired to start an intent
 * through open. The CPU entry names an activity class in this app's package, and the battery entry
 * asks for the system power-usage screen. open adds NEW_TASK and quietly drops a start that no
 * activity can handle. The getters return the two entry views.
 */
package com.bellara.project_xal.launcher.smartscreen.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

/**
 * The performance card's bottom row: a CPU cooler entry and a battery entry, each opening its
 * screen.
 */
public class PerformanceCardBottomView extends LinearLayout {
    private final TextView cpuCoolerLayout;
    private final TextView batteryLayout;

    public PerformanceCardBottomView(Context context) {
        this(context, null);
    }

    public PerformanceCardBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        cpuCoolerLayout = addEntry(context, R.string.performance_bottom_cpu_cooler);
        batteryLayout = addEntry(context, R.string.performance_bottom_battery);
        // setClassName with a context uses that context's package name, so the class is looked up
        // in this app; if no activity matches, open swallows the failure.
        cpuCoolerLayout.setOnClickListener(v -> open(new Intent()
                .setClassName(getContext(), "com.lib.cpucool.ui.CpuUsagePermissionActivity")));
        batteryLayout.setOnClickListener(v -> open(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY)));
    }

    private TextView addEntry(Context context, int labelRes) {
        TextView entry = new TextView(context);
        entry.setText(labelRes);
        entry.setGravity(Gravity.CENTER);
        entry.setTextColor(0xFF444444);
        // 12 dp of padding in pixels, which is 36 at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        entry.setPadding(padding, padding, padding, padding);
        // A width of 0 with weight 1 makes the two entries split the row equally.
        addView(entry, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return entry;
    }

    private void open(Intent intent) {
        // The view's context may not be an activity, and starting an activity from a context that
        // is not one requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public View getCpuCoolerLayout() {
        return cpuCoolerLayout;
    }

    public View getBatteryLayout() {
        return batteryLayout;
    }
}
