/*
 * Settings screen for the emoji feature. Each row click in onPageClick does one of these: sends
 * mail, shows a dialog, opens another screen, or flips the floating-window preference. The switch
 * image is set by refreshFloatWindowState, which runs on every resume and after each preference
 * write, so it reflects both the stored flag and the current permission check. The manage row is
 * shown only when EmojiStore returns stored emojis. A change reported back from the manage screen
 * is remembered and passed on as this screen's result when it finishes.
 */
package com.taldario.lib.emoji.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import launcher.guide.EmojiCategory;
import launcher.guide.EmojiPermissionChecker;
import launcher.guide.EmojiPreferences;
import launcher.guide.EmojiResources;
import launcher.guide.EmojiStats;
import launcher.guide.EmojiStore;
import launcher.guide.EmojiUtils;
import launcher.guide.ProtocolDialog;

public class EmojiSettingActivity extends EmojiCommonActivity {

    private LinearLayout joinDesignerLayout;
    private LinearLayout reportLayout;
    private LinearLayout floatWindowEnableLayout, manageLayout;

    private ImageView floatWindowSwitchImage;
    /**
     * Cached switch state read by onPageClick; true only while both the permission check and the
     * stored preference are true.
     */
    private boolean floatWindowEnabled;
    /**
     * Set when the manage screen returns result 1001; it makes finish pass that same result on.
     */
    private boolean manageChanged;

    @Override
    public int getLayoutResId() {
        return EmojiResources.layout.lib_emoji_setting;
    }

    @Override
    public void initViews() {
        setTitle(EmojiResources.Strings.lib_emoji_setting);

        joinDesignerLayout = (LinearLayout) findViewById(EmojiResources.id.ll_emoji_join_designer);
        reportLayout = (LinearLayout) findViewById(EmojiResources.id.ll_emoji_report);
        floatWindowEnableLayout = (LinearLayout) findViewById(EmojiResources.id.ll_emoji_float_window_enable);
        manageLayout = (LinearLayout) findViewById(EmojiResources.id.ll_emoji_manage);
        manageLayout.setOnClickListener(this);

        floatWindowSwitchImage = (ImageView) findViewById(EmojiResources.id.setting_enable);

        joinDesignerLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        floatWindowEnableLayout.setOnClickListener(this);
        // The manage row and its divider are shown only for a non-empty list; a null or empty
        // result hides both.
        List<EmojiCategory> historyEmojis = new EmojiStore().getVisibleEmojis(false);
        if (null != historyEmojis && historyEmojis.size() > 0) {
            manageLayout.setVisibility(View.VISIBLE);
            findViewById(EmojiResources.id.manage_divide).setVisibility(View.VISIBLE);
        } else {
            manageLayout.setVisibility(View.GONE);
            findViewById(EmojiResources.id.manage_divide).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume, so returning from the permission screen updates the switch
        // image.
        refreshFloatWindowState();
    }

    private void setFloatWindowEnabled(boolean enabled) {
        EmojiPreferences.setBoolean(this, "lib_emoji_sp_key_float_window_enable", enabled);
        refreshFloatWindowState();
    }


    /**
     * The switch shows on only if canShowEmoji passes and the preference is true, so a stored true
     * without permission still shows off.
     */
    private void refreshFloatWindowState() {
        if (isFloatWindowEnabled(this)) {
            floatWindowEnabled = true;
        } else {
            floatWindowEnabled = false;
        }
        floatWindowSwitchImage.setImageResource(floatWindowEnabled
                ? EmojiResources.drawable.lib_emoji_enable_select : EmojiResources.drawable.lib_emoji_enable_unselect);
    }

    private boolean isFloatWindowEnabled(Context context) {
        return EmojiPermissionChecker.canShowEmoji(context) && EmojiPreferences.getBoolean(this, "lib_emoji_sp_key_float_window_enable", false);
    }

    @Override
    public void onPageClick(View view) {
        int id = view.getId();
        if (id == EmojiResources.id.ll_emoji_join_designer) {
            EmojiStats.logEmojiMenuClick(this, "join_designer");
            // The designer mail is sent only once the protocol preference is true; until then the
            // agreement dialog is logged and shown instead.
            if (EmojiPreferences.getBoolean(this, "lib_emoji_sp_key_protocol_agree", false)) {
                EmojiUtils.sendDesignerEmail(this);
            } else {
                EmojiStats.logUgcAgreementPopupShow(this);
                new ProtocolDialog(this).show();
            }
        } else if (id == EmojiResources.id.ll_emoji_report) {
            EmojiStats.logEmojiMenuClick(this, "report");
            EmojiUtils.sendReportEmail(this);
        } else if (id == EmojiResources.id.ll_emoji_float_window_enable) {
            // Turning off just clears the preference. Turning on from API 21 up with the
            // permission check failing first stores true and opens EmojiFloatWindowEnableActivity.
            // The setFloatWindowEnabled(true) below stores true again and refreshes, and the
            // switch stays off until the check passes on a later resume.
            if (floatWindowEnabled) {
                setFloatWindowEnabled(false);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (!EmojiPermissionChecker.canShowEmoji(this)) {
                        EmojiPreferences.setBoolean(this, "lib_emoji_sp_key_float_window_enable", true);
                        startActivityWithAnim(this, EmojiFloatWindowEnableActivity.class,
                                3000);
                    }
                }
                setFloatWindowEnabled(true);
            }
        } else if (id == EmojiResources.id.ll_emoji_manage) {
            EmojiStats.logEmojiDownloadManage(this, "emoji_setting");
            // Request code 1000 is the one matched in onActivityResult.
            startActivityForResult(new Intent(this, EmojiManageActivity.class), 1000);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1000) {
            if (resultCode == 1001) {
                manageChanged = true;
            }
        }
    }

    @Override
    public void finish() {
        // Logs the stored preference, not the displayed switch, so an enable still waiting on
        // permission is logged as true.
        EmojiStats.logEmojiFloatEnable(this, EmojiPreferences.getBoolean(this, "lib_emoji_sp_key_float_window_enable", false));
        if (manageChanged) {
            setResult(1001);
        }
        super.finish();
    }
}
