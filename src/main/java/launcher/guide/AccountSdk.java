package launcher.guide;

import android.app.Application;

/**
 * Stand-in for the account (sign-in) SDK's setup. No account SDK is present: the parts are kept
 * and nobody is ever signed in.
 */
public class AccountSdk {
    private static Builder setup;

    public static Builder with(Application application) {
        return new Builder(application);
    }

    public static class Builder {
        private final Application application;
        private AccountProvider provider;
        private AccountProvider.Adapter adapter;
        private AccountLogger logger;

        Builder(Application application) {
            this.application = application;
        }

        public Builder setProvider(AccountProvider provider) {
            this.provider = provider;
            return this;
        }

        public Builder setAdapter(AccountProvider.Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setLogger(AccountLogger logger) {
            this.logger = logger;
            return this;
        }

        public void init() {
            setup = this;
        }
    }
}
