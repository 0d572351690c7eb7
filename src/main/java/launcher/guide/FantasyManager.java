package launcher.guide;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The fantasy cards (feature cards offered to upgraded users): each card is registered once at
 * start with the config that says whether it is on, what it shows and which settings screen
 * belongs to it.
 */
public class FantasyManager {
    private static FantasyManager instance;

    private final List<Config> configs = new ArrayList<>();

    public static synchronized FantasyManager getInstance() {
        if (instance == null) {
            instance = new FantasyManager();
        }
        return instance;
    }

    public synchronized void register(Context context, Config config) {
        if (!configs.contains(config)) {
            configs.add(config);
        }
    }

    /**
     * A card's entry: its icon, title and position (-1 for the default place).
     */
    public static class Entry {
        public final int iconResId;
        public final String title;
        public final int position;

        public Entry(int iconResId, String title, int position) {
            this.iconResId = iconResId;
            this.title = title;
            this.position = position;
        }
    }

    public abstract static class Config {
        public abstract boolean isEnabled();

        public abstract boolean isDefaultOn();

        public abstract String getTitle();

        public abstract String getChannelId();

        public abstract String getSettingActivityName();

        public abstract int getVersion();

        public abstract Entry getEntry();

        public abstract String getPackageName(Context context);

        /**
         * Extra values the card is shown with; none unless a config adds some.
         */
        public Map<String, Integer> getExtraMap() {
            return Collections.emptyMap();
        }

        public abstract void log(int event, Bundle bundle);
    }
}
