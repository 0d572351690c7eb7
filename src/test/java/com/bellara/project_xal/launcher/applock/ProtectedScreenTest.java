/*
 * Drives one continuous flow through the App Lock screens, so the order of steps matters. Each
 * Intent that one activity records as started becomes the launch Intent passed to the next
 * buildActivity call. The password set during setup is the one checked later. The lock switch
 * found on the first screen instance is clicked at the very end. The private type helper stands
 * for one full entry: it fills the password field and presses the next button.
 */
package com.bellara.project_xal.launcher.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bellara.project_xal.launcher.applock.activity.AppLockPasswordActivity;
import com.bellara.project_xal.launcher.applock.activity.AppLockSettingsActivity;
import com.bellara.project_xal.launcher.applock.widget.ApusPreference;
import com.lanvavik.emo_launcher.R;

import java.util.HashMap;

import launcher.guide.DeepLinkRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * App Lock's link opens its password screen, and the password set there opens
 * App Lock's own screen, a protected one: started anew, it asks for the password, a wrong one is
 * refused; with the lock turned off on that screen, it asks no more.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtectedScreenTest {

    @Test
    public void appLocksScreenStartedAgainAsksForThePasswordAndRefusesAWrongOne() {
        Application app = RuntimeEnvironment.getApplication();
        // The route is navigated from the application context, and the shadow captures the
        // requested activity instead of running it. That captured Intent becomes the setup
        // screen's launch Intent.
        DeepLinkRoute.APPLOCK.navigate(app, "test", new HashMap<>(), null);
        Intent entry = Shadows.shadowOf(app).getNextStartedActivity();
        Activity setup = Robolectric.buildActivity(AppLockPasswordActivity.class, entry).setup().get();
        // The same digits are entered twice. The checks after this pair expect the screen to
        // finish and to open the settings screen.
        type(setup, "2468");
        type(setup, "2468");
        assertTrue("the password is set", setup.isFinishing());
        Intent opened = Shadows.shadowOf(setup).getNextStartedActivity();
        assertEquals(AppLockSettingsActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<AppLockSettingsActivity> screen =
                Robolectric.buildActivity(AppLockSettingsActivity.class, opened).setup();
        ApusPreference lockRow = screen.get().findViewById(R.id.applock_pref_lock);
        assertTrue("the lock is on", lockRow.getSwitch().isChecked());
        assertNull("no password is asked on the first start",
                Shadows.shadowOf(screen.get()).getNextStartedActivity());
        // A full pause, stop, restart, start and resume on the same controller stands for the user
        // coming back to the screen. Unlike the first setup, this return must start the password
        // screen.
        screen.pause().stop().restart().start().resume();
        Intent ask = Shadows.shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(AppLockPasswordActivity.class.getName(), ask.getComponent().getClassName());

        Activity verify = Robolectric.buildActivity(AppLockPasswordActivity.class, ask).setup().get();
        TextView title = verify.findViewById(R.id.applock_password_title);
        assertEquals(verify.getString(R.string.applock_password_enter), title.getText().toString());
        type(verify, "1357");
        assertEquals(verify.getString(R.string.applock_password_wrong), title.getText().toString());
        assertFalse("a wrong password does not let the user through", verify.isFinishing());
        type(verify, "2468");
        assertTrue(verify.isFinishing());
        // RESULT_OK is what the protected screen receives after a correct entry. Because nothing
        // new is started, the user lands on the existing settings instance.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(verify).getResultCode());
        assertNull("back to the protected screen, not a second one",
                Shadows.shadowOf(verify).getNextStartedActivity());

        // the user turns the lock off: started anew, the screen no longer asks
        lockRow.getSwitch().performClick();
        screen.pause().stop().restart().start().resume();
        assertNull(Shadows.shadowOf(screen.get()).getNextStartedActivity());
    }

    /**
     * setText fills the field directly, and the click on the next button is what submits it. Each
     * call is therefore one attempt.
     */
    private static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.applock_password_input)).setText(text);
        screen.findViewById(R.id.applock_password_next).performClick();
    }
}
