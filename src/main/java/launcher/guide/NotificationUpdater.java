/*
 * Turns toggle events and explicit requests into delayed refreshes of a ToolsNotification. Every
 * request first removes any pending message of its kind and then posts a new one 500 ms later on
 * the main looper, so a burst of requests collapses into one refresh. The toggle listener is added
 * to ToggleManager through register and removed through unregisterReceiver, and the registered
 * flag makes repeated calls to either one do nothing. destroy drops the listener and detaches the
 * handler, so no refresh reaches the owner afterwards.
 */
package launcher.guide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class NotificationUpdater {
    private final Context context;
    private final ToggleObserver.Listener listener;
    private final UpdateHandler handler;

    private boolean registered = false;

    NotificationUpdater(Context context, ToolsNotification owner) {
        this.context = context;
        handler = new UpdateHandler(owner);
        // Only Wi-Fi name, signal, Wi-Fi state and torch events schedule work; reset, tick and
        // mode callbacks are ignored.
        listener = new ToggleObserver.Listener() {
            @Override
            public void onReset() {

            }

            @Override
            public void onTick() {

            }

            @Override
            public void onWifiNameChanged(String name) {
                scheduleWifiRefresh();
            }

            @Override
            public void onModeChanged(int mode) {

            }

            @Override
            public void onSignalChanged(int current, int max) {
                scheduleWifiRefresh();
            }

            @Override
            public void onTorchChanged() {
                scheduleTorchRefresh();
            }

            @Override
            public void onWifiStateChanged(boolean enable) {
                scheduleWifiRefresh();
            }
        };
    }

    /**
     * Registers whether refresh is true or false; true also queues a full refresh first.
     */
    void updateRegistration(boolean refresh) {
        if (refresh) {
            scheduleFullRefresh();
        }
        register();
    }

    void unregister() {
        unregisterReceiver();
    }

    void scheduleBatteryRefresh() {
        handler.removeMessages(UpdateHandler.MSG_BATTERY);
        handler.sendEmptyMessageDelayed(UpdateHandler.MSG_BATTERY, 500L);
    }

    void scheduleCleanerRefresh() {
        handler.removeMessages(UpdateHandler.MSG_BOOST_CLEANER_CPU);
        handler.sendEmptyMessageDelayed(UpdateHandler.MSG_BOOST_CLEANER_CPU, 500L);
    }

    /**
     * Also clears every pending partial refresh, since the full refresh covers all of them; for
     * example, a Wi-Fi refresh queued 200 ms earlier is dropped and only one message runs, 500 ms
     * from now.
     */
    void scheduleFullRefresh() {
        handler.removeMessages(UpdateHandler.MSG_WIFI);
        handler.removeMessages(UpdateHandler.MSG_TORCH);
        handler.removeMessages(UpdateHandler.MSG_BOOST_CLEANER_CPU);
        handler.removeMessages(UpdateHandler.MSG_FULL);
        handler.removeMessages(UpdateHandler.MSG_BATTERY);
        handler.sendEmptyMessageDelayed(UpdateHandler.MSG_FULL, 500L);
    }

    void destroy() {
        unregisterReceiver();
        handler.detach();
    }

    private void register() {
        if (registered) {
            return;
        }
        ToggleManager.getInstance(context).addListener(listener);
        registered = true;
    }

    private void unregisterReceiver() {
        if (!registered) {
            return;
        }
        ToggleManager.getInstance(context).removeListener(listener);
        registered = false;
    }

    private void scheduleWifiRefresh() {
        handler.removeMessages(UpdateHandler.MSG_WIFI);
        handler.sendEmptyMessageDelayed(UpdateHandler.MSG_WIFI, 500L);
    }

    private void scheduleTorchRefresh() {
        handler.removeMessages(UpdateHandler.MSG_TORCH);
        handler.sendEmptyMessageDelayed(UpdateHandler.MSG_TORCH, 500L);
    }

    /**
     * Bound to the main looper, so owner callbacks run on the main thread whatever thread
     * scheduled them. The owner field is the only link back to the notification, and detach clears
     * it.
     */
    static class UpdateHandler extends Handler {
        static final int MSG_FULL = 101;
        static final int MSG_BOOST_CLEANER_CPU = 102;
        static final int MSG_TORCH = 103;
        static final int MSG_WIFI = 104;
        static final int MSG_BATTERY = 105;

        private ToolsNotification owner;

        public UpdateHandler(ToolsNotification owner) {
            super(Looper.getMainLooper());
            this.owner = owner;
        }

        public void detach() {
            removeCallbacksAndMessages(null);
            owner = null;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message dispatched after detach finds no owner, so the queue is emptied and
            // nothing is redrawn.
            if (owner == null) {
                removeCallbacksAndMessages(null);
                return;
            }

            switch (msg.what) {
                case MSG_FULL: {
                    owner.refreshAllViews();
                    break;
                }
                case MSG_WIFI: {
                    owner.refreshWifi();
                    break;
                }
                case MSG_TORCH: {
                    owner.refreshTorch();
                    break;
                }
                case MSG_BOOST_CLEANER_CPU: {
                    owner.refreshCpuCleanerBoost();
                    break;
                }
                case MSG_BATTERY: {
                    owner.refreshBattery();
                    break;
                }
            }
        }
    }
}
