package launcher.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Registers and unregisters broadcast receivers without letting a failure (a receiver registered
 * twice or not at all) reach the caller.
 */
public class ReceiverHelper {

    public static boolean register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            context.registerReceiver(receiver, filter);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            // It was not registered.
        }
    }
}
