package launcher.guide;

import java.util.List;

/**
 * The "recent_card" card: the apps launched most recently.
 */
public class Type7CardLoader extends CardItem {
    static final int MAX_APPS = 5;

    @Override
    public Class<? extends CardHolder> getHolderClass() {
        return Type7CardHolder.class;
    }

    public List<AppItemInfo> loadApps() {
        return AppDataManager.getInstance().getRecentApps(MAX_APPS, 1);
    }
}
