/*
 * Walks the default-home guide chain by hand. Each activity's started Intent is taken from its
 * shadow and used to build the next activity: the guide, then SetDefaultActivity, then
 * ResolverActivity, then the chosen home app. A second home app is registered in the shadow
 * package manager first, so the chooser has a row to pick. The later checks build fresh guide
 * activities: one is closed by back, and one is built after a put-off count is stored in
 * preferences. The tips test builds its activity separately, with a show_type extra.
 */
package com.bellara.project_xal.launcher.launcherdefault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bellara.project_xal.launcher.launcherdefault.activity.DefaultLaunchGuideActivity;
import com.bellara.project_xal.launcher.launcherdefault.activity.DefaultLaunchGuideTipsActivity;
import com.bellara.project_xal.launcher.launcherdefault.activity.SetDefaultActivity;
import com.bellara.project_xal.launcher.launcherdefault.wizard.ResolverActivity;
import com.lanvavik.emo_launcher.R;
import com.lanvavik.emo_launcher.StartScreen;

import launcher.guide.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DefaultLauncherGuideTest {

    /**
     * Searches run on the decor view so they also reach views outside the content frame.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void guideLeadsToTheHomeChooserAndBackOrLaterCloseIt() throws Exception {
        // another home app on the device
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The component only has to exist in the shadow package manager, and its nonLocalizedLabel
        // is the text the chooser row is matched against below.
        ComponentName other = new ComponentName("com.example.home", "com.example.home.Home");
        ActivityInfo info = packages.addActivityIfNotPresent(other);
        info.nonLocalizedLabel = "Other Home";
        // MAIN with the HOME and DEFAULT categories makes this activity match a home Intent, and
        // the chooser Intent is checked for CATEGORY_HOME further down.
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(other, home);

        Activity guide = Robolectric.buildActivity(DefaultLaunchGuideActivity.class).setup().get();
        assertNotNull(StartScreen.find(root(guide),
                "Set Launcher as your default home screen so it opens every time you press Home"));
        assertNull("later shows only once the user has put it off enough times", StartScreen.find(root(guide), "Later"));
        StartScreen.find(root(guide), "Set as default").performClick();
        assertTrue(guide.isFinishing());
        Intent setDefault = Shadows.shadowOf(guide).getNextStartedActivity();
        assertEquals(SetDefaultActivity.class.getName(), setDefault.getComponent().getClassName());

        Activity set = Robolectric.buildActivity(SetDefaultActivity.class, setDefault).setup().get();
        assertTrue(set.isFinishing());
        Intent chooser = Shadows.shadowOf(set).getNextStartedActivity();
        assertEquals(ResolverActivity.class.getName(), chooser.getComponent().getClassName());
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));

        Activity resolver = Robolectric.buildActivity(ResolverActivity.class, chooser).setup().get();
        assertNotNull(StartScreen.find(root(resolver), "Choose Launcher as your home app"));
        // The list is taken as the second child of the first view in the content frame. This path
        // follows the resolver's layout and breaks if that layout changes.
        ListView homes = (ListView) ((ViewGroup) ((ViewGroup) resolver.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Starts at -1 to mean no match. If several rows carry the label, the loop keeps the last
        // one.
        int otherAt = -1;
        for (int i = 0; i < homes.getCount(); i++) {
            // Rows are compared with equals against the label, so the adapter's items must be the
            // label strings themselves.
            if ("Other Home".equals(homes.getItemAtPosition(i))) {
                otherAt = i;
            }
        }
        homes.performItemClick(null, otherAt, otherAt);
        assertEquals(other, Shadows.shadowOf(resolver).getNextStartedActivity().getComponent());

        // back closes the guide
        Activity second = Robolectric.buildActivity(DefaultLaunchGuideActivity.class).setup().get();
        View card = ((ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0);
        // The back key goes to the card view itself rather than to the activity, so the card's key
        // handling is what must finish the guide.
        card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(second.isFinishing());

        // after three times put off, "Later" is offered and closes it
        PrefUtils.putInt(RuntimeEnvironment.getApplication(), "l_core_sp", "s_k_home_l_f_set_d_l_u_cancel_c", 3);
        Activity third = Robolectric.buildActivity(DefaultLaunchGuideActivity.class).setup().get();
        StartScreen.find(root(third), "Later").performClick();
        assertTrue(third.isFinishing());
        // Later only closes the guide: no Intent is started.
        assertNull(Shadows.shadowOf(third).getNextStartedActivity());
    }

    @Test
    public void tipsShowTheChooserStepsAndAnyTouchClosesThem() {
        // show_type 2 selects the mode in which the linear_top section is expected to be visible.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DefaultLaunchGuideTipsActivity.class)
                .putExtra("show_type", 2);
        Activity tips = Robolectric.buildActivity(DefaultLaunchGuideTipsActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, tips.findViewById(R.id.linear_top).getVisibility());
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10) is enough to close the tips, and no ACTION_UP follows.
        tips.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(tips.isFinishing());
    }
}
