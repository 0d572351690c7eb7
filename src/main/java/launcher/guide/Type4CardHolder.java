/*
 * Card holder for the new apps card. AppsCardHolder draws the list, and this class gives the title
 * and takes the apps from Type4CardLoader.loadApps.
 */
package launcher.guide;

import android.content.Context;

import com.lanvavik.emo_launcher.R;

import java.util.List;

/**
 * Shows the apps installed most recently.
 */
public class Type4CardHolder extends AppsCardHolder<Type4CardLoader> {

    public Type4CardHolder(Context context, ItemPageEventListener itemPageEventListener) {
        super(context, itemPageEventListener);
    }

    @Override
    protected int getTitleRes() {
        return R.string.smart_screen_new_apps_card_title;
    }

    @Override
    protected List<AppItemInfo> loadApps(Type4CardLoader item) {
        return item.loadApps();
    }
}
