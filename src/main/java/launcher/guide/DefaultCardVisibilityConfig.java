package launcher.guide;

import android.content.Context;

/**
 * The launcher's main page: history, apps and hot words are all shown.
 */
public class DefaultCardVisibilityConfig implements CardVisibilityConfig {

    public DefaultCardVisibilityConfig(Context context) {
    }

    @Override
    public boolean isHistoryCardEnabled() {
        return true;
    }

    @Override
    public boolean isAppCardEnabled() {
        return true;
    }

    @Override
    public boolean isHotWordCardEnabled() {
        return true;
    }
}
