package launcher.guide;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * Runs messages one at a time on a background thread of its own. The thread starts on the first
 * send and quits once it has been idle for idleTimeoutMs; the next send starts it again.
 */
public abstract class MessageWorker {
    private static final int MSG_QUIT = -1;

    private final String name;
    private final int priority;
    private final long idleTimeoutMs;
    private HandlerThread thread;
    private Handler handler;

    /**
     * priority is the thread's priority, as android.os.Process takes it.
     */
    public MessageWorker(String name, int priority, long idleTimeoutMs) {
        this.name = name;
        this.priority = priority;
        this.idleTimeoutMs = idleTimeoutMs;
    }

    /**
     * Runs on the worker thread, once for each message sent.
     */
    public abstract void handleWork(Message msg);

    public void send(int what) {
        send(what, 0, 0, null);
    }

    public synchronized void send(int what, int arg1, int arg2, Object obj) {
        Handler h = ensureHandler();
        // Sending counts as activity, so the idle quit is pushed back behind this message.
        h.removeMessages(MSG_QUIT);
        h.sendMessage(h.obtainMessage(what, arg1, arg2, obj));
        h.sendEmptyMessageDelayed(MSG_QUIT, idleTimeoutMs);
    }

    private Handler ensureHandler() {
        if (handler == null) {
            thread = new HandlerThread(name, priority);
            thread.start();
            handler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_QUIT) {
                        quitIfIdle(this);
                    } else {
                        handleWork(msg);
                    }
                }
            };
        }
        return handler;
    }

    /**
     * A send that raced the quit message finds a new handler instead of a dead thread.
     */
    private synchronized void quitIfIdle(Handler h) {
        if (handler == h && !h.hasMessages(MSG_QUIT)) {
            thread.quit();
            thread = null;
            handler = null;
        }
    }
}
