/*
 * Runs use-case work on a small thread pool and posts replies to the thread that created it.
 */
package launcher.guide;

import android.os.Handler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolDispatcher implements TaskDispatcher {

    /**
     * The no-argument Handler binds to the creating thread's Looper, so it must be built on a
     * thread that has one.
     */
    private final Handler mainHandler = new Handler();

    /**
     * With an unbounded queue the pool never grows past its 2 core threads, so the maximum of 4
     * and the 30-second keep-alive go unused.
     */
    private ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    ThreadPoolDispatcher() {
    }

    @Override
    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    @Override
    public <V extends AsyncUseCase.UseCaseResponse> void post(final V response,
                                                              final AsyncUseCase.UseCaseCallback<V> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(response);
            }
        });
    }

    @Override
    public <V extends AsyncUseCase.UseCaseResponse> void postDone(final AsyncUseCase.UseCaseCallback<V> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete();
            }
        });
    }
}
