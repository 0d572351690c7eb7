/*
 * Lazily starts one shared background HandlerThread and hands out its Looper; the synchronized
 * getter stops concurrent first calls from starting two threads.
 */
package launcher.guide;

import android.os.HandlerThread;
import android.os.Looper;

public class BackgroundLooper {
    static HandlerThread thread;

    public synchronized static Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("nonUi");
            thread.start();
        }
        return thread.getLooper();
    }
}
