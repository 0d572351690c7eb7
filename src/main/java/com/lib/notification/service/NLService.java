package com.lib.notification.service;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.List;

import launcher.guide.NotificationAccess;
import launcher.guide.NotificationCleanConfig;
import launcher.guide.NotificationEvent;
import launcher.guide.NotificationEventBus;
import launcher.guide.NotificationModule;
import launcher.guide.NotificationStore;

/**
 * The notification listener of the notification cleaner. While the cleaner is on (licence agreed,
 * remote switch on, the user switched it on), it keeps the clearable notifications other apps
 * post in NotificationStore, drops them when they go, and posts a NotificationEvent each time.
 * The notifications themselves stay in the status bar.
 */
public class NLService extends NotificationListenerService {
    /**
     * The service while the system has it connected, else null.
     */
    private static NLService connected;

    /**
     * Clears every held notification from the status bar and from the store; returns how many
     * were held. Without a connected service only the store is emptied.
     */
    public static int clearAll() {
        List<StatusBarNotification> held = NotificationStore.getNotifications();
        NLService service = connected;
        for (StatusBarNotification sbn : held) {
            if (service != null) {
                service.cancelNotification(sbn.getKey());
            }
            NotificationStore.remove(sbn.getKey());
        }
        NotificationEventBus.getInstance().post(new NotificationEvent(NotificationEvent.TYPE_STORE_CHANGED));
        return held.size();
    }

    @Override
    public void onListenerConnected() {
        connected = this;
    }

    @Override
    public void onListenerDisconnected() {
        connected = null;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (!isCleaning() || !sbn.isClearable() || getPackageName().equals(sbn.getPackageName())) {
            return;
        }
        NotificationStore.add(sbn);
        NotificationEventBus.getInstance().post(new NotificationEvent(NotificationEvent.TYPE_STORE_CHANGED));
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        NotificationStore.remove(sbn.getKey());
        NotificationEventBus.getInstance().post(new NotificationEvent(NotificationEvent.TYPE_STORE_CHANGED));
    }

    private boolean isCleaning() {
        NotificationModule.Config config = NotificationModule.getConfig();
        return config != null && config.isCleanerEnabled(this)
                && NotificationCleanConfig.getInstance().isEnabled()
                && NotificationAccess.isConfigured(this);
    }
}
