/*
 * Builds the entry activity once under Robolectric and checks four things: it is already finishing
 * after setup, it has started no other activity, AppState is initialised, and AppState's context
 * is the test application itself.
 */
package com.bellara.project_xal.launcher;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import launcher.guide.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DynamicVirtualEntryTest {

    @Test
    public void entryMakesSureTheAppStateIsSetAndClosesAtOnce() {
        Activity entry = Robolectric.buildActivity(DynamicVirtualEntryActivity.class).setup().get();
        assertTrue(entry.isFinishing());
        assertNull(Shadows.shadowOf(entry).getNextStartedActivity());
        assertTrue(AppState.isInitialized());
        assertSame(RuntimeEnvironment.getApplication(), AppState.getContext());
    }
}
