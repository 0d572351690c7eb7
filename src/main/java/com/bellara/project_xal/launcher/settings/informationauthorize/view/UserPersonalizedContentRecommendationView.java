/*
 * View for the personalized content recommendation option. After the base constructor sets up the
 * title and list, it shows a single item checked from PersonalizationPrefs' content flag.
 * Selecting the item writes true and marks the row selected. Deselecting uses the base class's
 * default confirm dialog and writes false only when confirmed.
 */
package com.bellara.project_xal.launcher.settings.informationauthorize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.AuthorizeItem;
import launcher.guide.PersonalizationPrefs;

/**
 * 个性化内容推荐
 *
 */

public class UserPersonalizedContentRecommendationView extends BaseModuleAuthorizeView {

    public UserPersonalizedContentRecommendationView(final Context context) {
        this(context, null);
    }

    public UserPersonalizedContentRecommendationView(final Context context,
                                                     final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserPersonalizedContentRecommendationView(final Context context,
                                                     final AttributeSet attrs,
                                                     final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This is the subclass's own initViews, called once the base constructor has created
        // titleView and adapter.
        initViews();
    }

    private void initViews() {
        titleView.setText(com.lanvavik.emo_launcher.R.string.user_personalized_content_recommendation_title);

        final List<AuthorizeItem> items = new ArrayList<>();
        // The item starts checked exactly when the stored content recommendation flag is on.
        boolean checked = PersonalizationPrefs.isContentRecommendationEnabled(getContext().getApplicationContext());
        items.add(new AuthorizeItem("key_personal_content_recommendation",
                resolveString(com.lanvavik.emo_launcher.R.string.user_personalized_content_recommendation_key_text), checked));

        adapter.setItems(items);
    }

    @Override
    public void onAuthorizeItemSelected(final View view, final int position, final AuthorizeItem item) {
        super.onAuthorizeItemSelected(view, position, item);
        // Enabling is stored at once, and the row is then shown as selected.
        PersonalizationPrefs.setContentRecommendationEnabled(getContext().getApplicationContext(), true);
        adapter.setItemSelected(position, true);
    }

    @Override
    public void setItemChecked(final int position, final AuthorizeItem item) {
        super.setItemChecked(position, item);
        // This is called only after the user confirms the dialog. The row is already unchecked by
        // super when the flag is cleared.
        PersonalizationPrefs.setContentRecommendationEnabled(getContext().getApplicationContext(), false);
    }
}
