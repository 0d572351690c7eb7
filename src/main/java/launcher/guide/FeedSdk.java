/*
 * The Builder collects the debug flag and the info provider, and build copies both into static
 * fields that stay for the whole process. A later build overwrites both values, with null for a
 * provider that was never set.
 */
package launcher.guide;

import android.content.Context;

/**
 * The news feed module's setup: built once at start with the provider of the app's identity.
 */
public class FeedSdk {
    private static FeedInfoProvider infoProvider;
    private static boolean debug;

    public static class Builder {
        private final Context context;
        private boolean debug;
        private FeedInfoProvider infoProvider;

        public Builder(Context context) {
            // Only the application context is kept, so the builder holds no activity.
            this.context = context.getApplicationContext();
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setInfoProvider(FeedInfoProvider infoProvider) {
            this.infoProvider = infoProvider;
            return this;
        }

        /**
         * Overwrites both static fields.
         */
        public void build() {
            FeedSdk.debug = debug;
            FeedSdk.infoProvider = infoProvider;
        }
    }
}
