/*
 * Shows the result of a clean as a title over a summary. start() and launch() build both texts
 * from string resources, open() puts them into the intent as extras, and onCreate() reads those
 * extras back into the two text views. The back button only finishes the screen.
 */
package com.bellara.project_xal.launcher.cleanresult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

/**
 * The screen that ends a clean: what was done, in a title and a summary.
 */
public class CleanResultActivity extends Activity {
    /**
     * Keys shared by open() and onCreate(); changing one side alone leaves the texts empty.
     */
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_SUMMARY = "extra_summary";

    /**
     * After the notification cleaner: cleanResult notifications were cleaned.
     */
    public static void start(Context context, int cleanResult) {
        open(context, context.getString(R.string.clean_result_done_title),
                context.getString(R.string.clean_result_notifications, cleanResult));
    }

    /**
     * After the booster: freedMemory bytes were freed.
     */
    public static void launch(Context context, long freedMemory) {
        // The byte count is shown as a short size with its unit, formatted for the device's
        // locale.
        open(context, context.getString(R.string.clean_result_done_title),
                context.getString(R.string.clean_result_memory_freed,
                        Formatter.formatShortFileSize(context, freedMemory)));
    }

    public static void open(Context context, String title, String summary) {
        Intent intent = new Intent(context, CleanResultActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SUMMARY, summary);
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, needs FLAG_ACTIVITY_NEW_TASK, or the platform refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_result_activity);
        ((TextView) findViewById(R.id.clean_result_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        ((TextView) findViewById(R.id.clean_result_summary)).setText(getIntent().getStringExtra(EXTRA_SUMMARY));
        findViewById(R.id.clean_result_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
