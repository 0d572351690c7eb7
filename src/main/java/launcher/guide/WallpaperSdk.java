/*
 * Holds the module's debug flag and identity provider in static fields. Builder copies its values
 * into them only when build() runs, and until then they stay false and null.
 */
package launcher.guide;

import android.content.Context;

/**
 * The wallpaper module's setup: built once at start with the provider of the app's identity.
 */
public class WallpaperSdk {
    private static WallpaperInfoProvider infoProvider;
    private static boolean debug;

    public static class Builder {
        private final Context context;
        private boolean debug;
        private WallpaperInfoProvider infoProvider;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setInfoProvider(WallpaperInfoProvider infoProvider) {
            this.infoProvider = infoProvider;
            return this;
        }

        /**
         * Each build overwrites any earlier setup, and a value not set on this builder becomes
         * false or null.
         */
        public void build() {
            WallpaperSdk.debug = debug;
            WallpaperSdk.infoProvider = infoProvider;
        }
    }
}
