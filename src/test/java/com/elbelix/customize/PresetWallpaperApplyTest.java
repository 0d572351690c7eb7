package com.elbelix.customize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.elbelix.customize.activity.PresetWPPreviewActivity;
import com.elbelix.customize.activity.ThemeMainActivity;
import com.lanvavik.emo_launcher.R;
import com.lanvavik.emo_launcher.StartScreen;
import com.lanvavik.livewallpaper.presetwallpaper.core.LiveWallpaperPreview;

import contentserver.ContentServer;

import launcher.guide.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The launcher's preset live wallpaper, previewed and applied from the store.
 * Its own class, so its own JVM: the guide's agreement holds for the process. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PresetWallpaperApplyTest {

    @Before
    public void startServer() {
        ContentServer.start();
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    private static View withTag(View view, Object tag) {
        if (tag.equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withTag(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void thePresetWallpaperPreviewsAndAppliesOnTheHomeScreen() throws Exception {
        // the home screen shows the preset of assets/preset as its live wallpaper once the guide is done
        LauncherActivity home = (LauncherActivity) StartScreen.openHome(StartScreen.agreeInGuide());
        assertTrue(withTag(home.getRootView(), "emulate_wallpaper_view") instanceof LiveWallpaperPreview);
        // a picture is set as the wallpaper: the home screen started again leaves the preset out
        WallpaperManager.getInstance(home).setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        StartScreen.idle();
        StartScreen.lastStarted();
        assertNull(withTag(home.getRootView(), "emulate_wallpaper_view"));

        // Mine's wallpapers, where PresetWPPreviewActivity itself returns (ThemeMainActivity.start(context, "3", 1))
        Activity store = Robolectric.buildActivity(ThemeMainActivity.class,
                new Intent().putExtra("to", "3").putExtra("subpage", 1)).setup().get();
        StartScreen.idle();
        RecyclerView list = (RecyclerView) store.findViewById(R.id.theme_ui_common_list);
        // after the header and the gallery pick: the preset wallpaper
        list.getChildAt(2).performClick();
        Intent started = StartScreen.lastStarted();
        assertEquals(PresetWPPreviewActivity.class.getName(), started.getComponent().getClassName());
        Activity preview = Robolectric.buildActivity(PresetWPPreviewActivity.class, started).setup().get();
        StartScreen.idle();
        ViewGroup root = (ViewGroup) preview.findViewById(R.id.preset_preview_root_view);
        assertTrue(root.getChildAt(0) instanceof LiveWallpaperPreview);

        preview.findViewById(R.id.preset_preview_apply_btn).performClick();
        StartScreen.idle();
        assertTrue(preview.isFinishing());
        assertTrue(withTag(home.getRootView(), "emulate_wallpaper_view") instanceof LiveWallpaperPreview);
        assertEquals("default", PrefsStore.getPrefs().getString("sp_key_default_live_wallpaper_package_name", ""));
    }
}
