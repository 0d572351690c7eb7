package launcher.guide;

import android.graphics.drawable.Drawable;

/**
 * An app as the notification cleaner lists it.
 */
public class NotificationAppItem {
    public CharSequence title;
    public String packageName;
    public Drawable icon;
}
