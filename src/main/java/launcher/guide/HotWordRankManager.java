package launcher.guide;

import android.content.Context;

/**
 * Starts loading the top ranks for a search page: Builder.create().setFromSource(from)
 * .start(context). The ranks arrive in HotWordRankRepository.
 */
public class HotWordRankManager {

    public static class Builder {
        private String fromSource;

        public static Builder create() {
            return new Builder();
        }

        public Builder setFromSource(String fromSource) {
            this.fromSource = fromSource;
            return this;
        }

        public void start(Context context) {
            HotWordRankRepository.getInstance(context).loadTopRanks(fromSource);
        }
    }
}
