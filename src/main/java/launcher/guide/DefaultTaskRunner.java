/*
 * Runs submitted work on a small background thread pool and hands results back on the main thread:
 * post wraps the callback call in a Runnable for a Handler bound to the main looper.
 */
package launcher.guide;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultTaskRunner implements TaskRunner {
    private final Handler mainHandler;
    ThreadPoolExecutor executor;


    public DefaultTaskRunner(){
        mainHandler = new Handler( Looper.getMainLooper() );
        // Core size 1, max 2 and a queue of 1: one task runs, the next waits in the queue, a third
        // starts a second thread, and a fourth while both threads and the queue are busy is
        // rejected with RejectedExecutionException. An idle second thread ends after 30 seconds.
        executor = new ThreadPoolExecutor( 1, 2, 30, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(1) );
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    @Override
    public <V extends RequestHandler.Response> void post(final V emitter, final RequestHandler.ResultCallback<V> cb) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onResult(emitter);
            }
        });
    }
}
