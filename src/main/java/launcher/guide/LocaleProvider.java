package launcher.guide;

import java.util.Locale;

/**
 * Tells the smart-screen features which locale to use.
 */
public interface LocaleProvider {
    Locale getLocale();
}
