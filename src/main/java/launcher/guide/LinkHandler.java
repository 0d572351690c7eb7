package launcher.guide;

import android.content.Context;

/**
 * Opens a link that a feature hands over, such as a URL or deep link.
 */
public interface LinkHandler {
    void handle(Context context, String link);
}
