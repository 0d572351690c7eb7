/*
 * View for the user experience improvement option. After the base constructor prepares the title
 * and list, it shows a single item checked according to UserExperiencePrefs. Selecting calls
 * enable at once. Deselecting shows the base class's default dialog, and disable runs only on
 * confirm.
 */
package com.bellara.project_xal.launcher.settings.informationauthorize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.AuthorizeItem;
import launcher.guide.UserExperiencePrefs;

/**
 * 用户体验改进授权
 *
 */

public class UserExperienceAuthorizeView extends BaseModuleAuthorizeView {

    public UserExperienceAuthorizeView(final Context context) {
        this(context, null);
    }

    public UserExperienceAuthorizeView(final Context context,
                                       final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserExperienceAuthorizeView(final Context context,
                                       final AttributeSet attrs,
                                       final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // titleView and adapter are already set when this runs, because the base constructor has
        // completed.
        initViews();
    }

    private void initViews() {
        titleView.setText(com.lanvavik.emo_launcher.R.string.info_authorize_enter_title);

        final List<AuthorizeItem> items = new ArrayList<>();
        // Unlike the other modules, these prefs calls take no context.
        boolean checked = UserExperiencePrefs.isEnabled();
        items.add(new AuthorizeItem("key1",
                resolveString(com.lanvavik.emo_launcher.R.string.info_authorize_experience_key_text), checked));

        adapter.setItems(items);
    }

    @Override
    public void onAuthorizeItemSelected(final View view, final int position, final AuthorizeItem item) {
        super.onAuthorizeItemSelected(view, position, item);
        // The preference is enabled before the row is shown as selected.
        UserExperiencePrefs.enable();
        adapter.setItemSelected(position, true);
    }

    @Override
    public void setItemChecked(final int position, final AuthorizeItem item) {
        super.setItemChecked(position, item);
        // This runs only when the user confirms the base dialog, right after super unchecks the
        // row.
        UserExperiencePrefs.disable();
    }
}
