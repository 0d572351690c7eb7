/*
 * Builds the launcher's settings screen. It has a "set as default" row taken from the layout, then
 * groups of list rows built through SettingsItemFactory, each logging a click event before opening
 * a system screen or an app screen. onCreate builds everything once and keeps the default row, its
 * divider and the check-update row in fields. onResume then reuses those fields to refresh the
 * update badge, dismiss the floating toast guide, handle a Vivo-specific prompt, and show or hide
 * the default row depending on whether this launcher is currently the default. The live instance
 * is published through a static weak reference that onDestroy clears.
 */
package com.bellara.project_xal.launcher.settings.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.settings.XalSystemUpdateActivity;
import com.bellara.project_xal.launcher.settings.feedback.FeedbackActivity;
import com.wx.widget.ListItem;

import java.lang.ref.WeakReference;

import launcher.guide.AppContextHolder;
import launcher.guide.DefaultLauncherManager;
import launcher.guide.DeviceUtils;
import launcher.guide.DrawableUtils;
import launcher.guide.EventTracker2;
import launcher.guide.FloatToastGuide;
import launcher.guide.GuideHelper;
import launcher.guide.GuideStatEvent;
import launcher.guide.IconUtils;
import launcher.guide.RateDialogHelper;
import launcher.guide.RomDetector;
import launcher.guide.SettingsItemFactory;
import launcher.guide.SettingsLauncher;
import launcher.guide.SettingsNavigator;
import launcher.guide.UpdateHelper;
import launcher.guide.VivoSecurityGuide;

