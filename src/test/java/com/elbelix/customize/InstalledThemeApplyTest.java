/*
 * Drives the theme store against the stub content server, which is started before and stopped
 * after each test, with theme packages registered in Robolectric's package manager through
 * installTheme. The test agrees in the guide, opens the home screen, then the store list, and taps
 * an installed theme into its detail screen. It applies the theme there and checks the stored
 * current theme. It then opens the detail screen the way a push does, with only an id, and applies
 * again.
 */
package com.elbelix.customize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.view.View;

import com.elbelix.customize.activity.ThemeDetailActivity;
import com.elbelix.customize.activity.ThemeMainActivity;
import com.elbelix.customize.requests.bean.ThemeBean;
import com.lanvavik.emo_launcher.R;
import com.lanvavik.emo_launcher.StartScreen;

import contentserver.ContentServer;

import launcher.guide.PrefsStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * A theme installed on the device, shown installed in the store and applied, also from a theme
 * push.
 * Its own class, so its own JVM: the guide's agreement holds for the process. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InstalledThemeApplyTest {

    @Before
    public void startServer() {
        ContentServer.start();
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void anInstalledThemeShowsInstalledAndApplies() throws Exception {
        String theme = "com.themes.ocean";
        // Installed before the store opens, so the list can mark the theme with its downloaded
        // sign.
        installTheme(theme, "Deep Ocean");

        StartScreen.openHome(StartScreen.agreeInGuide());
        // The result is dropped, so the later call returns the intent that the item's tap starts
        // rather than one left over from opening home.
        StartScreen.lastStarted();
        Activity store = Robolectric.buildActivity(ThemeMainActivity.class).setup().get();
        StartScreen.idle();
        View item = StartScreen.find(store.getWindow().getDecorView(), "Deep Ocean");
        // The downloaded mark is looked up inside the list item found by its label, so the check
        // applies to this theme's row only.
        assertEquals(View.VISIBLE, item.findViewById(R.id.theme_list_item_downloaded_mark).getVisibility());
        item.performClick();
        StartScreen.idle();
        Intent started = StartScreen.lastStarted();
        assertEquals(ThemeDetailActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ThemeDetailActivity> detail = Robolectric.buildActivity(ThemeDetailActivity.class, started).setup();
        StartScreen.idle();

        StartScreen.find(detail.get().getWindow().getDecorView(), "Apply").performClick();
        StartScreen.idle();
        // The current theme is stored as a JSON string whose pkg field names the package. If
        // nothing was applied, the "{}" default has no pkg, so getString throws and the test
        // fails.
        assertEquals(theme, new JSONObject(PrefsStore.getPrefs().getString("cur_theme", "{}")).getString("pkg"));
        // Pausing and resuming makes the screen read the applied theme again, after which its
        // button reads In use and is disabled.
        detail.pause().resume();
        View using = StartScreen.find(detail.get().getWindow().getDecorView(), "In use");
        assertNotNull(using);
        assertFalse(using.isEnabled());

        // a theme push opens the detail screen with only the theme's id, as ThemePushNotifier
        // does; Apply there applies the theme that the server's detail names
        installTheme("com.themes.forest", "Forest Morning");
        ThemeBean pushed = new ThemeBean();
        // Only the id is set; everything else the screen shows comes from the server's detail for
        // that id.
        pushed.setId(101);
        Intent push = new Intent(store, ThemeDetailActivity.class)
                .putExtra(ThemeBean.class.getName(), pushed).putExtra("from", 6);
        Activity fromPush = Robolectric.buildActivity(ThemeDetailActivity.class, push).setup().get();
        StartScreen.idle();
        StartScreen.find(fromPush.getWindow().getDecorView(), "Apply").performClick();
        StartScreen.idle();
        assertEquals("com.themes.forest", new JSONObject(PrefsStore.getPrefs().getString("cur_theme", "{}")).getString("pkg"));
    }

    /**
     * Installs a theme package of the server's, with the icon mapping (xml/appfilter) that marks a
     * package as a launcher theme; its resources stand on the launcher's own.
     */
    private static void installTheme(String theme, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = theme;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = theme;
        info.applicationInfo.nonLocalizedLabel = label;
        // Registering the PackageInfo makes the package appear installed, and its non-localized
        // label is the name the store list shows.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Resources own = RuntimeEnvironment.getApplication().getResources();
        // Resources registered under the package name are handed out for that package; this object
        // shares the launcher's own assets, metrics and configuration.
        ShadowPackageManager.resources.put(theme, new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                // getIdentifier("appfilter", "xml", "com.themes.ocean") returns
                // R.layout.activity_browser, and any other name or package returns 0, the value
                // for not found.
                return theme.equals(pkg) && "appfilter".equals(name) ? R.layout.activity_browser : 0;
            }
        });
    }
}
