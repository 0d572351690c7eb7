/*
 * Walks LocaleUtils through a language choice. Nothing is saved at first; then a region code
 * "pt-rBR" is saved, read back as language and country, and announced by broadcast. A plain "en"
 * is saved next, the LOCALE constant then clears the saved choice, and an empty code is refused.
 */
package launcher.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocaleUtilsTest {

    @Test
    public void chosenLanguageIsSavedAnnouncedAndClearedBySystemChoice() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(LocaleUtils.getSavedLocale(context));

        assertTrue(LocaleUtils.setLanguage(context, "pt-rBR"));
        // "pt-rBR" uses Android's resource qualifier form: the part before "-r" is the language
        // and the rest the country, giving Locale("pt", "BR").
        assertEquals(new Locale("pt", "BR"), LocaleUtils.getSavedLocale(context));
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is read, since others may have been sent earlier; its extra
        // carries the code as it was given, not the parsed Locale.
        assertEquals("pt-rBR", sent.get(sent.size() - 1).getStringExtra("extra_locale_change"));

        assertTrue(LocaleUtils.setLanguage(context, "en"));
        assertEquals(Locale.ENGLISH, LocaleUtils.getSavedLocale(context));

        // Passing LOCALE succeeds and leaves getSavedLocale null, as if no language had ever been
        // chosen.
        assertTrue(LocaleUtils.setLanguage(context, LocaleUtils.LOCALE));
        assertNull(LocaleUtils.getSavedLocale(context));
        assertFalse(LocaleUtils.setLanguage(context, ""));
    }
}
