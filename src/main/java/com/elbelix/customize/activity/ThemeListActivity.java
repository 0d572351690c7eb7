/*
 * Shows the themes of one ThemeCategory by hosting a ThemeListFragment. start passes the category
 * as a Serializable extra. initData reads it back, sets a formatted title and adds the fragment
 * for the category id into the fragment container.
 */
package com.elbelix.customize.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import launcher.guide.ScreenUtil;
import launcher.guide.ThemeCategory;
import launcher.guide.ThemeListFragment;
import launcher.guide.ThemeResources2;
import androidx.fragment.app.FragmentTransaction;

public class ThemeListActivity extends BaseActivity {

    private ThemeCategory category;

    public static void start(Context context, ThemeCategory category) {
        if (context != null) {
            Intent intent = new Intent();
            Bundle bun = new Bundle();
            bun.putSerializable(ThemeCategory.class.getName(), category);
            intent.putExtras(bun);
            intent.setClass(context, ThemeListActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return ThemeResources2.layout.theme_ui_activity_theme_list;
    }

    @Override
    protected void setupViews() {
        // The title bar is hidden, yet its third menu and back listener are still configured, so
        // they apply if it is shown again.
        hideTitleBar();
        titleBar.setThirdMenuVisible(false);
        titleBar.setFirstMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bun = getIntent().getExtras();
        // With no extras, no title is set and no fragment is added.
        if (bun != null) {
            category = (ThemeCategory) bun.getSerializable(ThemeCategory.class.getName());
            setTitleText(ScreenUtil.formatTitle(category.getTitle()));
            showFragment(category);
        }
    }

    private void showFragment(ThemeCategory category) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ThemeListFragment fragment = ThemeListFragment.newInstance(category.getId(), 3);
        ft.add(ThemeResources2.id.fragment_container, fragment);
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, in which case the transaction can be lost when state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void reload() {

    }

}
