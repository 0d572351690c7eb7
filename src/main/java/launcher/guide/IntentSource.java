/*
 * Tags an intent with a from extra that names where it was launched from. The static method
 * forwards to the companion, which rejects null arguments and writes unknown for an empty source.
 */
package launcher.guide;

import android.content.Intent;
import android.text.TextUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class IntentSource {
    public static final Companion Companion = new Companion(null);

    public static final void addSourceExtra(Intent intent, String fromSource) {
        Companion.addFromExtra(intent, fromSource);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void addFromExtra(Intent intent, String fromSource) {
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            Intrinsics.checkParameterIsNotNull(fromSource, "from_source");
            // Uses the same unknown default that ViewDeepLinkHandler applies to an empty from
            // query value.
            intent.putExtra("from", TextUtils.isEmpty(fromSource) ? "unknown" : fromSource);
        }
    }
}
