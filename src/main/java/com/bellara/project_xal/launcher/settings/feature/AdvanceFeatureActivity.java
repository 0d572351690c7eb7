/*
 * Builds the extra-features settings screen. onCreate fills settings_content_layout with a
 * performance-center checkbox, an uninstall-cleaner switch, a notification-cleaner entry (only
 * when NotificationAccess.isAvailable()) and an exit entry, each followed by a spacer. The
 * performance toggle saves a preference and posts an EventBus2 message, and the uninstall toggle
 * saves through UninstallCleanerSettings. The exit entry opens a confirmation dialog whose buttons
 * pass control to SettingsNavigator and report stats. A cancel or key event on that dialog goes
 * through trackExitTap, which uses lastExitToastTime to report at most once within 1000 ms of the
 * previous report.
 */
package com.bellara.project_xal.launcher.settings.feature;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvavik.emo_launcher.R;
import com.wx.widget.ListItem;

import launcher.guide.CleanerLinks;
import launcher.guide.DeviceInfo;
import launcher.guide.EventBus2;
import launcher.guide.EventMessage;
import launcher.guide.EventPayload;
import launcher.guide.EventTracker2;
import launcher.guide.ExitConfirmDialog;
import launcher.guide.IconUtils;
import launcher.guide.NotificationAccess;
import launcher.guide.PrefsUtil;
import launcher.guide.SdkInitializer;
import launcher.guide.SettingsItemFactory;
import launcher.guide.SettingsNavigator;
import launcher.guide.StatsReporter;
import launcher.guide.UninstallCleanerSettings;

