/*
 * Follows the discovery deep link to the holograph scene and checks its radar background.
 * DeepLinkRoute.DISCOVERY starts the scene's activity, whose intent is then built into a running
 * screen. The test waits until the scene reports that rendering has finished, draws the scene into
 * a bitmap to check its corner color, and then checks that the rendered images were written to the
 * radar cache.
 */
package com.lanvavik.discovery.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.lanvavik.emo_launcher.R;

import java.io.File;
import java.util.HashMap;

import launcher.guide.DeepLinkRoute;
import launcher.guide.RadarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The discovery deep link opens the holograph scene, whose radar background RadarRenderTask renders
 * and caches once the scene has its size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoverySceneTest {

    @Test
    public void discoveryLinkOpensTheRadarSceneWithItsRenderedBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The route is given an empty parameter map; the intent it starts is read back from the
        // application's shadow.
        DeepLinkRoute.DISCOVERY.navigate(app, "test", new HashMap<>(), null);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(HolographSceneActivity.class.getName(), started.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(HolographSceneActivity.class, started).setup().get();
        HoloScene scene = screen.findViewById(R.id.holo_scene);
        // At most 100 rounds of 50 ms, about five seconds. Sleeping gives the render time to
        // advance off the main thread, and idling the main looper delivers its results to the
        // scene.
        for (int i = 0; i < 100 && !scene.isRenderFinished(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the radar was rendered", scene.isRenderFinished());

        // the scene shows the radar's green textured background over the page's dark blue
        Bitmap shot = Bitmap.createBitmap(scene.getWidth(), scene.getHeight(), Bitmap.Config.ARGB_8888);
        scene.draw(new Canvas(shot));
        // A pixel near the corner lies on the background. Full alpha and more green than blue
        // separate the radar's green from the page's dark blue.
        int corner = shot.getPixel(2, 2);
        assertEquals(255, Color.alpha(corner));
        assertTrue(Integer.toHexString(corner), Color.green(corner) > Color.blue(corner));

        // the rendered scan and background are kept for the next opening
        assertTrue(new File(RadarUtils.getCacheDir(app), "radar_scan_v20160310.png").isFile());
        assertTrue(new File(RadarUtils.getCacheDir(app), "radar_background_v20160310.png").isFile());
    }
}
