/*
 * Tracks one current and one queued snackbar, each known through a weak reference to its callback,
 * and times out the current one on the main thread. Calls name a snackbar by its callback, and a
 * callback that matches no record does nothing. Timeouts are handler messages whose obj is the
 * record, so pausing or rescheduling touches only that record's messages. When the current
 * snackbar reports its dismissal, the queued one is promoted and told it is shown.
 */
package launcher.guide;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Our global snackbar manager.
 */
public class SnackbarManager {
    private static SnackbarManager instance;

    /**
     * Callback interface for {@link SnackbarManager} objects.
     */
    public interface Callback {
        void onShown();

        void onDismissed(int event);
    }

    static class Record {
        /**
         * A cleared reference makes matches fail and makes showNext drop the record.
         */
        private WeakReference<Callback> callback;
        /** Duration in milliseconds; -1 means short, -2 means indefinite. */
        private int duration;

        boolean matches(Callback inCallback) {
            return (inCallback != null && callback.get() == inCallback);
        }
    }

    private Record currentRecord;
    private Record nextRecord;

    /**
     * Every read or change of the two records happens under this lock, including the timeout run
     * from the handler.
     */
    private final Object lock = new Object();
    private final Handler handler;

    public static SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    private SnackbarManager() {
        // The handler runs on the main looper, so timeouts are handled on the main thread; message
        // what 0 is the timeout.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    // timeout
                    case 0:
                        onTimeout((Record) message.obj);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Dismisses the snackbar of the given callback with the given event.
     */
    public void dismiss(Callback callback, int event) {
        synchronized (lock) {
            // The current record is checked first; neither record is cleared here, and the current
            // one goes only when its callback later calls onDismissed.
            if (isCurrent(callback)) {
                dismissRecord(currentRecord, event);
            } else if (isNext(callback)) {
                dismissRecord(nextRecord, event);
            }
        }
    }

    /**
     * Called when the snackbar of the given callback has been dismissed.
     */
    public void onDismissed(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                // Set the current record to null to represent that there currently is not record.
                // It will be set again in showNext().
                currentRecord = null;
                if (nextRecord != null) {
                    showNext();
                }
            }
        }
    }

    /**
     * Schedules the timeout of the current snackbar.
     */
    public void resume(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                scheduleTimeout(currentRecord);
            }
        }
    }

    /**
     * Pauses the snackbar's timeout.
     */
    public void pause(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                // Removing messages whose obj is the current record stops its timeout until resume
                // or restartTimeout schedules it again.
                handler.removeCallbacksAndMessages(currentRecord);
            }
        }
    }

    /**
     * Restarts the snackbar's timeout.
     */
    public void restartTimeout(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                scheduleTimeout(currentRecord);
            }
        }
    }

    private void showNext() {
        if (nextRecord != null) {
            currentRecord = nextRecord;
            nextRecord = null;

            // A queued record whose callback is gone is dropped instead of shown, leaving no
            // current snackbar.
            Callback callback = currentRecord.callback.get();
            if (callback != null) {
                callback.onShown();
            } else {
                // The callback doesn't exist; set currentRecord to null.
                currentRecord = null;
            }
        }
    }

    private boolean dismissRecord(Record record, int event) {
        Callback callback = record.callback.get();
        if (callback != null) {
            callback.onDismissed(event);
            return true;
        }
        return false;
    }

    private boolean isCurrent(Callback callback) {
        return currentRecord != null && currentRecord.matches(callback);
    }

    private boolean isNext(Callback callback) {
        return nextRecord != null && nextRecord.matches(callback);
    }

    private void scheduleTimeout(Record record) {
        // Worked values: -2 sets no timeout, -1 waits 1500 ms, a positive duration is used as
        // given, and 0 or any other value waits 2750 ms.
        if (record.duration == -2) {
            // Indefinite duration: no timeout
            return;
        }

        int durationMs = 2750;
        if (record.duration > 0) {
            durationMs = record.duration;
        } else if (record.duration == -1) {
            durationMs = 1500;
        }
        // Any earlier timeout for the same record is removed first, so rescheduling restarts the
        // count instead of adding a second one.
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, 0, record), durationMs);
    }

    private void onTimeout(Record record) {
        synchronized (lock) {
            // A record that has since left both slots is ignored; otherwise it is dismissed with
            // event 2.
            if (currentRecord == record || nextRecord == record) {
                dismissRecord(record, 2);
            }
        }
    }
}
