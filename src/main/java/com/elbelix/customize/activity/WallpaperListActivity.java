/*
 * Shows one category's wallpapers: start puts the ThemeCategory in the extras, and initData reads
 * it back, titles the screen with it and adds a WallpaperListFragment for the category's id. The
 * back menu closes the screen.
 */
package com.elbelix.customize.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import launcher.guide.R;
import launcher.guide.ScreenUtil;
import launcher.guide.ThemeCategory;
import launcher.guide.WallpaperListFragment;

/**
 * The wallpapers of one category, under the category's title.
 */
public class WallpaperListActivity extends BaseActivity {

    /**
     * The category is stored as a Serializable under ThemeCategory's class name.
     */
    public static void start(Context context, ThemeCategory category) {
        // A null context starts nothing.
        if (context != null) {
            Intent intent = new Intent(context, WallpaperListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ThemeCategory.class.getName(), category);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.theme_ui_activity_theme_list;
    }

    @Override
    protected void setupViews() {
        showTitleBar();
        hideThirdMenu();
        titleBar.setFirstMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        ThemeCategory category = bundle == null ? null
                : (ThemeCategory) bundle.getSerializable(ThemeCategory.class.getName());
        // Without a category the screen keeps only its title bar and no fragment is added.
        if (category == null) {
            return;
        }
        setTitleText(ScreenUtil.formatTitle(category.getTitle()));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container, WallpaperListFragment.newInstance(category.getId(), 9));
        // Allowing state loss lets the add go through after the activity's state was saved,
        // instead of throwing; the fragment is then not restored from that state.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void reload() {
    }
}
