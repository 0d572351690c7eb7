/*
 * View for the personalized ad recommendation option. After the base constructor builds the title
 * and list, it adds a single item checked from PersonalizationPrefs' ad flag. Selecting the item
 * writes true to that flag at once. Deselecting opens the base class's default confirm dialog, and
 * false is written only on confirm.
 */
package com.bellara.project_xal.launcher.settings.informationauthorize.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.AuthorizeItem;
import launcher.guide.PersonalizationPrefs;

/**
 * 个性化广告推荐
 *
 */

@SuppressLint("LongLogTag")
public class UserPersonalizedAdRecommendationView extends BaseModuleAuthorizeView {

    public UserPersonalizedAdRecommendationView(final Context context) {
        this(context, null);
    }

    public UserPersonalizedAdRecommendationView(final Context context,
                                                final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserPersonalizedAdRecommendationView(final Context context,
                                                final AttributeSet attrs,
                                                final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs after the base constructor, when titleView and adapter are available.
        initViews();
    }

    private void initViews() {
        titleView.setText(com.lanvavik.emo_launcher.R.string.user_personalized_ad_recommendation_title);

        final List<AuthorizeItem> items = new ArrayList<>();
        // The item's initial checked state mirrors the stored ad recommendation flag.
        boolean checked = PersonalizationPrefs.isAdRecommendationEnabled(getContext().getApplicationContext());
        items.add(new AuthorizeItem("key_personal_ad_recommendation",
                resolveString(com.lanvavik.emo_launcher.R.string.user_personalized_ad_recommendation_key_text), checked));

        adapter.setItems(items);

    }

    @Override
    public void onAuthorizeItemSelected(final View view, final int position, final AuthorizeItem item) {
        super.onAuthorizeItemSelected(view, position, item);
        // Turning the option on is stored immediately, without a dialog, and the adapter row is
        // then marked selected.
        PersonalizationPrefs.setAdRecommendationEnabled(getContext().getApplicationContext(), true);
        adapter.setItemSelected(position, true);
    }

    @Override
    public void setItemChecked(final int position, final AuthorizeItem item) {
        super.setItemChecked(position, item);
        // This is reached only through the dialog's confirm button. Super unchecks the row before
        // the flag is set to false.
        PersonalizationPrefs.setAdRecommendationEnabled(getContext().getApplicationContext(), false);
    }
}
