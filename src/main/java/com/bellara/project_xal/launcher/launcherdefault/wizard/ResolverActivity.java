/*
 * Builds a bare chooser of home activities in code. onCreate asks DeviceUtils for the home
 * activities, drops the reset activity, and keeps the remaining ResolveInfo entries in homes, with
 * their labels in a second list in the same order. A ListView shows the labels. onItemClick maps
 * the tapped position back into homes, starts that activity with a home intent in a new task, and
 * then closes the chooser. The two lists must stay index-aligned, because the adapter position is
 * used directly as an index into homes.
 */
package com.bellara.project_xal.launcher.launcherdefault.wizard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.DeviceUtils;

/**
 * This launcher's own home chooser, opened by DefaultLauncherManager.promptIfNeeded when no
 * device-specific way is known: it lists every home app, and the one tapped is started.
 */
public class ResolverActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Filled only in onCreate, in step with the adapter's labels, so list position i always refers
     * to homes.get(i).
     */
    private final List<ResolveInfo> homes = new ArrayList<ResolveInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        List<String> labels = new ArrayList<String>();
        for (ResolveInfo info : DeviceUtils.getHomeActivities(this)) {
            // The hidden reset activity is never offered.
            if (ResetLauncherActivity.class.getName().equals(info.activityInfo.name)) {
                continue;
            }
            homes.add(info);
            labels.add(String.valueOf(info.loadLabel(pm)));
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getString(R.string.resolver_choose_home, getString(R.string.app_name)));
        title.setTextSize(18);
        // 16 dp converted to pixels; on a screen of density 2.5 this gives 16 × 2.5 = 40 px on
        // every side of the title.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        root.addView(title);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(this);
        root.addView(list);
        setContentView(root);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResolveInfo info = homes.get(position);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Naming the exact component makes the intent explicit, so the chosen app opens directly
        // instead of the system chooser.
        intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        // Starts the chosen home activity in a task of its own rather than on top of this
        // chooser's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            // The app went away meanwhile; nothing to start.
        }
        // Runs whether or not the start succeeded, so a tap always closes the chooser.
        finish();
    }
}
