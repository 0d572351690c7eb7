/*
 * Opens over the shared clean result layout and shows the junk size measured once in onCreate. The
 * action button cleans, passes the freed size to CleanResultActivity and closes this screen; the
 * back view just closes it.
 */
package com.selritec.clear.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.bellara.project_xal.launcher.cleanresult.CleanResultActivity;
import com.lanvavik.emo_launcher.R;

import launcher.guide.RubbishChecker;

/**
 * The junk clean: shows how much junk RubbishChecker finds and clears it on the button.
 */
public class RubbishScanningActivity extends Activity {

    /**
     * from names the place it was opened from (RubbishScanSource).
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, RubbishScanningActivity.class);
        intent.putExtra("from", from);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_result_activity);
        // Read only here, so the summary is not refreshed while the screen stays open.
        long junk = RubbishChecker.getJunkSize(this);
        ((TextView) findViewById(R.id.clean_result_title)).setText(R.string.junk_clean_string_junk_files);
        ((TextView) findViewById(R.id.clean_result_summary)).setText(
                getString(R.string.rubbish_scan_found, Formatter.formatShortFileSize(this, junk)));
        TextView action = (TextView) findViewById(R.id.clean_result_action);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clean returns the bytes it freed; formatShortFileSize turns a value like 1536000
                // into a short string such as 1.5 MB.
                long freed = RubbishChecker.clean(RubbishScanningActivity.this);
                CleanResultActivity.open(RubbishScanningActivity.this,
                        getString(R.string.clean_result_done_title),
                        getString(R.string.rubbish_clean_freed,
                                Formatter.formatShortFileSize(RubbishScanningActivity.this, freed)));
                // Finishing after the result opens means going back from the result skips this
                // screen.
                finish();
            }
        });
        findViewById(R.id.clean_result_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
