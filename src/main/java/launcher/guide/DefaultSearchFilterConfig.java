package launcher.guide;

import android.content.Context;

/**
 * The launcher's result page: apps, suggestions, contacts, audio and video are all searched.
 */
public class DefaultSearchFilterConfig implements SearchFilterConfig {

    public DefaultSearchFilterConfig(Context context) {
    }

    @Override
    public boolean isAppEnabled() {
        return true;
    }

    @Override
    public boolean isSuggestEnabled() {
        return true;
    }

    @Override
    public boolean isContactEnabled() {
        return true;
    }

    @Override
    public boolean isAudioEnabled() {
        return true;
    }

    @Override
    public boolean isVideoEnabled() {
        return true;
    }
}
