/*
 * Card item for the new apps card. It links to Type4CardHolder and loads its apps from
 * AppDataManager, on the application context.
 */
package launcher.guide;

import android.content.Context;

import java.util.List;

/**
 * The new apps card: the apps installed most recently.
 */
public class Type4CardLoader extends CardItem {
    static final int MAX_APPS = 5;

    private final Context context;

    public Type4CardLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Class<? extends CardHolder> getHolderClass() {
        return Type4CardHolder.class;
    }

    public List<AppItemInfo> loadApps() {
        List<AppItemInfo> apps = AppDataManager.getInstance().getRecentItems(context);
        // Caps the list at MAX_APPS. With 8 apps it returns a subList view of the first 5; shorter
        // lists come back as they are.
        return apps.size() > MAX_APPS ? apps.subList(0, MAX_APPS) : apps;
    }
}
