/*
 * Launcher-side hooks for the notification cleaner module. It forwards the module's statistics,
 * supplies its remote threshold and enable flag, builds app icons and the app list, reports the
 * listener service, requests ads for the result screen, and posts and cancels the cleaner's own
 * notification. The constructor installs the stats callback and the config provider, then
 * subscribes to the notification event bus. Store-change events from that bus update a launcher
 * badge with the count of stored notifications.
 */
package com.bellara.project_xal.launcher.clean;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.annotation.Keep;
import androidx.core.app.NotificationCompat;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.cleanresult.CleanResultActivity;
import com.bellara.project_xal.launcher.service.LauncherService;
import com.lib.notification.service.NLService;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.AdConfig;
import launcher.guide.AdManager;
import launcher.guide.AppContextHolder;
import launcher.guide.AppDataManager;
import launcher.guide.AppItemInfo;
import launcher.guide.ConfigValues;
import launcher.guide.DeviceUtils;
import launcher.guide.LicenseManager;
import launcher.guide.LauncherHolder;
import launcher.guide.NewsRouter;
import launcher.guide.NotificationAccess;
import launcher.guide.NotificationAppItem;
import launcher.guide.NotificationCleanConfig;
import launcher.guide.NotificationEvent;
import launcher.guide.NotificationEventBus;
import launcher.guide.NotificationModule;
import launcher.guide.NotificationStats;
import launcher.guide.NotificationStore;
import launcher.guide.ScenarioEventTracker;
import launcher.guide.StatsReporter;
import org.greenrobot.eventbus.Subscribe;

public class NotificationModuleConfig implements NotificationModule.Config {
    /**
     * Used by requestNotificationAccess. The other methods use their own context parameter or
     * AppContextHolder.
     */
    private Context context;

    public NotificationModuleConfig(Context context) {
        this.context = context;
        // Every stats event is passed on unchanged, with the same id and bundle.
        NotificationStats.getInstance().setCallback(new NotificationStats.Callback() {
            @Override
            public void onEvent(int eventId, Bundle data) {
                StatsReporter.reportEvent(eventId, data);
            }
        });
        initRemoteConfig(context);

        // The isRegistered check lets both the constructor and registerEventBus run without
        // subscribing twice.
        if (!NotificationEventBus.getInstance().isRegistered(this)) {
            NotificationEventBus.getInstance().register(this);
        }
    }

    private void initRemoteConfig(Context context) {
        // A null context leaves the provider unset by this instance.
        if (context == null) {
            return;
        }

        NotificationCleanConfig.getInstance().setProvider(new NotificationCleanConfig.Provider() {
            @Override
            public int getThreshold() {
                // Read from ConfigValues, with 500 passed as the default.
                return ConfigValues.getInt("QJZFh0", 500);

            }

            @Override
            public boolean isEnabled() {
                // Any value above zero enables the cleaner. The default of 1 means enabled; 0 or a
                // negative value disables it.
                return ConfigValues.getInt("kHP2C09", 1) > 0;
            }
        });
    }

    @Override
    public void onStartCleaning(Context context) {
        DeviceUtils.handleCleanStart(context);
    }

    @Override
    public void openCleanResult(Context context, int cleanResult, int cleanState) {
        CleanResultActivity.start(context, cleanResult);
    }

    @Override
    public void requestNotificationAccess() {
        // The user is prompted only when access is missing.
        if (!NotificationAccess.hasAccess(context)) {
            NotificationAccess.requestAccess(context);
        }
    }

    @Override
    public void openAppSettings(Context context, String pkgName) {
        NewsRouter.open(context, pkgName);
    }

    @Override
    public Drawable getAppIcon(Context context, String pkgName) {
        List<AppItemInfo> infos = AppDataManager.getInstance().getAppInfos(context, pkgName);
        if (infos != null && !infos.isEmpty()) {
            // Only the first matching app entry is used.
            Bitmap iconBitmap = infos.get(0).icon;
            // The launcher's own package always gets the bundled launcher icon instead of the
            // stored bitmap.
            if ("com.lanvavik.emo_launcher".equals(pkgName)) {
                return context.getResources().getDrawable(R.drawable.ic_launcher);
            }

            // A recycled bitmap cannot be drawn, so a missing or recycled icon falls back to the
            // cleaner's default icon.
            if (iconBitmap == null || iconBitmap.isRecycled()) {
                return context.getResources().getDrawable(R.drawable.appicon_apus_nm_notification_cleaner);
            } else {
                return new BitmapDrawable(context.getResources(), iconBitmap);
            }
        }
        // Returns null when the package has no app entry.
        return null;
    }

    @Override
    public List<NotificationAppItem> getNotificationItems(Context context) {
        List<AppItemInfo> list = AppDataManager.getInstance().getAllApps();
        List<NotificationAppItem> items = new ArrayList<>();
        // Hidden apps are skipped, the order follows getAllApps, and an empty source list gives an
        // empty result.
        for (AppItemInfo info : list) {
            if (info.isHidden()) {
                continue;
            }

            NotificationAppItem item = new NotificationAppItem();
            item.title = info.getTitle();
            item.packageName = info.packageName;
            if (info.icon == null || info.icon.isRecycled()) {
                item.icon = context.getResources().getDrawable(R.drawable.appicon_apus_nm_notification_cleaner);
            } else {
                item.icon = new BitmapDrawable(context.getResources(), info.icon);
            }
            items.add(item);
        }
        return items;
    }

