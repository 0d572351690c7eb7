/*
 * Listens for system package broadcasts and forwards them to a single listener. The receiver turns
 * each broadcast into a message that carries the package name. The handler then calls the listener
 * later, on the handler's thread, never inside onReceive. A flag guards register and unregister,
 * so repeated calls do nothing. Broadcasts about this app's own package are dropped.
 */
package launcher.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public class PackageChangeMonitor {
    private final Context context;
    private boolean registered;
    private PackageChangeListener listener;

    /**
     * The same context is used to register and to unregister, so this instance must be kept for
     * both calls.
     */
    PackageChangeMonitor(Context context) {
        this.context = context;
    }

    public void register() {
        // Prevents the receiver from being registered twice.
        if (registered) return;
        IntentFilter filter = new IntentFilter();
        // Package broadcasts carry a "package:" data URI. A filter without that scheme would not
        // match them.
        filter.addDataScheme("package");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        context.registerReceiver(receiver, filter);
        // The external applications broadcast carries no data URI, so it needs a filter without a
        // data scheme.
        IntentFilter externalFilter = new IntentFilter(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        context.registerReceiver(receiver, externalFilter);
        registered = true;
    }

    public void unregister() {
        if (!registered) return;
        // One call removes the receiver from both filters it was registered with.
        context.unregisterReceiver(receiver);
        registered = false;
    }

    public void setListener(PackageChangeListener listener) {
        // Read when each message is handled, so a listener set later still receives queued
        // messages. With null, they are dropped.
        this.listener = listener;
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String dataString = intent.getDataString();
            // The data has the form "package:<name>", or is absent for the external applications
            // broadcast.
            String packageName =
                    dataString == null ? "" : dataString.substring(dataString.indexOf(':') + 1);
            // A data string with nothing after the colon is dropped. The external-applications
            // broadcast passes here with an empty name.
            if (dataString != null && TextUtils.isEmpty(packageName)) return;
            // Events about this app itself are ignored.
            if (packageName.equals(context.getPackageName())) return;
            // REPLACED is forwarded only with EXTRA_REPLACING true. During an update the system
            // also sends REMOVED and ADDED with that extra set, and the next two branches skip
            // those, so one update yields one replaced call.
            if (Intent.ACTION_PACKAGE_REPLACED.equals(action)
                    && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                handler.sendMessage(handler.obtainMessage(MSG_PACKAGE_REPLACED, packageName));
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                    && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                handler.sendMessage(handler.obtainMessage(MSG_PACKAGE_ADDED, packageName));
            } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)
                    && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                // Covers a real removal, as opposed to the removal half of an update.
                handler.sendMessage(handler.obtainMessage(MSG_PACKAGE_REMOVED, packageName));
            } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
                // Only the first changed package is forwarded, and it is reported as a replacement
                // rather than an addition.
                String[] packageList = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
                if (packageList != null && packageList.length != 0) {
                    String firstPackage = packageList[0];
                    // An empty first name ends handling, and the later entries are never looked
                    // at.
                    if (TextUtils.isEmpty(firstPackage)) return;
                    handler.sendMessage(handler.obtainMessage(MSG_PACKAGE_REPLACED, firstPackage));
                }
            }
        }
    };

    /**
     * Message codes shared by the receiver and the handler. The handler's switch ignores any other
     * value.
     */
    private static final int MSG_PACKAGE_ADDED = 0;
    private static final int MSG_PACKAGE_REMOVED = 1;
    private static final int MSG_PACKAGE_REPLACED = 2;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the monitor, so
     * that thread must have a looper.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each case checks the listener at delivery time, since it may be replaced or cleared
            // between sending and handling.
            switch (msg.what) {
                case MSG_PACKAGE_ADDED:
                    if (listener != null) {
                        listener.onPackageAdded((String) msg.obj);
                    }
                    break;
                case MSG_PACKAGE_REPLACED:
                    if (listener != null) {
                        listener.onPackageReplaced((String) msg.obj);
                    }
                    break;
                case MSG_PACKAGE_REMOVED:
                    if (listener != null) {
                        listener.onPackageRemoved((String) msg.obj);
                    }
                    break;
            }
        }
    };

}
