/*
 * Keeps a foreground notification for LauncherService with six tool items (torch, Wi-Fi, boost,
 * CPU cooler, battery and cleaner) in two layouts. NotificationUpdater calls the package-private
 * refresh methods from its main-thread handler. Each refresh rebuilds both RemoteViews, rebinds
 * click intents, redraws every item and reposts. Taps send LauncherService intents carrying an
 * operation code from the same set onToolAction switches on, and NotificationActions carries out
 * the work. The service is held weakly; once it is gone or destroy has cleared it, refreshes
 * return early and showNotification does nothing.
 */
package launcher.guide;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.service.LauncherService;

import java.lang.ref.WeakReference;

public class ToolsNotification {
    /**
     * Operation codes: the base codes are bound to compactView and the FROM_MAIN3 and AI codes to
     * normalView, and each one also serves as its PendingIntent request code. onToolAction ignores
     * codes outside these cases.
     */
    private static final int OP_WIFI = 3;
    private static final int OP_TORCH = 4;
    private static final int OP_BOOSTER = 5;
    private static final int OP_WIFI_FROM_MAIN3 = 25;
    private static final int OP_TORCH_FROM_MAIN3 = 26;
    private static final int OP_BOOSTER_FROM_MAIN3 = 27;
    private static final int OP_CPU_COOLER = 30;
    private static final int OP_CPU_COOLER_AI = 31;
    private static final int OP_JUNK_CLEAN = 32;
    private static final int OP_JUNK_CLEAN_AI = 33;
    private static final int OP_BATTERY_PROTECTION = 34;
    private static final int OP_BATTERY_PROTECTION_AI = 35;

    private final Context context;
    /**
     * Held weakly so this object does not keep the service alive; whether it is still set also
     * decides whether refreshing and posting happen.
     */
    private final WeakReference<LauncherService> serviceRef;
    private final NotificationUpdater updater;
    private final NotificationActions actions;

    /**
     * Click intents are bound on every full refresh. Until the first one, showNotification runs a
     * full refresh first, so the views are never posted without click handlers or content.
     */
    private boolean clickBound = false;
    /**
     * The builder holds the current views; recreateViews replaces both views and sets them on the
     * builder again.
     */
    private NotificationCompat.Builder builder;
    private RemoteViews normalView;
    private RemoteViews compactView;

    /**
     * Uses the application context for everything except foreground control, which needs the
     * service itself. Views are created here but carry no item content or click intents until the
     * first full refresh.
     */
    public ToolsNotification(LauncherService service) {
        this.context = service.getApplicationContext();
        serviceRef = new WeakReference<>(service);
        updater = new NotificationUpdater(context, this);
        actions = new NotificationActions(context, updater);

        builder = new NotificationCompat.Builder(context, "apus_tools_notification")
                .setSmallIcon(com.lanvavik.emo_launcher.R.drawable.notify_clean_logo_small);
        // On older releases the notification is posted without a group.
        if (Build.VERSION.SDK_INT >= 24) {
            builder.setGroup("apus_tools_high");
        }
        recreateViews();
    }

    public void showNotification() {
        LauncherService service = serviceRef.get();
        if (service != null) {
            // refreshAllViews sets clickBound before it calls back into this method, so that
            // nested call does not refresh again.
            if (!clickBound) {
                refreshAllViews();
            }
            // The same Notification goes to both notify and startForeground under one id, so both
            // calls update a single entry.
            Notification notification = builder.build();
            NotificationManagerCompat.from(context.getApplicationContext()).notify(100017, notification);
            service.startForeground(100017, notification);
        }
    }

    /**
     * stopForeground(true) also removes the notification, and clearing the reference makes any
     * refresh still queued return early. The updater then drops its listener and pending messages.
     */
    public void destroy() {
        LauncherService service = serviceRef.get();
        if (service != null) {
            service.stopForeground(true);
            serviceRef.clear();
        }
        updater.destroy();
        actions.release();
    }

