package launcher.guide;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens a link with whatever app handles it; when none does, says so with the given message.
 */
public final class BrowserFallback {

    private BrowserFallback() {
    }

    public static void openUri(Context context, Uri uri, String noBrowserMessage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, noBrowserMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
