/*
 * Exposes a Kotlin-style companion singleton that opens the system share chooser with plain text
 * through an ACTION_SEND intent.
 */
package launcher.guide;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShareHelper {
    public static final Companion INSTANCE = new Companion(null);

    public static final class Companion {
        private Companion() {}

        /**
         * The marker argument only selects this constructor; it delegates to the private one,
         * which lets INSTANCE be built by passing null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void shareText(Context context, String message) {
            Intrinsics.checkNotNull(context, "context");
            Intrinsics.checkNotNull(message, "message");
            // An empty message still launches the share intent, just without EXTRA_TEXT.
            boolean hasText = !TextUtils.isEmpty((CharSequence)message);
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            if (hasText) {
                shareIntent.putExtra("android.intent.extra.TEXT", message);
            }
            // NEW_TASK lets a non-Activity context, such as the application context, start the
            // activity.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // Any failure to start, such as no app handling the intent, is swallowed, so the
                // caller is not told.
                context.startActivity(shareIntent);
            } catch (Exception e) {

            }
        }
    }
}