    /**
     * Torch and Wi-Fi toggle in place and leave the shade open; the four screen-opening tools
     * collapse the status bar first. For those four, the logged value is read from the same
     * preference name and key that the matching update method writes on each refresh, and it is
     * "green" if nothing has been written yet.
     */
    public void onToolAction(int operation) {
        switch (operation) {
            case OP_TORCH:
            case OP_TORCH_FROM_MAIN3: {
                // Nothing is redrawn here; new toggle icons come from a later refresh, such as one
                // scheduled by the updater's toggle listener.
                actions.toggleTorch();
                NotificationStats.logEvent("notification_permanent_bar", "torch", "");
                break;
            }
            case OP_WIFI:
            case OP_WIFI_FROM_MAIN3: {
                actions.toggleWifi();
                NotificationStats.logEvent("notification_permanent_bar", "wifi", "");
                break;
            }
            case OP_BOOSTER:
            case OP_BOOSTER_FROM_MAIN3: {
                StatusBarHelper.collapseStatusBar(context);
                actions.openBoost();
                NotificationStats.logEvent("notification_permanent_bar", "boost",
                        PrefUtils.getString(context,
                                "performance_shared_prefs",
                                "sp_key_boost_color_state",
                                "green"));
                break;
            }
            case OP_CPU_COOLER_AI:
            case OP_CPU_COOLER: {
                StatusBarHelper.collapseStatusBar(context);
                actions.openCpuCooler();
                NotificationStats.logEvent("notification_permanent_bar", "cpu",
                        PrefUtils.getString(context,
                                "performance_shared_prefs",
                                "sp_key_cpu_color_state",
                                "green"));
                break;
            }
            case OP_JUNK_CLEAN:
            case OP_JUNK_CLEAN_AI: {
                StatusBarHelper.collapseStatusBar(context);
                actions.openJunkClean();
                NotificationStats.logEvent("notification_permanent_bar", "cleaner",
                        PrefUtils.getString(context,
                                "performance_shared_prefs",
                                "sp_key_cleaner_color_state",
                                "green"));
                break;
            }
            case OP_BATTERY_PROTECTION:
            case OP_BATTERY_PROTECTION_AI: {
                StatusBarHelper.collapseStatusBar(context);
                actions.openBatteryOptimizer();
                NotificationStats.logEvent("notification_permanent_bar", "battery",
                        PrefUtils.getString(context,
                                "performance_shared_prefs",
                                "sp_key_battery_color_state",
                                "green"));
                break;
            }
        }
    }

    /**
     * Passing true also queues a full refresh; the listener is registered for either value.
     */
    public void setListening(boolean listening) {
        updater.updateRegistration(listening);
    }

    /**
     * Removes only the toggle listener; refreshes already queued still run.
     */
    public void unregisterListeners() {
        updater.unregister();
    }

    /**
     * Schedules the cpu, cleaner and boost refresh 500 ms later; like every refresh, it redraws all
     * items. Repeated calls within that window collapse into one refresh.
     */
    public void scheduleRefreshAll() {
        updater.scheduleCleanerRefresh();
    }

    /**
     * Schedules the battery refresh 500 ms later. It does not stop or remove the notification.
     */
    public void stopNotification() {
        updater.scheduleBatteryRefresh();
    }

    /**
     * The steps run in a fixed order: fresh views, then click intents, then background and items,
     * then posting. Every step writes into the current views, and posting needs them complete.
     * When the service is gone the method returns at once and leaves the posted notification as it
     * was.
     */
    void refreshAllViews() {
        if (serviceRef.get() == null) {
            return;
        }
        recreateViews();
        bindClickIntents();
        // Set before showNotification is called below, which would otherwise call this method
        // again.
        clickBound = true;
        updateBackground();
        updateTorchItem();
        updateWifiItem();
        updateBoostItem();
        updateCpuItem();
        updateBatteryItem();
        updateCleanerItem();
        showNotification();
    }

