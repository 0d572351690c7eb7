/*
 * Settings screen for the personalized ad recommendation option. onCreate inflates the layout and
 * calls initActionBar, which sets the title, makes the back image visible and tinted, registers
 * the activity as its click listener and hands a widened touch area to the parent. A click on the
 * back image finishes the activity.
 */
package com.bellara.project_xal.launcher.settings.informationauthorize;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvavik.emo_launcher.R;

import launcher.guide.IconUtils;

/**
 * 个性化广告推荐
 *
 */

public class UserPersonalizedAdRecommendationActivity extends AppCompatActivity
        implements View.OnClickListener {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initActionBar depends on this layout being in place, since it looks up the title and the
        // back image by id.
        setContentView(com.lanvavik.emo_launcher.R.layout.user_personalized_ad_recommendation_activity);
        initActionBar();
    }
    
    /******************************************************************
     ** private functions
     ******************************************************************/

    private void initActionBar() {
        final TextView title = (TextView) findViewById(
                com.lanvavik.emo_launcher.R.id.setting_action_bar_title);
        title.setText(com.lanvavik.emo_launcher.R.string.user_personalized_ad_recommendation_title);

        final ImageView backButton = (ImageView) findViewById(
                com.lanvavik.emo_launcher.R.id.action_bar_image);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageDrawable(IconUtils.getTintedDrawable(R.string.ic_settings_back,
                R.color.accent_color));
        backButton.setOnClickListener(this);

        expandTouchArea(backButton);
    }

    private void expandTouchArea(final View view) {
        // The bounds derive from a zeroed Rect and not from the button's position. The result is a
        // 300-pixel square running from -100 to 200 on each axis of the parent.
        final Rect rect = new Rect();
        rect.top -= 100;
        rect.left -= 100;
        rect.right += 200;
        rect.bottom += 200;
        ((ViewGroup) view.getParent()).setTouchDelegate(new TouchDelegate(rect, view));
    }

    @Override
    public void onClick(final View v) {
        // Clicks from other views reach no branch here and are ignored.
        if (v.getId() == com.lanvavik.emo_launcher.R.id.action_bar_image) {
            finish();
        }
    }
}
