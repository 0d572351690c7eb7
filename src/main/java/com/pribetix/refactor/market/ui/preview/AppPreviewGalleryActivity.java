/*
 * Shows a full-screen pager of preview images. It reads a URL list and a start index from the
 * launching intent, hands the list to a PreviewPagerAdapter and opens at that index. It closes at
 * once when the intent is missing or the list is missing or empty.
 */
package com.pribetix.refactor.market.ui.preview;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.pribetix.refactor.market.base.BaseActivity;

import java.util.ArrayList;

import launcher.guide.CacheManager;
import launcher.guide.PreviewPagerAdapter;
import launcher.guide.R;

public class AppPreviewGalleryActivity extends BaseActivity {
    private ArrayList<String> mUrls = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_preview_activity);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        mUrls.clear();
        mUrls = intent.getStringArrayListExtra("bundle_key_preview_image_urls");
        if (mUrls == null || mUrls.isEmpty()) {
            finish();
            return;
        }
        // The index defaults to 0 when the extra is absent, and it reaches setCurrentItem without
        // a range check.
        int position = intent.getIntExtra("bundle_key_preview_image_index", 0);
        ViewPager viewPager = (ViewPager) findViewById(R.id.preview_view_pager);
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(getSupportFragmentManager());
        adapter.setUrls(mUrls);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        CacheManager.clearAll();
    }

    @Override
    public void finish() {
        // Every exit reports RESULT_OK to the caller, including the early finish calls in
        // onCreate.
        setResult(RESULT_OK);
        super.finish();
    }
}
