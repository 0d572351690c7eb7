package com.bellara.xallauncher.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.bellara.project_xal.launcher.lang.LocaleChangeBroadcastReceiver;

/**
 * The app-wide receiver of the app's own broadcasts, registered once at start. When the user picks
 * another language (LocaleUtils sends ACTION_CHANGE_LOCALE_SETTING), the open activities are
 * recreated in it.
 */
public class UniversalBroadcastReceiver extends BroadcastReceiver {
    private static final String ACTION_CHANGE_LOCALE_SETTING =
            "com.lanvavik.emo_launcher.action.ACTION_CHANGE_LOCALE_SETTING";

    private static UniversalBroadcastReceiver receiver;

    private final LocaleChangeBroadcastReceiver localeReceiver = new LocaleChangeBroadcastReceiver();

    /**
     * Registers on the application context; later calls do nothing.
     */
    public static synchronized void register(Context context) {
        if (receiver != null) {
            return;
        }
        receiver = new UniversalBroadcastReceiver();
        IntentFilter filter = new IntentFilter(ACTION_CHANGE_LOCALE_SETTING);
        Context appContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_CHANGE_LOCALE_SETTING.equals(intent.getAction())) {
            localeReceiver.onReceive(context, intent);
        }
    }
}
