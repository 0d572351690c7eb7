package launcher.guide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

/**
 * Voice search through the system speech recognizer.
 */
public class VoiceSearchUtils {

    /**
     * True when some activity can take a speech recognition request.
     */
    public static boolean isVoiceSearchAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        return !pm.queryIntentActivities(createIntent(), 0).isEmpty();
    }

    /**
     * Starts the recognizer; the result comes back to the activity's onActivityResult with the
     * given request code.
     */
    public static void startVoiceSearch(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(createIntent(), requestCode);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * The best match of a recognizer result, or null when it was cancelled or empty.
     */
    public static String getResultText(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (results == null || results.isEmpty()) {
            return null;
        }
        return results.get(0);
    }

    private static Intent createIntent() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        return intent;
    }
}
