/*
 * Lists the notifications the cleaner holds and clears them on request. onCreate reads the
 * NotificationStore once and turns each entry into a line through describe. The clean button runs
 * clean, which tells the module config that cleaning starts, clears through NLService.clearAll,
 * passes the cleared count to the config's result page and closes.
 */
package com.lib.notification.nc;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanvavik.emo_launcher.R;
import com.lib.notification.service.NLService;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.AppDataManager;
import launcher.guide.NotificationModule;
import launcher.guide.NotificationStore;

/**
 * The notification cleaner's page: the notifications it holds, one line each (app and title),
 * and a button that clears them all from the status bar.
 */
public class NotificationCleanActivity extends Activity {

    /**
     * Outside an Activity (a service, a receiver, the application context) there is no task to
     * join, so FLAG_ACTIVITY_NEW_TASK is added; starting an activity from such a context without
     * it throws.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NotificationCleanActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_clean_activity);
        ListView list = (ListView) findViewById(R.id.notification_clean_list);
        // The lines are a snapshot taken here; the list is not rebuilt when the store changes
        // while the page is open.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, describe(NotificationStore.getNotifications())));
        findViewById(R.id.notification_clean_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.notification_clean_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clean();
            }
        });
    }

    private void clean() {
        // Without a module config both calls to it are skipped, but the notifications are still
        // cleared and the page still closes.
        NotificationModule.Config config = NotificationModule.getConfig();
        if (config != null) {
            config.onStartCleaning(this);
        }
        // The count is how many the store held, so notifications dropped only from the store, with
        // no listener connected, are counted too.
        int count = NLService.clearAll();
        if (config != null) {
            config.openCleanResult(this, count, 0);
        }
        finish();
    }

    private List<String> describe(List<StatusBarNotification> notifications) {
        List<String> lines = new ArrayList<>();
        // A title "New message" from an app named Mail gives "Mail: New message"; a missing or
        // empty title gives just "Mail".
        for (StatusBarNotification sbn : notifications) {
            CharSequence title = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
            String app = AppDataManager.getAppName(this, sbn.getPackageName());
            lines.add(TextUtils.isEmpty(title) ? app : app + ": " + title);
        }
        return lines;
    }
}
