package com.bellara.project_xal.launcher.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bellara.project_xal.launcher.applock.activity.AppLockPasswordActivity;
import com.bellara.project_xal.launcher.applock.base.BaseProtectedActivity;
import com.lanvavik.emo_launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Issue 14, job 2: once App Lock has a password, a protected screen (BaseProtectedActivity) that is
 * started anew asks for it on App Lock's password screen, which refuses a wrong one.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtectedScreenTest {

    /**
     * A screen under App Lock's protection (no screen of the launcher extends the base yet).
     */
    public static class ProtectedScreen extends BaseProtectedActivity {
        @Override
        public String getPageId() {
            return "act_protected";
        }
    }

    @Test
    public void aProtectedScreenStartedAgainAsksForThePasswordAndRefusesAWrongOne() {
        // the user sets the password on App Lock's screen, typing it twice
        Activity setup = Robolectric.buildActivity(AppLockPasswordActivity.class).setup().get();
        type(setup, "2468");
        type(setup, "2468");
        assertTrue("the password is set", setup.isFinishing());

        ActivityController<ProtectedScreen> screen = Robolectric.buildActivity(ProtectedScreen.class).setup();
        assertNull("no password is asked on the first start",
                Shadows.shadowOf(screen.get()).getNextStartedActivity());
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
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(verify).getResultCode());
    }

    private static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.applock_password_input)).setText(text);
        screen.findViewById(R.id.applock_password_next).performClick();
    }
}