    /**
     * All four partial refreshes redraw everything, so the message kind only decides which pending
     * messages the handler collapses together.
     */
    void refreshCpuCleanerBoost() {
        refreshAllViews();
    }

    void refreshTorch() {
        refreshAllViews();
    }

    void refreshWifi() {
        refreshAllViews();
    }

    void refreshBattery() {
        refreshAllViews();
    }

    /**
     * Fresh views hold no actions from earlier refreshes, so their actions and bitmaps don't pile
     * up.
     */
    private void recreateViews() {
        // normalView becomes the standard content view and compactView the expanded big content
        // view, as the builder calls below show.
        normalView = new RemoteViews("com.lanvavik.emo_launcher", com.lanvavik.emo_launcher.R.layout.notify_main_normal);
        compactView = new RemoteViews("com.lanvavik.emo_launcher", com.lanvavik.emo_launcher.R.layout.notify_main1);
        // Both roots are painted black here and again whenever the views are rebuilt.
        // updateBackground later sets only the background image views, not these colors.
        normalView.setInt(com.lanvavik.emo_launcher.R.id.notify_main_normal_root_id, "setBackgroundColor", context.getResources().getColor(com.lanvavik.emo_launcher.R.color.black));
        compactView.setInt(com.lanvavik.emo_launcher.R.id.notify_main1_root_id, "setBackgroundColor", context.getResources().getColor(com.lanvavik.emo_launcher.R.color.black));
        builder.setContent(normalView);
        builder.setCustomBigContentView(compactView);
    }

