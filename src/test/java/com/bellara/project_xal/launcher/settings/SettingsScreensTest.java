/*
 * Tests the advanced features, icons-and-labels and about screens. The static open helper, also
 * used by PrivacySettingsTest, taps a row found by its visible text and builds the activity that
 * tap started through setup. Each test then clicks controls by their text and checks the
 * preference, dialog or intent the click leaves behind.
 */
package com.bellara.project_xal.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListPopupWindow;

import com.bellara.project_xal.launcher.settings.feature.AdvanceFeatureActivity;
import com.bellara.project_xal.launcher.settings.launcher.XalLauncherSettingsActivity;
import com.bellara.project_xal.launcher.settings.main.XalSettingsActivity;
import com.lanvavik.emo_launcher.StartScreen;

import launcher.guide.LauncherSettingsPrefs;
import launcher.guide.LicenseManager;
import launcher.guide.PrefsUtil;
import launcher.guide.UninstallCleanerSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /** Taps the row showing text on the screen and opens the screen it starts. */
    static Activity open(Activity from, String text) {
        // The search covers the whole decor view. The text is the assertion message, so a missing
        // row names itself.
        View row = StartScreen.find(from.getWindow().getDecorView(), text);
        assertNotNull(text, row);
        row.performClick();
        // If the tap started nothing, opened is null and the class lookup below throws
        // NullPointerException.
        Intent opened = Shadows.shadowOf(from).getNextStartedActivity();
        try {
            // The class named by the intent's component is loaded and built with the intent
            // itself, so any activity target works and keeps its extras. asSubclass throws
            // ClassCastException for a non-Activity class.
            return Robolectric.buildActivity(
                    Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // Rethrowing as AssertionError makes a missing class a test failure without a checked
            // exception in callers.
            throw new AssertionError(e);
        }
    }

    @Test
    public void advancedFeaturesTurnOffTheUninstallCleanerAndExitToTheHomeChooser() {
        // The uninstall cleaner is expected on at first, so one tap must leave it off.
        Activity settings = Robolectric.buildActivity(XalLauncherSettingsActivity.class).setup().get();
        Activity advanced = open(settings, "Advanced features");
        assertTrue(advanced instanceof AdvanceFeatureActivity);
        View root = advanced.getWindow().getDecorView();
        assertNotNull(StartScreen.find(root, "Smart center"));

        StartScreen.find(root, "Clean up after uninstalling apps").performClick();
        assertFalse(UninstallCleanerSettings.isEnabled(advanced));

        // Exit asks first. Pressing the dialog's "Exit" must start an intent with CATEGORY_HOME,
        // read from the application's shadow, and must finish the advanced screen.
        StartScreen.find(root, "Exit Launcher").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        StartScreen.find(confirm.getWindow().getDecorView(), "Exit").performClick();
        Intent home = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(advanced.isFinishing());
    }

    @Test
    public void iconsAndLabelsSaveOneLineLabelsAndTheChosenTextColor() throws Exception {
        // the icon styles it edits are the home screen's, set up when the home screen opens
        StartScreen.openHome(StartScreen.agreeInGuide());
        Activity settings = Robolectric.buildActivity(XalLauncherSettingsActivity.class).setup().get();
        Activity beautify = open(settings, "Icons and labels");
        View root = beautify.getWindow().getDecorView();

        // One tap turns two-line labels off, so the stored line count is 1. The default of 2 makes
        // an unwritten key fail the check.
        StartScreen.find(root, "Show labels on two lines").performClick();
        assertEquals(1, LauncherSettingsPrefs.getInstance().getInt("sp_font_app_label_lines", 2));

        // Tapping the current colour "Automatic" opens a ListPopupWindow. Picking item 1 must
        // store type 1 and make the row read "White". The default of 0 again separates stored from
        // absent.
        StartScreen.find(root, "Automatic").performClick();
        ListPopupWindow colors = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        assertTrue(colors.isShowing());
        colors.performItemClick(1);
        assertEquals(1, PrefsUtil.getInt(beautify, "sp_last_settings_text_color_type", 0));
        assertNotNull(StartScreen.find(root, "White"));
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensThePrivacyNotice() {
        Activity hub = Robolectric.buildActivity(XalSettingsActivity.class).setup().get();
        Activity about = open(hub, "About us");
        View root = about.getWindow().getDecorView();
        // The version text must match exactly, including the "V " prefix and the space.
        assertNotNull(StartScreen.find(root, "V 1.1.1.5013"));
        assertNotNull(StartScreen.find(root, "Terms of service"));
        assertNotNull(StartScreen.find(root, "Official email"));

        // The privacy notice opens as an ACTION_VIEW of the address LicenseManager reports,
        // compared in full.
        StartScreen.find(root, "Privacy notice").performClick();
        Intent view = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(LicenseManager.getPrivacyPolicyUrl(), view.getDataString());
    }
}
