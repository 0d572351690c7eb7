/*
 * Runs in the background to keep the launcher's tools notification and power handling in step with
 * the device's screen and battery state. Creation is abandoned when the license agreement is still
 * pending; otherwise one receiver gets screen-on, screen-off and battery broadcasts and passes
 * them to the tools notification, temperature history, battery monitor and power controller. Start
 * intents carry action strings that drive the notification's tool buttons, the floating boost
 * toast, the notification-cleaner page and emoji deep links. The created flag links these paths,
 * because onStartCommand and onDestroy only act after onCreate has finished its setup.
 */
package com.bellara.project_xal.launcher.service;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import launcher.guide.BoostToast;
import launcher.guide.CpuCoolerProvider;
import launcher.guide.BatteryMonitor;
import launcher.guide.EmojiStatistics;
import launcher.guide.EventBus2;
import launcher.guide.EventMessage;
import launcher.guide.FloatWindowManager;
import launcher.guide.CleanerLinks;
import launcher.guide.LicenseManager;
import launcher.guide.NotificationAccess;
import launcher.guide.PowerController;
import launcher.guide.SystemServices;
import launcher.guide.TempHistory;
import launcher.guide.ToolsNotification;

public class LauncherService extends Service {

    /**
     * Set only after the license check passes, so onStartCommand and onDestroy do nothing when
     * onCreate stopped early; this keeps onDestroy from unregistering a receiver that was never
     * registered.
     */
    private boolean created = false;
    private Context appContext;
    private ToolsNotification toolsManager;
    private BoostToast boostToast;