    /**
     * The twelve PendingIntents share one action and target class and differ only in their extra.
     * Android ignores extras when matching PendingIntents, so the distinct request codes keep them
     * apart. FLAG_CANCEL_CURRENT replaces the earlier intent for the same code on each refresh.
     */
    private void bindClickIntents() {
        RemoteViews normal = normalView;
        normal.setOnClickPendingIntent(
                R.id.tools_notification_normal_torch_parent,
                PendingIntent.getService(context, OP_TORCH_FROM_MAIN3,
                        new Intent("com.lanvavik.emo_launcher.ACTION_TOOLS_NOTIFICATION")
                                .setClass(context, LauncherService.class)
                                .putExtra("extra_tools_notify_operation", OP_TORCH_FROM_MAIN3),
                        PendingIntent.FLAG_CANCEL_CURRENT));
        normal.setOnClickPendingIntent(
                R.id.tools_notification_normal_wifi_parent,
                PendingIntent.getService(context, OP_WIFI_FROM_MAIN3,
                        new Intent("com.lanvavik.emo_launcher.ACTION_TOOLS_NOTIFICATION")
                                .setClass(context, LauncherService.class)
                                .putExtra("extra_tools_notify_operation", OP_WIFI_FROM_MAIN3),
                        PendingIntent.FLAG_CANCEL_CURRENT));
        normal.setOnClickPendingIntent(
                R.id.tools_notification_normal_cpu_cooler_parent,
                PendingIntent.getService(context, OP_CPU_COOLER_AI,
                        new Intent("com.lanvavik.emo_launcher.ACTION_TOOLS_NOTIFICATION")
                                .setClass(context, LauncherService.class)
                                .putExtra("extra_tools_notify_operation", OP_CPU_COOLER_AI),
                        PendingIntent.FLAG_CANCEL_CURRENT));
        normal.setOnClickPendingIntent(
                R.id.tools_notification_normal_battery,
                PendingIntent.getService(context, OP_BATTERY_PROTECTION_AI,
                        new Intent("com.lanvavik.emo_launcher.ACTION_TOOLS_NOTIFICATION")
                                .setClass(context, LauncherService.class)
                                .putExtra("extra_tools_notify_operation", OP_BATTERY_PROTECTION_AI),
                        PendingIntent.FLAG_CANCEL_CURRENT));
        normal.setOnClickPendingIntent(
                R.id.tools_notification_normal_junk_clean,
                PendingIntent.getService(context, OP_JUNK_CLEAN_AI,
                        new Intent("com.lanvavik.emo_launcher.ACTION_TOOLS_NOTIFICATION")
                                .setClass(context, LauncherService.class)
                                .putExtra("extra_tools_notify_operation", OP_JUNK_CLEAN_AI),
                        PendingIntent.FLAG_CANCEL_CURRENT));
        normal.setOnClickPendingIntent(
                R.id.tools_notification_normal_booster,
                PendingIntent.getService(context, OP_BOOSTER_FROM_MAIN3,
                        new Intent("com.lanvavik.emo_launcher.ACTION_TOOLS_NOTIFICATION")
                                .setClass(context, LauncherService.class)
                                .putExtra("extra_tools_notify_operation", OP_BOOSTER_FROM_MAIN3),
                        PendingIntent.FLAG_CANCEL_CURRENT));

        // These bindings serve the expanded layout and send the base operation codes.
        RemoteViews compact = compactView;
        compact.setOnClickPendingIntent(
                R.id.tools_notification_torch,
                PendingIntent.getService(context, OP_TORCH,
                        new Intent("com.lanvavik.emo_launcher.ACTION_TOOLS_NOTIFICATION")
                                .setClass(context, LauncherService.class)
                                .putExtra("extra_tools_notify_operation", OP_TORCH),
                        PendingIntent.FLAG_CANCEL_CURRENT));
        compact.setOnClickPendingIntent(
                R.id.tools_notification_wifi,
                PendingIntent.getService(context, OP_WIFI,
                        new Intent("com.lanvavik.emo_launcher.ACTION_TOOLS_NOTIFICATION")
                                .setClass(context, LauncherService.class)
                                .putExtra("extra_tools_notify_operation", OP_WIFI),
                        PendingIntent.FLAG_CANCEL_CURRENT));
        compact.setOnClickPendingIntent(
                R.id.tools_notification_cpu_cooler,
                PendingIntent.getService(context, OP_CPU_COOLER,
                        new Intent("com.lanvavik.emo_launcher.ACTION_TOOLS_NOTIFICATION")
                                .setClass(context, LauncherService.class)
                                .putExtra("extra_tools_notify_operation", OP_CPU_COOLER),
                        PendingIntent.FLAG_CANCEL_CURRENT));
        compact.setOnClickPendingIntent(
                R.id.tools_notification_battery,
                PendingIntent.getService(context, OP_BATTERY_PROTECTION,
                        new Intent("com.lanvavik.emo_launcher.ACTION_TOOLS_NOTIFICATION")
                                .setClass(context, LauncherService.class)
                                .putExtra("extra_tools_notify_operation", OP_BATTERY_PROTECTION),
                        PendingIntent.FLAG_CANCEL_CURRENT));
        compact.setOnClickPendingIntent(
                R.id.tools_notification_junk_clean,
                PendingIntent.getService(context, OP_JUNK_CLEAN,
                        new Intent("com.lanvavik.emo_launcher.ACTION_TOOLS_NOTIFICATION")
                                .setClass(context, LauncherService.class)
                                .putExtra("extra_tools_notify_operation", OP_JUNK_CLEAN),
                        PendingIntent.FLAG_CANCEL_CURRENT));
        compact.setOnClickPendingIntent(
                R.id.tools_notification_booster,
                PendingIntent.getService(context, OP_BOOSTER,
                        new Intent("com.lanvavik.emo_launcher.ACTION_TOOLS_NOTIFICATION")
                                .setClass(context, LauncherService.class)
                                .putExtra("extra_tools_notify_operation", OP_BOOSTER),
                        PendingIntent.FLAG_CANCEL_CURRENT));
    }