    @Override
    public String getNotificationServiceName() {
        // The listener service's class name is returned only when access is granted. An exception
        // during the check yields null, the same as having no access.
        try {
            if (NotificationAccess.hasAccess(AppContextHolder.getContext())) {
                return NLService.class.getName();
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    @Override
    public void showNotificationAds() {
        // The show event is tracked on every call, before any ad setting is checked.
        ScenarioEventTracker.trackShow(AppContextHolder.getContext(), 305).setFrom("notify_cleaner").report();
        // The interstitial path is taken first, and the middle native ad is considered only when
        // that path is not taken. The card ad below is requested independently in both cases.
        if (AdConfig.isEnabled(AppContextHolder.getContext()) && AdConfig.isInterstitialEnabled()) {
            ScenarioEventTracker.trackAdRequest(AppContextHolder.getContext(), 305).setFrom("notify_cleaner")
                    .setAdType("interstitial").report();
            // A miss is recorded when no interstitial is ready, but the request is sent either
            // way.
            if (!AdManager.getInstance().isInterstitialReady("EL-NotiCleanRes-Inter-0016")) {
                ScenarioEventTracker.trackAdMiss(AppContextHolder.getContext(), 305).setFrom("notify_cleaner")
                        .setAdType("interstitial").report();
            }
            AdManager.getInstance().requestInterstitialAd("EL-NotiCleanRes-Inter-0016");
        } else {
            if (AdConfig.isMiddleAdEnabled()) {
                ScenarioEventTracker.trackAdRequest(AppContextHolder.getContext(), 305).setFrom("notify_cleaner")
                        .setAdType("middle_ad").report();
                if (!AdManager.getInstance().isNativeAdAvailable("EL-NotiCleanRes-Mid-Native-0015")) {
                    ScenarioEventTracker.trackAdMiss(AppContextHolder.getContext(), 305).setFrom("notify_cleaner")
                            .setAdType("middle_ad").report();
                }
                AdManager.getInstance().requestNativeAd("EL-NotiCleanRes-Mid-Native-0015");
            }
        }
        if (AdConfig.isCardAdEnabled()) {
            ScenarioEventTracker.trackAdRequest(AppContextHolder.getContext(), 305).setFrom("notify_cleaner")
                    .setAdType("card_ad").report();
            if (!AdManager.getInstance().isNativeAdAvailable("EL-NotiCleanRes-Native-0014")) {
                ScenarioEventTracker.trackAdMiss(AppContextHolder.getContext(), 305).setFrom("notify_cleaner")
                        .setAdType("card_ad").report();
            }
            AdManager.getInstance().requestNativeAd("EL-NotiCleanRes-Native-0014");
        }
    }

    @Override
    public Class<? extends Service> getServiceClass() {
        return LauncherService.class;
    }

    @Override
    public boolean isCleanerEnabled(Context context) {
        return LicenseManager.getInstance(context).isAgreedAndPermitted();
    }

    @Override
    public boolean showCleanNotification(Context context, RemoteViews customizedView, int iconResId,
                                         PendingIntent pendingIntent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns false when no NotificationManager is available.
        if (nm == null) {
            return false;
        }
        // The notification is posted on this channel id. On Android 8 and later it only appears if
        // a channel with that id exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                "cleaner_with_mute_notification");
        // A null sound and a vibration pattern holding a single zero delay make the notification
        // silent.
        builder.setContent(customizedView).setAutoCancel(true).setSound((Uri) null).setVibrate(new long[]{0}).setSmallIcon(iconResId);

        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();
        // This assignment replaces every flag the builder set with FLAG_AUTO_CANCEL alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The id 360 is shared with cancelCleanNotification, and posting again replaces the
        // notification already shown.
        nm.notify(360, notification);
        return true;
    }

    @Override
    public boolean cancelCleanNotification(Context context) {
        // Returns true once cancel has been issued, even if nothing was showing. Returns false
        // only for a missing context or manager.
        if (context == null) {
            return false;
        }
        NotificationManager nmgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nmgr == null) {
            return false;
        }
        nmgr.cancel(360);
        return true;
    }

    @Override
    public void registerEventBus() {
        if (!NotificationEventBus.getInstance().isRegistered(this)) {
            NotificationEventBus.getInstance().register(this);
        }
    }

    @Keep
    @Subscribe
    public void onEventMainThread(NotificationEvent event) {
        // Only TYPE_STORE_CHANGED is handled. The badge is set to the number of stored notifications.
        if (event.type == NotificationEvent.TYPE_STORE_CHANGED) {
            LauncherHolder.getInstance().getModel().getBadgeController().updateBadge(-37, NotificationStore.getNotifications().size());
        }
    }
}
