/*
 * Checks under Robolectric that each privacy switch reached from the launcher settings shows its
 * stored preference, asks before turning off, and stores both the off and the on state; it then
 * checks that the privacy data screen shows a mail address and starts a mailto compose. The test
 * registers a mail handler with the shadow package manager and agrees in the guide before building
 * the settings activity. Each screen is reached through SettingsScreensTest.open, which taps a row
 * by its text and builds the activity it started. shownCheck reads which check drawable the first
 * switch row shows.
 */
package com.bellara.project_xal.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellara.project_xal.launcher.settings.launcher.XalLauncherSettingsActivity;
import com.lanvavik.emo_launcher.R;
import com.lanvavik.emo_launcher.StartScreen;

import launcher.guide.CrashReportPrivacyPrefs;
import launcher.guide.PersonalizationPrefs;
import launcher.guide.UserExperiencePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsTest {

    /**
     * Takes row 0 of the authorize list and returns the resource id its check drawable was created
     * from, read through the drawable's shadow; each privacy screen is expected to put its one
     * switch first, and a missing list or check view ends in NullPointerException.
     */
    private static int shownCheck(Activity screen) {
        ViewGroup list = screen.findViewById(R.id.info_authorize_item_list);
        ImageView check = list.getChildAt(0).findViewById(R.id.authorize_select_item_check);
        return Shadows.shadowOf(check.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void privacySwitchesAreShownFromAndSavedToTheirPreferencesAndTheDataManagerWritesMail() throws Exception {
        // Adds an activity with an ACTION_SENDTO mailto filter to the shadow package manager, so a
        // mailto SENDTO intent has a matching handler during the test.
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        packages.addActivityIfNotPresent(mail);
        IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
        sendTo.addCategory(Intent.CATEGORY_DEFAULT);
        sendTo.addDataScheme("mailto");
        packages.addIntentFilterForActivity(mail, sendTo);

        // After the guide's agreement, every switch is expected to start checked.
        StartScreen.agreeInGuide();
        Context app = RuntimeEnvironment.getApplication();
        Activity settings = Robolectric.buildActivity(XalLauncherSettingsActivity.class).setup().get();
        // rows and prefs are parallel: rows[i] is the label tapped in settings and prefs[i] reads
        // the preference that row's switch stores. Only the user experience preference is read
        // without a context.
        String[] rows = {"User experience program", "Personalized content recommendations",
                "Personalized ad recommendations", "Crash reports"};
        // Java cannot create a generic array, so a raw Supplier array is built and the unchecked
        // warning is silenced.
        @SuppressWarnings("unchecked")
        Supplier<Boolean>[] prefs = new Supplier[] {
                () -> UserExperiencePrefs.isEnabled(),
                () -> PersonalizationPrefs.isContentRecommendationEnabled(app),
                () -> PersonalizationPrefs.isAdRecommendationEnabled(app),
                () -> CrashReportPrivacyPrefs.isEnabled(app)};
        // Trace for i = 0: open "User experience program", expect checkbox_checked, tap row 0,
        // press OK in the dialog, expect false, open a fresh screen showing checkbox_unchecked,
        // tap once, expect true. The row label doubles as each assertion's message.
        for (int i = 0; i < rows.length; i++) {
            Activity screen = SettingsScreensTest.open(settings, rows[i]);
            assertEquals(rows[i], R.drawable.checkbox_checked, shownCheck(screen));

            // turning it off asks first; only OK stores it
            ((ViewGroup) screen.findViewById(R.id.info_authorize_item_list)).getChildAt(0).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            // The OK button is found by its text inside the latest dialog's decor view, not in the
            // screen.
            StartScreen.find(ask.getWindow().getDecorView(), "OK").performClick();
            assertFalse(rows[i], prefs[i].get());

            // The reopened screen is a new activity, so the unchecked icon must come from the
            // stored preference rather than from view state.
            Activity reopened = SettingsScreensTest.open(settings, rows[i]);
            assertEquals(rows[i], R.drawable.checkbox_unchecked, shownCheck(reopened));
            ((ViewGroup) reopened.findViewById(R.id.info_authorize_item_list)).getChildAt(0).performClick();
            // Turning the switch back on takes one tap and no confirmation. This also leaves it
            // on, as the next row's checks expect.
            assertTrue(rows[i], prefs[i].get());
        }

        // The data manager must show the address as text and, on tapping the request row, start an
        // ACTION_SENDTO whose data is that mailto address.
        Activity manager = SettingsScreensTest.open(settings, "Manage privacy data");
        View root = manager.getWindow().getDecorView();
        assertNotNull(StartScreen.find(root, "privacy@mail.example"));
        StartScreen.find(root, "Request or delete your personal data").performClick();
        Intent write = Shadows.shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, write.getAction());
        assertEquals("mailto:privacy@mail.example", write.getDataString());
    }

}