    /**
     * A themed background is used only when it is a BitmapDrawable. Any other drawable type, or
     * null, falls back to the bundled notify_bg image in both layouts.
     */
    private void updateBackground() {
        ToolsConfig config = ThemeManager2.getInstance().getToolsConfig();
        if (config.background instanceof BitmapDrawable) {
            normalView.setImageViewBitmap(R.id.tools_notify_normal_parent_bg,
                    ((BitmapDrawable) config.background).getBitmap());
        } else {
            normalView.setImageViewResource(R.id.tools_notify_normal_parent_bg,
                    R.drawable.notify_bg);
        }
        if (config.background instanceof BitmapDrawable) {
            compactView.setImageViewBitmap(R.id.tools_notify_parent_bg,
                    ((BitmapDrawable) config.background).getBitmap());
        } else {
            compactView.setImageViewResource(R.id.tools_notify_parent_bg,
                    R.drawable.notify_bg);
        }
    }

    /**
     * Theme torch icons are cast to BitmapDrawable, so the theme must supply bitmap icons here.
     * Labels are set again on every call because the views are freshly built each time.
     */
    private void updateTorchItem() {
        boolean isTorch = actions.isTorchOn();
        ToolsConfig config = ThemeManager2.getInstance().getToolsConfig();
        normalView.setImageViewBitmap(R.id.tools_notification_normal_torch,
                ((BitmapDrawable) (isTorch ? config.torch.onIcon : config.torch.offIcon)).getBitmap());
        normalView.setTextColor(R.id.tools_notification_normal_torch_label, config.color);
        normalView.setTextViewText(R.id.tools_notification_normal_torch_label, context.getString(R.string.switcher_torch));

        compactView.setImageViewBitmap(R.id.tools_notification_torch_img,
                ((BitmapDrawable) (isTorch ? config.torch.onIcon : config.torch.offIcon)).getBitmap());
        compactView.setTextColor(R.id.tools_notification_torch_label, config.color);
        compactView.setTextViewText(R.id.tools_notification_torch_label, context.getString(R.string.switcher_torch));
    }

    /**
     * The network name is fetched only when Wi-Fi is on. When Wi-Fi is off or the name is empty,
     * both layouts fall back to the generic Wi-Fi label.
     */
    private void updateWifiItem() {
        boolean wifiOn = actions.isWifiOn();
        String name = wifiOn ? actions.getWifiName() : null;
        ToolsConfig config = ThemeManager2.getInstance().getToolsConfig();

        normalView.setImageViewBitmap(R.id.tools_notification_normal_wifi_img,
                ((BitmapDrawable) (wifiOn ? config.wifi.onIcon : config.wifi.offIcon)).getBitmap());
        normalView.setTextColor(R.id.tools_notification_normal_wifi_label, config.color);
        normalView.setTextViewText(R.id.tools_notification_normal_wifi_label,
                !TextUtils.isEmpty(name) ? name : context.getString(R.string.switcher_wifi));

        compactView.setImageViewBitmap(R.id.tools_notification_wifi_img,
                ((BitmapDrawable) (wifiOn ? config.wifi.onIcon : config.wifi.offIcon)).getBitmap());
        compactView.setTextColor(R.id.tools_notification_wifi_label, config.color);
        compactView.setTextViewText(R.id.tools_notification_wifi_label,
                TextUtils.isEmpty(name) ? context.getString(R.string.switcher_wifi) : name);
    }

