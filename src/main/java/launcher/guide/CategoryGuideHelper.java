package launcher.guide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * Opens news feed items.
 */
public class CategoryGuideHelper {

    /**
     * Opens the item's detail URL with whatever handles it. An item without one, or a URL nothing
     * handles, opens nothing. The anchor and list type are not used.
     */
    public static void show(FeedItem item, Activity activity, View anchor, int listType) {
        if (item == null || activity == null || TextUtils.isEmpty(item.getDurl())) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getDurl())));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