@SuppressLint("LongLogTag")
public class XalSettingsActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate and cleared and set to null in onDestroy. Being weak, this static field
     * does not by itself keep a finished activity in memory.
     */
    public static WeakReference<Activity> activityRef;
    /**
     * Found by id in setupDefaultRow and dereferenced by updateVisibility on every resume, so the
     * layout must contain set_default_layout.
     */
    RelativeLayout defaultLayout;
    /**
     * Created in onCreate and read by refreshUpdateBadge on each resume; onResume depends on
     * onCreate having assigned it.
     */
    private ListItem checkUpdateItem;
    /**
     * Held so updateVisibility can hide this divider together with the default row.
     */
    private View defaultDivider;

    /**
     * Requires setContentView to have run, because it looks the row up in the inflated layout
     * rather than creating it. It is called before any rows are added, so its divider is the first
     * view appended to the container.
     */
    private void setupDefaultRow(ViewGroup container) {
        defaultLayout = findViewById(R.id.set_default_layout);
        defaultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click requests the default-launcher change, then records the click. The container
                // pairs this click event with the show event sent from updateVisibility.
                DefaultLauncherManager.promptIfNeeded(XalSettingsActivity.this);
                GuideStatEvent.click(GuideStatEvent.LAUNCHER_SETTINGS).send();
                GuideHelper.recordSetDefaultClick();
            }
        });
        // Only this divider is tracked. The second divider added in onCreate right after it is not
        // stored, so it stays visible even when the default row is hidden.
        defaultDivider = SettingsItemFactory.addDivider(container, 0, 12.0F, 1);
    }

    /**
     * Builds rows in a fixed order: default row, divider, a group of system and launcher settings,
     * then a group of display, sound, battery and app rows, and finally a group of support rows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xal_settings_activity);
        // Published only after the content view is set, so any holder of the reference sees an
        // activity whose views already exist.
        activityRef = new WeakReference<Activity>(this);
        // SDK_INT > 22 means API 23 and up, where SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists and draws
        // dark status-bar icons. LAYOUT_FULLSCREEN lets the content extend under the status bar.
        if (Build.VERSION.SDK_INT > 22) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        TextView tvActionTitle = findViewById(R.id.setting_action_bar_title);
        tvActionTitle.setText(R.string.settings_button_text);
        LinearLayout content = findViewById(R.id.settings_content_layout);
        // Fetched once and captured by the click lambdas of the system, launcher and display rows.
        final SettingsNavigator navigator = SettingsNavigator.getInstance();
        setupDefaultRow(content);
        SettingsItemFactory.addDivider(content, 0, 12.0F, 3);
        // Every row below repeats the same styling after it is built: the settings title color, 16
        // sp text (TextView.setTextSize(float) uses sp), no fake bold, and a square icon with
        // fixed margins.
        ListItem systemSet = SettingsItemFactory.newItem(this).setTitleRes(R.string.settings_more_system_settings).setIcon(R.drawable.settings_system_icon).setEndIcon(R.drawable.settings_arrow_icon).setClickListener((v) -> {
            openSystemSettings(navigator, v);
        });
        TextView textSystem = systemSet.getTitle();
        textSystem.setTextColor(DrawableUtils.getColor(this, R.color.settings_title_color));
        textSystem.setTextSize(16.0F);
        TextPaint tpSystem = textSystem.getPaint();
        tpSystem.setFakeBoldText(false);
        ImageView ivSystem = systemSet.getIcon();
        // The icon's params are typed ViewGroup.LayoutParams, so this overload copies only width
        // and height. Any margins or gravity the icon already had are dropped, and only the values
        // set below apply.
        LinearLayout.LayoutParams paramSys = new LinearLayout.LayoutParams(ivSystem.getLayoutParams());
        paramSys.width = getResources().getDimensionPixelSize(R.dimen.settings_icon_size);
        paramSys.height = getResources().getDimensionPixelSize(R.dimen.settings_icon_size);
        // Centers the icon vertically within the row, assuming its parent is a LinearLayout that
        // honours these params.
        paramSys.gravity = Gravity.CENTER_VERTICAL;
        paramSys.rightMargin = getResources().getDimensionPixelSize(R.dimen.settings_icon_right_margen);
        paramSys.leftMargin = getResources().getDimensionPixelSize(R.dimen.settings_icon_left_margen);
        ivSystem.setLayoutParams(paramSys);
        // The title is a format string with the app's own name inserted as its argument.
        ListItem launcherSet = SettingsItemFactory.newItem(this)
                .setTitle(this.getString(R.string.settings_apus_settings, this.getString(R.string.app_name)))
                .setIcon(R.drawable.settings_apus_icon).setEndIcon(R.drawable.settings_arrow_icon).setClickListener((v) -> openLauncherSettings(navigator, v));
        TextView textLauncher = launcherSet.getTitle();
        textLauncher.setTextColor(DrawableUtils.getColor(this, R.color.settings_title_color));
        textLauncher.setTextSize(16.0F);
        TextPaint tpLauncher = textLauncher.getPaint();
        tpLauncher.setFakeBoldText(false);
        ImageView ivLauncher = launcherSet.getIcon();
        LinearLayout.LayoutParams paramLauncher = new LinearLayout.LayoutParams(ivLauncher.getLayoutParams());
        paramLauncher.width = getResources().getDimensionPixelSize(R.dimen.settings_icon_size);
        paramLauncher.height = getResources().getDimensionPixelSize(R.dimen.settings_icon_size);
        paramLauncher.gravity = Gravity.CENTER_VERTICAL;
        paramLauncher.rightMargin = getResources().getDimensionPixelSize(R.dimen.settings_icon_right_margen);
        paramLauncher.leftMargin = getResources().getDimensionPixelSize(R.dimen.settings_icon_left_margen);
        ivLauncher.setLayoutParams(paramLauncher);
        // This group and the next go through addItemGroup, which passes 14.0F as the first float.
        // The final group calls addGroup directly with 0.0F.
        addItemGroup(content, systemSet, launcherSet);
        ListItem display = SettingsItemFactory.newItem(this).setTitleRes(R.string.settings_display).setIcon(R.drawable.settings_display_icon).setEndIcon(R.drawable.settings_arrow_icon).setClickListener((v) -> {
            this.openDisplaySettings(navigator, v);
        });
        TextView textDisp = display.getTitle();
        textDisp.setTextColor(DrawableUtils.getColor(this, R.color.settings_title_color));
        textDisp.setTextSize(16.0F);
        TextPaint tpDisp = textDisp.getPaint();
        tpDisp.setFakeBoldText(false);
        ImageView ivDisp = display.getIcon();
        LinearLayout.LayoutParams paramDisp = new LinearLayout.LayoutParams(ivDisp.getLayoutParams());
        paramDisp.width = getResources().getDimensionPixelSize(R.dimen.settings_icon_size);
        paramDisp.height = getResources().getDimensionPixelSize(R.dimen.settings_icon_size);
        paramDisp.gravity = Gravity.CENTER_VERTICAL;
        paramDisp.rightMargin = getResources().getDimensionPixelSize(R.dimen.settings_icon_right_margen);
        paramDisp.leftMargin = getResources().getDimensionPixelSize(R.dimen.settings_icon_left_margen);
        ivDisp.setLayoutParams(paramDisp);
        ListItem sounds = SettingsItemFactory.newItem(this).setTitleRes(R.string.settings_sounds_and_vibration).setIcon(R.drawable.settings_s_v_icon).setEndIcon(R.drawable.settings_arrow_icon).setClickListener((v) -> {
            this.openSoundVibration(v);
        });
        TextView textSounds = sounds.getTitle();
        textSounds.setTextColor(DrawableUtils.getColor(this, R.color.settings_title_color));
        textSounds.setTextSize(16.0F);
        TextPaint tpSounds = textSounds.getPaint();
        tpSounds.setFakeBoldText(false);
        ImageView ivSounds = sounds.getIcon();
        LinearLayout.LayoutParams paramSounds = new LinearLayout.LayoutParams(ivSounds.getLayoutParams());
        paramSounds.width = getResources().getDimensionPixelSize(R.dimen.settings_icon_size);
        paramSounds.height = getResources().getDimensionPixelSize(R.dimen.settings_icon_size);
        paramSounds.gravity = Gravity.CENTER_VERTICAL;
        paramSounds.rightMargin = getResources().getDimensionPixelSize(R.dimen.settings_icon_right_margen);
        paramSounds.leftMargin = getResources().getDimensionPixelSize(R.dimen.settings_icon_left_margen);
        ivSounds.setLayoutParams(paramSounds);
        ListItem battery = SettingsItemFactory.newItem(this).setTitleRes(R.string.settings_battery_and_performance).setIcon(R.drawable.settings_b_p_icon).setEndIcon(R.drawable.settings_arrow_icon).setClickListener((v) -> {
            this.openBatteryPerformance(v);
        });
        TextView textBattery = battery.getTitle();
        textBattery.setTextColor(DrawableUtils.getColor(this, R.color.settings_title_color));
        textBattery.setTextSize(16.0F);
        TextPaint tpBattery = textBattery.getPaint();
        tpBattery.setFakeBoldText(false);
        ImageView ivBattery = battery.getIcon();
        LinearLayout.LayoutParams paramBattery = new LinearLayout.LayoutParams(ivBattery.getLayoutParams());
        paramBattery.width = getResources().getDimensionPixelSize(R.dimen.settings_icon_size);
        paramBattery.height = getResources().getDimensionPixelSize(R.dimen.settings_icon_size);
        paramBattery.gravity = Gravity.CENTER_VERTICAL;
        paramBattery.rightMargin = getResources().getDimensionPixelSize(R.dimen.settings_icon_right_margen);
        paramBattery.leftMargin = getResources().getDimensionPixelSize(R.dimen.settings_icon_left_margen);
        ivBattery.setLayoutParams(paramBattery);
        ListItem appsManager = SettingsItemFactory.newItem(this).setTitleRes(R.string.settings_apps_manager).setIcon(R.drawable.settings_app_m_icon).setEndIcon(R.drawable.settings_arrow_icon).setClickListener((v) -> {
            this.openAppsManager(v);
        });
        TextView textApps = appsManager.getTitle();
        textApps.setTextColor(DrawableUtils.getColor(this, R.color.settings_title_color));
        textApps.setTextSize(16.0F);
        TextPaint tpApps = textApps.getPaint();
        tpApps.setFakeBoldText(false);
        ImageView ivApps = appsManager.getIcon();
        LinearLayout.LayoutParams paramApps = new LinearLayout.LayoutParams(ivApps.getLayoutParams());
        paramApps.width = getResources().getDimensionPixelSize(R.dimen.settings_icon_size);
        paramApps.height = getResources().getDimensionPixelSize(R.dimen.settings_icon_size);
        paramApps.gravity = Gravity.CENTER_VERTICAL;
        paramApps.rightMargin = getResources().getDimensionPixelSize(R.dimen.settings_icon_right_margen);
        paramApps.leftMargin = getResources().getDimensionPixelSize(R.dimen.settings_icon_left_margen);
        ivApps.setLayoutParams(paramApps);
        addItemGroup(content, display, sounds, battery, appsManager);
        ListItem feedback = SettingsItemFactory.newItem(this).setTitleRes(R.string.settings_feedback_and_help).setIcon(R.drawable.settings_feedback_icon).setEndIcon(R.drawable.settings_arrow_icon).setClickListener((v) -> {
            this.openFeedback(v);
        });
        TextView textFeed = feedback.getTitle();
        textFeed.setTextColor(DrawableUtils.getColor(this, R.color.settings_title_color));
        textFeed.setTextSize(16.0F);
        TextPaint tpFeed = textFeed.getPaint();
        tpFeed.setFakeBoldText(false);
        ImageView ivFeed = feedback.getIcon();
        LinearLayout.LayoutParams paramFeed = new LinearLayout.LayoutParams(ivFeed.getLayoutParams());
        paramFeed.width = getResources().getDimensionPixelSize(R.dimen.settings_icon_size);
        paramFeed.height = getResources().getDimensionPixelSize(R.dimen.settings_icon_size);
        paramFeed.gravity = Gravity.CENTER_VERTICAL;
        paramFeed.rightMargin = getResources().getDimensionPixelSize(R.dimen.settings_icon_right_margen);
        paramFeed.leftMargin = getResources().getDimensionPixelSize(R.dimen.settings_icon_left_margen);
        ivFeed.setLayoutParams(paramFeed);
        ListItem about = SettingsItemFactory.newItem(this).setTitleRes(R.string.settings_about_us).setIcon(R.drawable.settings_about_icon).setEndIcon(R.drawable.settings_arrow_icon).setClickListener((v) -> {
            this.openAboutUs(v);
        });
        TextView textAbout = about.getTitle();
        textAbout.setTextColor(DrawableUtils.getColor(this, R.color.settings_title_color));
        textAbout.setTextSize(16.0F);
        TextPaint tpAbout = textAbout.getPaint();
        tpAbout.setFakeBoldText(false);
        ImageView ivAbout = about.getIcon();
        LinearLayout.LayoutParams pAbout = new LinearLayout.LayoutParams(ivAbout.getLayoutParams());
        pAbout.width = getResources().getDimensionPixelSize(R.dimen.settings_icon_size);
        pAbout.height = getResources().getDimensionPixelSize(R.dimen.settings_icon_size);
        pAbout.gravity = Gravity.CENTER_VERTICAL;
        pAbout.rightMargin = getResources().getDimensionPixelSize(R.dimen.settings_icon_right_margen);
        pAbout.leftMargin = getResources().getDimensionPixelSize(R.dimen.settings_icon_left_margen);
        ivAbout.setLayoutParams(pAbout);
        // Kept in a field rather than a local because refreshUpdateBadge changes its badge on
        // every resume.
        checkUpdateItem = SettingsItemFactory.newItem(this).setTitleRes(R.string.settings_check_update).setIcon(R.drawable.settings_check_update_icon).setEndIcon(R.drawable.settings_arrow_icon).setClickListener((v) -> {
            this.checkUpdate(v);
        });
        TextView textUpdate = checkUpdateItem.getTitle();
        textUpdate.setTextColor(DrawableUtils.getColor(this, R.color.settings_title_color));
        textUpdate.setTextSize(16.0F);
        TextPaint tpUpdate = textUpdate.getPaint();
        tpUpdate.setFakeBoldText(false);
        ImageView ivUpdate = checkUpdateItem.getIcon();
        LinearLayout.LayoutParams pUpdate = new LinearLayout.LayoutParams(ivUpdate.getLayoutParams());
        pUpdate.width = getResources().getDimensionPixelSize(R.dimen.settings_icon_size);
        pUpdate.height = getResources().getDimensionPixelSize(R.dimen.settings_icon_size);
        pUpdate.gravity = Gravity.CENTER_VERTICAL;
        pUpdate.rightMargin = getResources().getDimensionPixelSize(R.dimen.settings_icon_right_margen);
        pUpdate.leftMargin = getResources().getDimensionPixelSize(R.dimen.settings_icon_left_margen);
        ivUpdate.setLayoutParams(pUpdate);
        // The rate row is created only when RateDialogHelper allows it for key 2, and rateUs
        // passes that same 2 when showing the dialog. The two branches also order the support rows
        // differently.
        if (RateDialogHelper.shouldShowRateDialog(this, 2)) {
            ListItem rate = SettingsItemFactory.newItem(this).setTitleRes(R.string.settings_score_to_us).setIcon(R.drawable.settings_rate_icon).setEndIcon(R.drawable.settings_arrow_icon).setClickListener((v) -> {
                this.rateUs(v);
            });
            TextView textRate = rate.getTitle();
            textRate.setTextColor(DrawableUtils.getColor(this, R.color.settings_title_color));
            textRate.setTextSize(16.0F);
            TextPaint tpRate = textRate.getPaint();
            tpRate.setFakeBoldText(false);
            ImageView ivRate = rate.getIcon();
            LinearLayout.LayoutParams pRate = new LinearLayout.LayoutParams(ivRate.getLayoutParams());
            pRate.width = getResources().getDimensionPixelSize(R.dimen.settings_icon_size);
            pRate.height = getResources().getDimensionPixelSize(R.dimen.settings_icon_size);
            pRate.gravity = Gravity.CENTER_VERTICAL;
            pRate.rightMargin = getResources().getDimensionPixelSize(R.dimen.settings_icon_right_margen);
            pRate.leftMargin = getResources().getDimensionPixelSize(R.dimen.settings_icon_left_margen);
            ivRate.setLayoutParams(pRate);
            // With the rate row, the order is feedback, check update, rate, about.
            SettingsItemFactory.addGroup(content, 0.0F, 0.5F, 0, 72, feedback, checkUpdateItem, rate, about);
        } else {
            // Without the rate row, check update comes first: check update, feedback, about.
            SettingsItemFactory.addGroup(content, 0.0F, 0.5F, 0, 72, checkUpdateItem, feedback, about);
        }
    }

    /**
     * Each click handler logs a fixed event name with "click" and then navigates; the View
     * argument is ignored. The system-settings row goes to openAlternateSettings, while the
     * display row further down goes to openPrimarySettings.
     */
    private void openSystemSettings(SettingsNavigator navigator, View v) {
        EventTracker2.log("system_settings", "click");
        navigator.openAlternateSettings(this);
    }

    /**
     * Opens the launcher's own settings through the shared navigator. It is logged under
     * "APUS_settings", the same name used by the row's string and icon resources.
     */
    private void openLauncherSettings(SettingsNavigator navigator, View v) {
        EventTracker2.log("APUS_settings", "click");
        navigator.openLauncherSettings(this);
    }

    private void openDisplaySettings(SettingsNavigator navigator, View v) {
        EventTracker2.log("Display", "click");
        navigator.openPrimarySettings(this);
    }

    /**
     * The sound, battery and app-manager rows use static SettingsLauncher helpers instead of the
     * navigator.
     */
    private void openSoundVibration(View v) {
        EventTracker2.log("Sound_vibration", "click");
        SettingsLauncher.openSoundSettings(this);
    }

    private void openBatteryPerformance(View v) {
        EventTracker2.log("Battery_performance", "click");
        SettingsLauncher.openPowerUsage(this);
    }

    private void openAppsManager(View v) {
        EventTracker2.log("Apps_manager", "click");
        SettingsLauncher.openAppManager(this);
    }

    /**
     * Feedback is opened through FeedbackActivity's own start helper instead of an Intent built
     * here.
     */
    private void openFeedback(View v) {
        EventTracker2.log("Feedback_help", "click");
        FeedbackActivity.start(this);
    }

    /**
     * The About row starts XalSystemUpdateActivity with an explicit Intent, logged as
     * "About_APUS".
     */
    private void openAboutUs(View v) {
        EventTracker2.log("About_APUS", "click");
        Intent about = new Intent(this, XalSystemUpdateActivity.class);
        startActivity(about);
    }

    private void checkUpdate(View v) {
        EventTracker2.log("Check_update", "click");
        // Receives the application context, not the activity, so the check is not tied to this
        // screen's lifetime. The result is reflected through the badge, which is recomputed on
        // each resume.
        UpdateHelper.checkUpdate(getApplicationContext());
    }

    private void rateUs(View v) {
        EventTracker2.log("Rate_us", "click");
        // Uses the same key 2 as the shouldShowRateDialog check that decided whether this row
        // exists.
        RateDialogHelper.showRateDialog(this, 2);
    }

    /**
     * Passes 14.0F as the first float, 0.5F as the second, and 0 and 72 as the integers. The last
     * group in onCreate calls addGroup with the same values except 0.0F first.
     */
    private void addItemGroup(ViewGroup parent, ListItem... items) {
        SettingsItemFactory.addGroup(parent, 14.0F, 0.5F, 0, 72, items);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is static and may already be null, so this guard avoids calling clear on null.
        // Clearing first empties the reference for anyone still holding the WeakReference object
        // itself.
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the badge picks up an update state that changed while the
        // screen was in the background.
        refreshUpdateBadge();
        // The floating toast guide is dismissed both here and in onStop, so it never stays over
        // this screen after the user returns or leaves.
        FloatToastGuide.getInstance().dismiss();
        // Fires only when the Vivo tip flag is set and the ROM is one of the two Funtouch
        // variants. Example: flag true and isVivoFuntouch30 true causes a prompt and resets the
        // flag to false, so the next resume skips this block. On other ROMs the flag stays set.
        if (VivoSecurityGuide.isVivoTipShown() && (RomDetector.isVivoFuntouch30 || RomDetector.isVivoFuntouch25)) {
            DefaultLauncherManager.promptIfNeeded(this);
            VivoSecurityGuide.setVivoTipShown(false);
        }
        // Checked last, after any prompt above, so the row reflects the default-launcher state at
        // the end of this resume.
        updateVisibility();
    }

    // The "set as default" row is only shown while this launcher is not the default one.
    private void updateVisibility() {
        // Uses AppContextHolder.getContext, while refreshUpdateBadge uses getAppContext.
        Context context = AppContextHolder.getContext();
        if (DeviceUtils.isDefaultLauncher(context)) {
            defaultLayout.setVisibility(View.GONE);
            defaultDivider.setVisibility(View.GONE);
        } else {
            defaultLayout.setVisibility(View.VISIBLE);
            defaultDivider.setVisibility(View.VISIBLE);
            // An impression is sent on every resume while this launcher is not the default, not
            // just once per screen.
            GuideStatEvent.impression(GuideStatEvent.LAUNCHER_SETTINGS).send();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        FloatToastGuide.getInstance().dismiss();
    }

    /**
     * Builds a badge only when UpdateHelper reports a new version. Otherwise it passes null to
     * setBadge, so each resume replaces whatever badge the row had.
     */
    private void refreshUpdateBadge() {
        IconUtils badge = null;
        Context context = AppContextHolder.getAppContext();
        if (UpdateHelper.hasNewVersion(context)) {
            badge = IconUtils.create(R.string.ic_new_status, R.color.settings_new_status_color, (short) 2);
        }

        checkUpdateItem.setBadge(badge);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is forwarded to the fragment tagged "SwitchSettings".
        // findFragmentByTag returns null when no fragment has that tag, so such a fragment is
        // expected to be attached whenever a permission request completes here.
        getSupportFragmentManager().findFragmentByTag("SwitchSettings").onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