    /**
     * Three tiers are tested from hottest down. Over the overheat pivot with isOverheating true
     * gives red, over the high pivot with isOverheating true gives yellow, and anything else is
     * green, so a high reading without the overheating flag stays green. Red shows the bundled
     * tool_cpu_red image; yellow and green show the theme's on and off bitmaps.
     */
    private void updateCpuItem() {
        Bitmap highlight = null;
        int fallback = 0;
        String colorState = null;
        ToolsConfig config = ThemeManager2.getInstance().getToolsConfig();
        float temp = CpuCoolerProvider.getInstance(context).getTemperature();
        if (temp > CpuTempLevels.getOverheatTempPivot(context)
                && CpuCoolerProvider.getInstance(context).isOverheating()) {
            fallback = R.drawable.tool_cpu_red;
            colorState = "red";
        } else if (temp > CpuTempLevels.getHighTempPivot(context)
                && CpuCoolerProvider.getInstance(context).isOverheating()) {
            highlight = ((BitmapDrawable) config.cpu.onIcon).getBitmap();
            fallback = R.drawable.tool_cpu_yellow;
            colorState = "yellow";
        } else {
            highlight = ((BitmapDrawable) config.cpu.offIcon).getBitmap();
            fallback = R.drawable.tool_cpu_green;
            colorState = "green";
        }
        // This saved state is what onToolAction reports when the cooler item is tapped.
        GuidePrefs.putString("performance_shared_prefs", context,
                "sp_key_cpu_color_state", colorState);
        if (highlight != null) {
            normalView.setImageViewBitmap(R.id.tools_notification_normal_cpu_cooler_img, highlight);
            compactView.setImageViewBitmap(R.id.tools_notification_cpu_cooler_img, highlight);
        } else {
            normalView.setImageViewResource(R.id.tools_notification_normal_cpu_cooler_img, fallback);
            compactView.setImageViewResource(R.id.tools_notification_cpu_cooler_img, fallback);
        }
        normalView.setTextColor(R.id.tools_notification_normal_cpu_cooler_label, config.color);
        normalView.setTextViewText(R.id.tools_notification_normal_cpu_cooler_label, context.getString(R.string.cc_cpu_notify));
        compactView.setTextColor(R.id.tools_notification_cpu_cooler_label, config.color);
        compactView.setTextViewText(R.id.tools_notification_cpu_cooler_label, context.getString(R.string.cc_cpu_notify));
    }

    private void updateBatteryItem() {
        Bitmap highlight = null;
        int fallback = 0;
        String colorState = null;
        ToolsConfig config = ThemeManager2.getInstance().getToolsConfig();
        int level = BatteryMonitor.getInstance().getLevel();
        // A negative level is clamped to 0, so the label reads "0%" rather than a negative number.
        if (level < 0) {
            level = 0;
        }
        // At or above the normal level the bundled green image is shown; from the low level up to
        // the normal level, the theme's on icon; below the low level, the off icon. Both tests use
        // >=, so a reading exactly at the low level counts as yellow.
        if (level >= BatteryThresholds.getNormalLevel()) {
            fallback = R.drawable.tool_battery_green;
            colorState = "green";
        } else if (level >= BatteryThresholds.getLowLevel()) {
            highlight = ((BitmapDrawable) config.battery.onIcon).getBitmap();
            fallback = R.drawable.tool_battery_yellow;
            colorState = "yellow";
        } else {
            highlight = ((BitmapDrawable) config.battery.offIcon).getBitmap();
            fallback = R.drawable.tool_battery_red;
            colorState = "red";
        }
        // Saved so that onToolAction can report the battery tier.
        GuidePrefs.putString("performance_shared_prefs", context,
                "sp_key_battery_color_state", colorState);
        if (highlight != null) {
            normalView.setImageViewBitmap(R.id.tools_notification_normal_battery_img, highlight);
            compactView.setImageViewBitmap(R.id.tools_notification_battery_img, highlight);
        } else {
            normalView.setImageViewResource(R.id.tools_notification_normal_battery_img, fallback);
            compactView.setImageViewResource(R.id.tools_notification_battery_img, fallback);
        }
        normalView.setTextColor(R.id.tools_notification_normal_battery_label, config.color);
        normalView.setTextViewText(R.id.tools_notification_normal_battery_label, level + "%");
        compactView.setTextColor(R.id.tools_notification_battery_label, config.color);
        compactView.setTextViewText(R.id.tools_notification_battery_label, level + "%");
    }

