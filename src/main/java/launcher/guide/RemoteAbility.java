package launcher.guide;

import android.content.Context;

/**
 * Settings of the news feature module (news, games, splash, comment counts): the app's identity,
 * the debug switches, who shows its toasts and opens its links, and who gets its states and
 * events. They are made with builder() and handed over with init.
 */
public class RemoteAbility {
    private static Builder settings;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Shows the module's toasts and opens the links it hands over.
     */
    public interface LinkHandler {
        void showToast(CharSequence text, int duration);

        void openLink(String title, String url);
    }

    public static class Builder {
        private String channelId;
        private short appCode;
        private String clientId;
        private String packageName;
        private boolean debug;
        private boolean gameDebug;
        private boolean splashDebug;
        private boolean showCommentCount;
        private LinkHandler linkHandler;
        private StateListener stateListener;

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setAppCode(short appCode) {
            this.appCode = appCode;
            return this;
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setGameDebug(boolean gameDebug) {
            this.gameDebug = gameDebug;
            return this;
        }

        public Builder setSplashDebug(boolean splashDebug) {
            this.splashDebug = splashDebug;
            return this;
        }

        public Builder setShowCommentCount(boolean showCommentCount) {
            this.showCommentCount = showCommentCount;
            return this;
        }

        public Builder setLinkHandler(LinkHandler linkHandler) {
            this.linkHandler = linkHandler;
            return this;
        }

        public Builder setStateListener(StateListener stateListener) {
            this.stateListener = stateListener;
            return this;
        }

        /**
         * These settings become the module's; a later init replaces them.
         */
        public void init(Context context) {
            settings = this;
        }
    }
}