public class AdvanceFeatureActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Time in ms of the last reported dismissal of the exit dialog. It starts at 0, so the first
     * dismissal always passes the 1000 ms check.
     */
    private long lastExitToastTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so only devices above 22 get dark
        // status-bar icons.
        if (Build.VERSION.SDK_INT > 22) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.advance_feature_activity);

        TextView title = findViewById(R.id.setting_action_bar_title);
        title.setText(R.string.launcher_setting_more_feature_title);
        ImageView backImg = findViewById(R.id.action_bar_image);
        backImg.setVisibility(View.VISIBLE);
        backImg.setImageDrawable(IconUtils.tintedIcon(R.string.ic_settings_back, R.color.accent_color));
        backImg.setOnClickListener(this);
        // The back icon gets a larger tap region through its parent's TouchDelegate, and its
        // clicks reach onClick, which acts as back.
        expandTouchArea(backImg);

        LinearLayout content = findViewById(R.id.settings_content_layout);

        /**
         * 性能保护开关
         */
        ListItem performanceItem = SettingsItemFactory.checkBox(this)
                .setTitleRes(R.string.settings_smart_center)
                .setCheckedChangeAction((view, isChecked) -> onSmartCenterChanged(view, isChecked));
        // The initial state is read from SdkInitializer, while the change handler writes the
        // PrefsUtil key sp_key_performance_center_enabled.
        performanceItem.setCheckedState(SdkInitializer.isPerformanceCenterEnabled(), false);
        SettingsItemFactory.addItems(content, 0, new ListItem[]{performanceItem});


        SettingsItemFactory.addSpacer(content, 16, 0.5f);

        /**
         * 卸载清理开关
         */
        ListItem uninstallCleanerItem = SettingsItemFactory.switchItem(this)
                .setTitleRes(R.string.uninstall_cleaner_checkbox_title)
                .setSummaryRes(R.string.ad_checkbox_tip)
                .setCheckedChangeAction((view, isChecked) -> onUninstallCleanerChanged(view, isChecked));

        uninstallCleanerItem.setCheckedState(UninstallCleanerSettings.isEnabled(this), false);
        SettingsItemFactory.addItems(content, 0, new ListItem[]{uninstallCleanerItem});
        SettingsItemFactory.addSpacer(content, 16, 0.5f);


        /**
         * 通知栏清理
         */
        SettingsItemFactory.addSpacer(content, 16, 0.5f);
        ListItem notificationCleanerItem = SettingsItemFactory.textItem(this)
                .setTitleRes(R.string.notification_manager_string_notification_clean)
                .setClickAction(view -> openNotificationCleaner(view));

        // The notification-cleaner item is built in every case but is added to the layout only
        // when NotificationAccess reports it as available.
        if (NotificationAccess.isAvailable()) {
            SettingsItemFactory.addItems(content, 0, new ListItem[]{notificationCleanerItem});
            SettingsItemFactory.addSpacer(content, 16, 0.5f);
        }

        /**
         * 退出XAL
         */
        SettingsNavigator navigator = SettingsNavigator.getInstance();
        // The exit title is settings_exit_system with the app_name string filled into its
        // placeholder. The navigator is captured by the click lambda and passed on to the dialog
        // callbacks.
        Context appContext = getApplicationContext();
        ListItem exitItem = SettingsItemFactory.textItem(appContext)
                .setTitle(appContext.getString(R.string.settings_exit_system, appContext.getString(R.string.app_name)))
                .setIcon(IconUtils.tintedIcon(R.string.ic_exit_system, R.color.accent_color))
                .setClickAction(view -> onExitClicked(navigator, view));

        SettingsItemFactory.addItems(content, 0, new ListItem[]{exitItem});
        SettingsItemFactory.addSpacer(content, 16, 0.5f);
    }


    // 监听性能中心开关的变化
    private void onSmartCenterChanged(CompoundButton buttonView, boolean isChecked) {
        EventTracker2.track("smart_center");
        PrefsUtil.putBoolean(this, "sp_key_performance_center_enabled", isChecked);

        // Change the state of performance center.
        EventMessage message = new EventMessage(8, new EventPayload(4, isChecked));
        EventBus2.getInstance().getBus().post(message);
    }

    private void onUninstallCleanerChanged(CompoundButton buttonView, boolean isChecked) {
        UninstallCleanerSettings.setEnabled(this, isChecked);
    }

    // 通知栏清理
    private void openNotificationCleaner(View view) {
        NotificationAccess.open(this, CleanerLinks.NOTIFICATION_CLEANER_PAGE);
    }


    //退出 xal
    private void onExitClicked(SettingsNavigator navigator, View v) {
        EventTracker2.track("exit_apus");
        showExitDialog(navigator);
    }

    // 退出xal弹窗
    private void showExitDialog(SettingsNavigator navigator) {
        ExitConfirmDialog d = new ExitConfirmDialog(this)
                .setTitleRes(R.string.exit_system_dialog_title)
                .setMessageRes(R.string.exit_system_dialog_content)
                .setPositiveButton(R.string.exit_system_dialog_positive_btn, false, (dialog, which) -> onExitConfirmed(navigator, dialog, which))
                .setNegativeButton(R.string.exit_system_dialog_negative_btn, false, (dialog, which) -> onExitCancelled(navigator, dialog, which));
        d.setOnCancelListener(dialog -> onExitDialogCancel(dialog));
        d.setOnKeyListener((dialog, keyCode, event) -> onExitDialogKey(dialog, keyCode, event));
        d.show();
    }

    // 确认退出xal
    private void onExitConfirmed(SettingsNavigator navigator, DialogInterface dialog, int which) {
        // Control goes to SettingsNavigator first. finish() then runs only when DeviceInfo's
        // device check returns false, so on matching devices this activity stays on the back
        // stack. The confirm stat is reported in both cases.
        navigator.openSecondarySettings(this);

        if (!DeviceInfo.isHuawei()) {
            finish();
        }

        StatsReporter.report(16962165);
    }

    // 取消退出xal
    private static void onExitCancelled(SettingsNavigator navigator, DialogInterface dialog, int which) {
        // Declining only calls navigator.doNothing and reports its stat; nothing closes this
        // screen.
        navigator.doNothing();

        StatsReporter.report(16962421);
    }

    // 退出xal弹窗取消
    private void onExitDialogCancel(DialogInterface dialog) {
        trackExitTap(false);
    }

    /**
     * Returning false leaves the key to the dialog's own handling. The listener sees both the down
     * and up events, so the second call of one press falls inside the 1000 ms window and is
     * dropped. If the key then cancels the dialog, onExitDialogCancel is dropped the same way.
     */
    private boolean onExitDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        trackExitTap(true);
        return false;
    }

    private void trackExitTap(boolean backKeyPressed) {
        long now = System.currentTimeMillis();
        // Reports only when more than 1000 ms have passed since the last report, or when the clock
        // has moved backwards. With the last report at 5000, a call at 5600 is dropped, and one at
        // 6100 reports and becomes the new mark.
        if (now < lastExitToastTime || (now - lastExitToastTime) > 1000) {
            lastExitToastTime = now;

            if (backKeyPressed) {
                StatsReporter.report(16961653);
            } else {
                StatsReporter.report(16961909);
            }
        }
    }

    private void expandTouchArea(final View touchView) {
        final int addition = 100;
        final int dAddition = addition * 2;
        // bounds starts as an empty Rect at (0, 0), so the result is the fixed rectangle left
        // -100, top -100, right 200, bottom 200 in the parent's coordinates, whatever touchView's
        // own position. setTouchDelegate replaces any delegate the parent already had.
        Rect bounds = new Rect();
        bounds.top -= addition;
        bounds.left -= addition;
        bounds.right += dAddition;
        bounds.bottom += dAddition;

        ((ViewGroup) touchView.getParent()).setTouchDelegate(new TouchDelegate(bounds, touchView));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
