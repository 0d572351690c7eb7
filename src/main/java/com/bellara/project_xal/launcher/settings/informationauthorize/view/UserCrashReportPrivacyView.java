/*
 * View for the crash report upload option. After the base constructor has set up the title and
 * list, it fills in a single item whose checked state comes from CrashReportPrivacyPrefs.
 * Selecting the item stores enabled at once. Deselecting goes through the base dialog, here with
 * crash-report-specific title and message, and stores disabled only on confirm.
 */
package com.bellara.project_xal.launcher.settings.informationauthorize.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lanvavik.emo_launcher.R;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.AuthorizeItem;
import launcher.guide.CrashReportPrivacyPrefs;

/**
 * 后台崩溃日志上传
 *
 */

@SuppressLint("LongLogTag")
public class UserCrashReportPrivacyView extends BaseModuleAuthorizeView {

    public UserCrashReportPrivacyView(final Context context) {
        this(context, null);
    }

    public UserCrashReportPrivacyView(final Context context,
                                      final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCrashReportPrivacyView(final Context context,
                                      final AttributeSet attrs,
                                      final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs after super, when titleView and adapter already exist. It is this class's own
        // private initViews, separate from the base's.
        initViews();
    }

    private void initViews() {
        titleView.setText(R.string.crash_report_privacy_item_title);

        final List<AuthorizeItem> items = new ArrayList<>();
        // The stored preference decides whether the single item starts checked. The application
        // context is passed for the prefs lookup.
        boolean checked = CrashReportPrivacyPrefs.isEnabled(getContext().getApplicationContext());
        items.add(new AuthorizeItem("key_crash_report_privacy",
                resolveString(R.string.crash_report_privacy_item_tip), checked));

        adapter.setItems(items);
    }

    @Override
    public String getDialogTitle() {
        return resolveString(R.string.crash_report_privacy_warning_dialog_title);
    }

    @Override
    public String getDialogMessage() {
        return resolveString(R.string.crash_report_privacy_warning_dialog_message);
    }

    /**
     * Enabling needs no confirmation. The preference is written first, then the row is marked
     * selected.
     */
    @Override
    public void onAuthorizeItemSelected(final View view, final int position, final AuthorizeItem item) {
        super.onAuthorizeItemSelected(view, position, item);
        CrashReportPrivacyPrefs.setEnabled(getContext().getApplicationContext(), true);
        adapter.setItemSelected(position, true);
    }

    @Override
    public void setItemChecked(final int position, final AuthorizeItem item) {
        super.setItemChecked(position, item);
        // This is reached only from the dialog's confirm button, after super has unchecked the
        // row.
        CrashReportPrivacyPrefs.setEnabled(getContext().getApplicationContext(), false);
    }
}
