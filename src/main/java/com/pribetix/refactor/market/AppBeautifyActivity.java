/*
 * Hosts an AppListFragmentPlus as the single child page. The back icon is tinted with the primary
 * text color and finishes the activity when clicked. The fragment gets a copy of the params as its
 * arguments and a "pageId_" label built from the subject id of the SearchParams.
 */
package com.pribetix.refactor.market;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import launcher.guide.AppListFragmentPlus;
import launcher.guide.AppResources;
import launcher.guide.ClickListener;
import launcher.guide.SearchParams;
import launcher.guide.VisibilityFragment;

public class AppBeautifyActivity extends AbstractSingleChildPageContainerActivity {

    @Override
    protected Drawable getLeftIcon() {
        Resources res = getResources();
        // mutate() gives this drawable its own state, so the color filter does not tint other
        // users of the same back resource.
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
        // Bundle.clone makes a shallow copy, so the fragment's arguments are a separate Bundle
        // from the activity's params, which onSaveInstanceState writes.
        Bundle args = (Bundle) params.clone();
        AppListFragmentPlus fragment = new AppListFragmentPlus();
        fragment.setLabel("pageId_" + env.subjectId);
        fragment.setArguments(args);
        return fragment;
    }
}
