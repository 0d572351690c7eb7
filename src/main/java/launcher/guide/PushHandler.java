package launcher.guide;

import android.content.Context;

/**
 * Handles a pushed message; returns true when the message is intercepted.
 */
public abstract class PushHandler {
    public abstract boolean handleMessage(NotificationItem data, Context context);
}