    private void updateCleanerItem() {
        Bitmap highlight = null;
        int fallback = 0;
        String colorState = null;
        ToolsConfig config = ThemeManager2.getInstance().getToolsConfig();
        // The threshold is widened to float for the comparison, and reaching the limit exactly
        // already counts as red. Both states use a theme bitmap.
        if ((float) BoostManager.getInstance().getThreshold() >= ToolThresholds.getCleanerLimit()) {
            highlight = ((BitmapDrawable) config.cleaner.onIcon).getBitmap();
            fallback = R.drawable.tool_cleaner_red;
            colorState = "red";
        } else {
            highlight = ((BitmapDrawable) config.cleaner.offIcon).getBitmap();
            fallback = R.drawable.tool_cleaner_green;
            colorState = "green";
        }
        // Saved so that onToolAction can report the cleaner tier.
        GuidePrefs.putString("performance_shared_prefs", context,
                "sp_key_cleaner_color_state", colorState);
        if (highlight != null) {
            normalView.setImageViewBitmap(R.id.tools_notification_normal_junk_clean_img, highlight);
            compactView.setImageViewBitmap(R.id.tools_notification_junk_clean_img, highlight);
        } else {
            normalView.setImageViewResource(R.id.tools_notification_normal_junk_clean_img, fallback);
            compactView.setImageViewResource(R.id.tools_notification_junk_clean_img, fallback);
        }
        normalView.setTextColor(R.id.tools_notification_normal_junk_clean_label, config.color);
        normalView.setTextViewText(R.id.tools_notification_normal_junk_clean_label, context.getString(R.string.battery_cleaner));
        compactView.setTextColor(R.id.tools_notification_junk_clean_label, config.color);
        compactView.setTextViewText(R.id.tools_notification_junk_clean_label, context.getString(R.string.battery_cleaner));
    }

    private void updateBoostItem() {
        Bitmap highlight = null;
        int fallback = 0;
        String colorState = null;
        ToolsConfig config = ThemeManager2.getInstance().getToolsConfig();
        int boost = BoostStatus.computeBoostPercent();
        // Both tests are strict, so a percent exactly equal to the high limit is yellow and one
        // equal to the mid limit is green. Only red uses a bundled image instead of a theme
        // bitmap.
        if (boost > ToolThresholds.getBoostHigh()) {
            fallback = R.drawable.tool_boost_red;
            colorState = "red";
        } else if (boost > ToolThresholds.getBoostMid()) {
            highlight = ((BitmapDrawable) config.boost.onIcon).getBitmap();
            fallback = R.drawable.tool_boost_yellow;
            colorState = "yellow";
        } else {
            highlight = ((BitmapDrawable) config.boost.offIcon).getBitmap();
            fallback = R.drawable.tool_boost_green;
            colorState = "green";
        }
        // Saved so that onToolAction can report the boost tier.
        GuidePrefs.putString("performance_shared_prefs", context,
                "sp_key_boost_color_state", colorState);
        if (highlight != null) {
            normalView.setImageViewBitmap(R.id.tools_notification_normal_booster_img, highlight);
            compactView.setImageViewBitmap(R.id.tools_notification_booster_img, highlight);
        } else {
            normalView.setImageViewResource(R.id.tools_notification_normal_booster_img, fallback);
            compactView.setImageViewResource(R.id.tools_notification_booster_img, fallback);
        }
        normalView.setTextColor(R.id.tools_notification_normal_booster_label, config.color);
        normalView.setTextViewText(R.id.tools_notification_normal_booster_label, context.getString(R.string.switcher_clean_notify));
        compactView.setTextColor(R.id.tools_notification_booster_label, config.color);
        compactView.setTextViewText(R.id.tools_notification_booster_label, context.getString(R.string.switcher_clean_notify));
    }

}
