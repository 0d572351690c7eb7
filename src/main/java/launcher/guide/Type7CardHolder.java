/*
 * Card holder for the recent apps card. AppsCardHolder draws it, and this class gives the title
 * and gets the apps from Type7CardLoader.loadApps, which asks for at most five.
 */
package launcher.guide;

import android.content.Context;

import com.lanvavik.emo_launcher.R;

import java.util.List;

/**
 * Shows the apps launched most recently.
 */
public class Type7CardHolder extends AppsCardHolder<Type7CardLoader> {

    public Type7CardHolder(Context context, ItemPageEventListener itemPageEventListener) {
        super(context, itemPageEventListener);
    }

    @Override
    protected int getTitleRes() {
        return R.string.smart_screen_recent_card_title;
    }

    @Override
    protected List<AppItemInfo> loadApps(Type7CardLoader item) {
        return item.loadApps();
    }
}
