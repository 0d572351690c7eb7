/*
 * Shows a full-screen pager of preview images for one ThemeBean, opened at a given image index;
 * tapping any image closes the screen. The theme arrives as a Parcelable extra. When it has no HD
 * image, a fresh copy is looked up by package name before the pager is built.
 */
package com.elbelix.customize.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.elbelix.customize.requests.bean.ThemeBean;

import java.util.List;

import launcher.guide.ThemeFacade;
import launcher.guide.ThemePreviewPagerAdapter;
import launcher.guide.ThemeResources2;

public class ThemePreviewImageActivity extends BaseActivity {
    private ViewPager viewPager;
    private ThemeBean theme;
    private int position;
    private ThemePreviewPagerAdapter adapter;

    /**
     * The theme is stored under its class name as the key, which matches the lookup in initData. A
     * null context starts nothing.
     */
    public static void start(Context context, ThemeBean theme, int position) {
        if (context != null) {
            Intent intent = new Intent();
            Bundle args = new Bundle();
            args.putParcelable(ThemeBean.class.getName(), theme);
            args.putInt("position", position);
            intent.putExtras(args);
            intent.setClass(context, ThemePreviewImageActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return ThemeResources2.layout.theme_ui_activity_theme_preview_image;
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void setupViews() {
        showTitleBar();
        viewPager = (ViewPager) findViewById(ThemeResources2.id.viewPager);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            theme = bundle.getParcelable(ThemeBean.class.getName());
            // A passed theme with no HD image is replaced by the first theme returned for its
            // package name. If the query returns null or an empty list, the passed theme is kept
            // as is.
            if (theme != null && theme.getHdImg() == null) {
                List<ThemeBean> list = ThemeFacade.queryThemes(theme.getPname(), true);
                if (list != null && list.size() > 0) {
                    theme = list.get(0);
                }
            }
            position = bundle.getInt("position");
            preview();
        }
    }

    private void preview() {
        // With no theme, no adapter is set, so the pager stays empty.
        if (theme == null) {
            return;
        }
        previewTheme(theme, position);
    }

    private void previewTheme(ThemeBean theme, int position) {
        // Relies on setupViews having already assigned viewPager. A position beyond the adapter's
        // count is clamped by ViewPager.setCurrentItem.
        adapter = new ThemePreviewPagerAdapter(this, theme);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);

        adapter.setOnItemClickListener(new ThemePreviewPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ThemePreviewImageActivity.this.finish();
            }
        });
    }
}
