/*
 * Hosts a TopAppListFragment as the single child page. The back icon is tinted with the primary
 * text color and finishes the activity when clicked. The fragment's arguments are a copy of the
 * params with "param_data_type" set to 50, and its label is "pageId_" plus the subject id from
 * "param_request_env".
 */
package com.pribetix.refactor.market;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import launcher.guide.AppResources;
import launcher.guide.ClickListener;
import launcher.guide.SearchParams;
import launcher.guide.TopAppListFragment;
import launcher.guide.VisibilityFragment;

public class AppSubjectActivity extends AbstractSingleChildPageContainerActivity {

    @Override
    protected Drawable getLeftIcon() {
        Resources res = getResources();
        // mutate() gives this drawable its own state, so the tint does not spread to other users
        // of the back resource.
        Drawable leftIcon = res.getDrawable(AppResources.Drawables.back).mutate();
        leftIcon.setColorFilter(res.getColor(AppResources.Colors.app_plus__text_primary), PorterDuff.Mode.MULTIPLY);
        return leftIcon;
    }

    @Override
    protected View.OnClickListener getLeftIconListener() {
        return new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        };
    }

    @Override
    protected VisibilityFragment createChildPage(Bundle params) {
        SearchParams env = (SearchParams) params.getSerializable("param_request_env");
        Bundle args = (Bundle) params.clone();
        TopAppListFragment fragment = new TopAppListFragment();
        // The data type is put only into the cloned bundle, so the activity's params, which are
        // saved in onSaveInstanceState, stay unchanged.
        args.putInt("param_data_type", 50);
        fragment.setLabel("pageId_" + env.subjectId);
        fragment.setArguments(args);
        return fragment;
    }
}
