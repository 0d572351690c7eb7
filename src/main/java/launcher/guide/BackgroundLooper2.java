/*
 * Holds a process-wide singleton that hands out a background Looper; Builder.init creates it and
 * static accessors read it. getLooper returns the builder's looper when one was given; otherwise
 * it starts one background-priority HandlerThread on first use. Builder.init must run before
 * getLooper or isLogging, because both dereference the static instance.
 */
package launcher.guide;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

public final class BackgroundLooper2 {

    private Context context;
    private HandlerThread thread;
    private Looper looper;
    private boolean enabled;
    private boolean logging;

    private static BackgroundLooper2 instance;

    private BackgroundLooper2(Context context, Builder builder) {
        this.context = context;
        this.looper = builder.looper;
        this.thread = null;
        this.enabled = builder.enabled;
        this.logging = builder.logging;
    }

    /**
     * Synchronized so that concurrent first calls start only one thread.
     */
    private synchronized HandlerThread ensureThread() {
        if (thread == null) {
            thread = new HandlerThread("camT", android.os.Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
        }
        return thread;
    }

    public static Looper getLooper() {
        if (instance.looper == null) {
            instance.looper = instance.ensureThread().getLooper();
        }
        return instance.looper;
    }


    public static boolean isLogging() {
        return instance.logging;
    }

    public static class Builder {

        private boolean enabled;
        private boolean logging;
        private Looper looper;

        /**
         * Only the first call creates the instance; later calls are ignored whatever builder they
         * come from.
         */
        void init(Context context) {
            if (instance == null) {
                synchronized (this) {
                    if (instance == null) {
                        instance = new BackgroundLooper2(context, this);
                    }
                }
            }
        }
    }
}