    /**
     * Seeded from PowerManager in onCreate, then kept current by the screen broadcasts;
     * createTools reads it when it builds a new tools notification.
     */
    private boolean screenOn;
    /**
     * Last level seen from a battery broadcast; it starts at 0, so the first broadcast with any
     * nonzero level counts as a change.
     */
    private int batteryLevel;
    /**
     * One receiver serves all three registered actions; the tools manager and power controller are
     * null-checked because either can be unset (the power controller is assigned only at the end
     * of onCreate, and releaseTools clears the tools manager).
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            final String action = intent.getAction();

            // Screen on turns listening back on in the tools notification, which the screen-off
            // branch stops by unregistering its listeners.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screenOn = true;
                if (toolsManager != null) {
                    toolsManager.setListening(true);
                }
                if (powerController != null) {
                    powerController.onScreenOn();
                }

                handleScreenOn();

            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenOn = false;
                if (toolsManager != null) {
                    toolsManager.unregisterListeners();
                }

                // The temperature history is saved each time the screen goes off.
                TempHistory.getInstance(appContext).save();
                if (powerController != null) {
                    powerController.onScreenOff();
                }
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // Missing extras fall back to temperature 0, level 45 and plugged 0; any nonzero
                // plugged value (AC, USB or wireless) counts as connected power.
                int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 45);
                final int status = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                boolean changed = status != 0;
                TempHistory.getInstance(appContext).addTemperature(temp);
                BatteryMonitor.getInstance().updateFromIntent(intent);
                // EventMessage(10) goes on the bus only when the level differs from the previous
                // broadcast; for example 45 then 45 posts nothing, while 45 then 44 posts once.
                if (batteryLevel != level) {
                    EventBus2.getInstance().getBus().post(new EventMessage(10));
                }
                if (powerController != null) {
                    powerController.onPowerChanged(changed);
                }
                if (toolsManager != null) {
                    toolsManager.stopNotification();
                }
                // Stored last, so the comparison above always uses the level from the previous
                // broadcast.
                batteryLevel = level;
            }
        }
    };

    private PowerController powerController;

    @Override
    public void onCreate() {
        super.onCreate();

        // When the agreement has not been accepted the service stops itself and returns before any
        // receiver, notification or controller is set up.
        LicenseManager licenseManager = LicenseManager.getInstance(this);
        if (licenseManager.needsAgreement()) {
            stopSelf();
            return;
        }

        created = true;

        appContext = getApplicationContext();
        PowerManager pm = (PowerManager) SystemServices.getService(this, Context.POWER_SERVICE);
        // Initial screen state, because the receiver learns of changes only after it is
        // registered.
        screenOn = pm.isScreenOn();

        // Below API 18 the service is made foreground with a bare notification under id 100015;
        // failures are swallowed and the service goes on in the background.
        if (Build.VERSION.SDK_INT < 18) {
            try {
                //API 18以下，Service可以以无通知的方式在前台运行
                Notification notification = new Notification();
                notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
                // The priority field exists only from API 16, so it is set only above 15.
                if (Build.VERSION.SDK_INT > 15) {
                    notification.priority = Notification.PRIORITY_MAX;
                }
                startForeground(100015, notification);
            } catch (Exception ignored) {
                // ignored
            }
        }

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering for it also delivers the
        // current battery state without waiting for a change.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(screenReceiver, filter);

        // The tools manager is always null at this point in a fresh service, so the tools
        // notification is built and shown here.
        if (toolsManager == null) {
            reloadTools();
        }

        try {
            CpuCoolerProvider.getInstance(getApplicationContext()).reset();
        } catch (Exception ignored) {
            // ignored
        }

        powerController = new PowerController(appContext.getApplicationContext());
        FloatWindowManager.start(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        intent.getAction();
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Returns START_STICKY after handling, so the system restarts the service if it is killed;
     * before setup has finished it only defers to the superclass.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!created) {
            return super.onStartCommand(intent, flags, startId);
        }

        if (intent != null) {
            final String action = intent.getAction();

            if (!TextUtils.isEmpty(action)) {
                // The tool operation defaults to 5 when the extra is missing.
                if ("com.lanvavik.emo_launcher.ACTION_TOOLS_NOTIFICATION".equals(action)) {
                    final int op = intent.getIntExtra("extra_tools_notify_operation", 5);
                    if (toolsManager != null) {
                        toolsManager.onToolAction(op);
                    }

                } else if ("action.float.boost.toast".equals(action)) {
                    // The boost toast is made lazily on its first request and reused afterwards;
                    // the cancel action only dismisses an existing one.
                    if (boostToast == null) {
                        boostToast = new BoostToast(appContext);
                    }
                    boostToast.handleIntent(intent);

                } else if ("action.float.boost.cancel".equals(action)) {
                    if (boostToast != null) {
                        boostToast.dismiss();
                    }
                } else if ("action_clean_func_state_changed".equals(action)) {
                    if (toolsManager != null) {
                        toolsManager.scheduleRefreshAll();
                    }

                } else if (TextUtils.equals("action_notify_cleaner_guide", action)) {
                    NotificationAccess.open(appContext, CleanerLinks.NOTIFICATION_CLEANER_PAGE);

                } else if ("action_notify_emoji".equals(action)) {
                    // The deep link opens only if an activity in the package named below resolves
                    // it; otherwise nothing is launched.
                    final String url = intent.getStringExtra("extra_emoji_notify_deeplink");

                    if (!TextUtils.isEmpty(url)) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setPackage("com.lanvavik.emo_launcher");
                        browserIntent.setData(Uri.parse(url));
                        ComponentName componentName = browserIntent.resolveActivity(appContext.getPackageManager());
                        if (componentName != null) {
                            browserIntent.setComponent(componentName);
                            // appContext is the application context, so the FLAG_ACTIVITY_NEW_TASK
                            // branch is the one taken; starting an activity from a non-activity
                            // context needs that flag.
                            if (appContext instanceof Activity) {
                                appContext.startActivity(browserIntent);
                            } else {
                                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                appContext.startActivity(browserIntent);
                            }
                        }
                    }

                    // The push statistic is reported whether or not an activity was launched.
                    Uri uri = Uri.parse(url);
                    String hotId = "";
                    // getQueryParameter throws for opaque URIs, in which case hotId stays empty.
                    try {
                        hotId = uri.getQueryParameter("hot_id");
                    } catch (Exception ignored) {
                        // ignored
                    }
                    EmojiStatistics.report("push", hotId);
                }
            }
        }

        return START_STICKY;
    }

    private void reloadTools() {
        createTools(true);
    }

    /**
     * With recreate true any existing manager is destroyed and replaced; with false a new manager
     * is built only when none exists.
     */
    private void createTools(boolean recreate) {
        // This local shadows the field of the same name and only records whether a tools manager
        // already existed.
        boolean created = false;

        if (toolsManager != null) {
            created = true;

            if (recreate) {
                releaseTools();
            }
        }

        if (!created || recreate) {
            toolsManager = new ToolsNotification(this);
            toolsManager.showNotification();

            // A manager created while the screen is on has setListening(false) called on it.
            if (screenOn) {
                toolsManager.setListening(false);
            }
        }
    }

    /**
     * Destroy errors are ignored and the field is cleared even when destroy fails, so later calls
     * and the receiver's null checks treat the tools as gone.
     */
    private void releaseTools() {
        if (toolsManager != null) {
            try {
                toolsManager.destroy();
            } catch (Exception e) {
                // ignored
            }
            toolsManager = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nothing was registered or created when onCreate stopped at the license check, so
        // teardown is skipped.
        if (!created) {
            return;
        }

        if (boostToast != null) {
            boostToast.release();
        }

        unregisterReceiver(screenReceiver);

        releaseTools();

        // The CPU cooler provider is reset on destroy just as in onCreate.
        try {
            CpuCoolerProvider.getInstance(getApplicationContext()).reset();
        } catch (Exception ignored) {
            // ignored
        }

    }

    private void handleScreenOn() {

    }

}
