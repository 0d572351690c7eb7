/*
 * Checks that tapping the home screen's search bar brings up the global search page over the home
 * screen. The test installs one app and passes the first-run guide through StartScreen. It then
 * compares the visibility of the page, the app's icon and the page's own field and button before
 * and after the click, using findField to search the page's view tree for its text field.
 */
package com.lanvavik.emo_launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen after the first-run agreement: its search bar opens the global search page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeChangesTest {

    @Test
    public void theSearchBarOpensTheGlobalSearchPage() throws Exception {
        // Mail gives a known label to look for, so the test can tell when the home screen has been
        // hidden.
        StartScreen.install("com.example.mail", "Mail");
        Activity home = StartScreen.openHome(StartScreen.agreeInGuide());
        View root = home.getWindow().getDecorView();
        View searchPage = root.findViewById(R.id.global_search_view);
        assertEquals(View.GONE, searchPage.getVisibility());
        assertNotNull(StartScreen.find(root, "Mail"));

        root.findViewById(R.id.launcher_search_bar).performClick();
        // Lets the click's posted work and any background tasks reach the screen before the checks
        // run.
        StartScreen.idle();

        // the global search page lies over the home screen, with its own search field and button
        assertEquals(View.VISIBLE, searchPage.getVisibility());
        // StartScreen.find skips any view that is not VISIBLE, so null here means Mail's icon or
        // one of its parents was hidden; being drawn over alone would not make it null.
        assertNull("the home screen is covered", StartScreen.find(root, "Mail"));
        assertNotNull("the search page's button", StartScreen.find(searchPage, "Search"));
        EditText field = findField(searchPage);
        assertNotNull("the search page's text field", field);
        assertEquals(View.VISIBLE, field.getVisibility());
    }

    /**
     * Depth-first search that returns the first visible EditText it meets. A hidden group is never
     * entered, so a field inside one is not returned, and null means no visible field.
     */
    private static EditText findField(View view) {
        if (view instanceof EditText && view.getVisibility() == View.VISIBLE) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup && view.getVisibility() == View.VISIBLE) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findField(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
