/*
 * Settings screen showing the launcher version and three entries for the privacy notice, terms of
 * service and official feedback mail. Each entry is built with SettingsItemFactory and added to
 * the info container; a tap records a tracking event first and then opens the matching URL in a
 * browser or starts an email to the address from resources.
 */
package com.bellara.project_xal.launcher.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvavik.emo_launcher.R;
import com.wx.widget.ListItem;

import launcher.guide.BrowserUtils;
import launcher.guide.EmailUtils;
import launcher.guide.EventTracker2;
import launcher.guide.IconUtils;
import launcher.guide.LicenseManager;
import launcher.guide.SettingsItemFactory;

public class XalSystemUpdateActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_xal_system_update);

        ((TextView) findViewById(R.id.settings_launcher_version)).setText(getVersionName());

        ImageView backView = findViewById(R.id.system_update_setting_back);
        // The back icon closes the screen by finishing the activity.
        backView.setOnClickListener(v -> onBackClicked(v));
        backView.setImageDrawable(IconUtils.getIcon(R.string.ic_settings_back, R.color.white));

        ListItem privacy = SettingsItemFactory.create(this)
                .setIcon(R.drawable.settings_ic_privacy)
                .setTitle(R.string.system_update_privacy_notice)
                .setClickListener(v -> onPrivacyClicked(v));
        ListItem terms = SettingsItemFactory.create(this)
                .setIcon(R.drawable.settings_ic_terms)
                .setTitle(R.string.system_update_terms_of_service)
                .setClickListener(v -> onTermsClicked(v));
        ListItem mail = SettingsItemFactory.create(this)
                .setIcon(R.drawable.setting_ic_email)
                .setTitle(R.string.system_official_mail)
                .setClickListener(v -> onEmailClicked(v));

        // The three items are added to the container in the order passed: privacy, then terms,
        // then mail.
        SettingsItemFactory.addItems((ViewGroup)findViewById(R.id.info_container),
                0f, 1f, 0, 72, privacy, terms, mail);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onPrivacyClicked(View view) {
        // The tracking event is sent before the browser is opened, so the tap is counted whatever
        // the browser does.
        EventTracker2.track("privacy_policy");
        BrowserUtils.openUrl(this, LicenseManager.getPrivacyPolicyUrl());
    }

    private void onTermsClicked(View view) {
        EventTracker2.track("terms_of_service");
        BrowserUtils.openUrl(this, LicenseManager.getUserLicenseUrl());
    }

    private void onEmailClicked(View view) {
        EventTracker2.track("feedback_email");
        // The recipient address is read from string resources.
        EmailUtils.sendEmail(this, getString(R.string.system_official_mail_address));
    }

    private String getVersionName() {
        // A fixed string rather than a value read from the installed package.
        return "V 1.1.1.5013";
    }

}
