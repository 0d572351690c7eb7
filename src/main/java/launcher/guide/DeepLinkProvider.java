package launcher.guide;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The deep link an activity was started with as its "deep_link" extra (a campaign or a
 * notification hands it over this way), for the first-run guide to open once it is done.
 */
public final class DeepLinkProvider {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Null when the activity's intent carries no such extra.
         */
        public final Uri getDeepLinkUri(Activity activity) {
            String link = activity.getIntent() != null ? activity.getIntent().getStringExtra("deep_link") : null;
            return TextUtils.isEmpty(link) ? null : Uri.parse(link);
        }
    }
}
