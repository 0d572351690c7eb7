/*
 * Shows the privacy data management screen. It has a custom action bar whose back icon closes the
 * activity, plus two list items that each open an email to the address held in their own
 * description string. SettingsItemFactory builds the items and lays them out into the container
 * from the layout.
 */
package com.bellara.project_xal.launcher.settings.privacy;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvavik.emo_launcher.R;
import com.wx.widget.ListItem;

import launcher.guide.EmailUtils;
import launcher.guide.IconUtils;
import launcher.guide.SettingsItemFactory;

/**
 * Description: 隐私数据管理页
 */
public class UserPrivacyManagerActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_privacy_manager_activity);
        final ViewGroup container = findViewById(R.id.user_privacy_manager_container);
        setupActionBar();

        // Each item's description is the same string resource its click handler passes to
        // EmailUtils, so the address shown is the address used.
        layoutItems(
                container,
                SettingsItemFactory.create(this).setTitle(R.string.user_person_privacy_data_manager_item_title)
                        .setDescription(R.string.user_person_privacy_data_manager_email)
                        .setClickListener(this::sendPersonalDataEmail),
                SettingsItemFactory.create(this).setTitle(R.string.user_uncertainty_privacy_data_manager_item_title)
                        .setDescription(R.string.user_uncertainty_privacy_data_manager_email)
                        .setClickListener(this::sendUncertaintyDataEmail)
        );
    }

    private void sendPersonalDataEmail(View view) {
        EmailUtils.sendEmail(this, getResources().getString(R.string.user_person_privacy_data_manager_email));
    }

    private void sendUncertaintyDataEmail(View view) {
        EmailUtils.sendEmail(this, getResources().getString(R.string.user_uncertainty_privacy_data_manager_email));
    }

    private void layoutItems(final ViewGroup group, final ListItem... items) {
        SettingsItemFactory.layout(group, 0.5f, 0.5f, 0, 0, items);
    }

    @Override
    public void onClick(final View v) {
        // Only the back icon registers this activity as its listener; the list items use their own
        // method references, so any other id is ignored.
        if (v.getId() == R.id.action_bar_image) {
            finish();
        }
    }

    private void setupActionBar() {
        ((TextView) findViewById(R.id.setting_action_bar_title)).setText(R.string.user_privacy_data_manager_item_title);

        final ImageView backView = findViewById(R.id.action_bar_image);
        backView.setVisibility(View.VISIBLE);
        backView.setImageDrawable(IconUtils.getTintedDrawable(R.string.ic_settings_back, R.color.accent_color));
        backView.setOnClickListener(this);

        expandTouchArea(backView);
    }

    /**
     * The Rect starts as all zeros, so after these steps the delegate area is left -100, top -100,
     * right 200, bottom 200 in the parent's coordinates. Touches there are passed to the view.
     * Setting it on the parent replaces any TouchDelegate the parent already had.
     */
    private void expandTouchArea(final View view) {
        final Rect delegateArea = new Rect();
        delegateArea.top -= 100;
        delegateArea.left -= 100;
        delegateArea.right += 200;
        delegateArea.bottom += 200;
        ((ViewGroup) view.getParent()).setTouchDelegate(new TouchDelegate(delegateArea, view));
    }
}
