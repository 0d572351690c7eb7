/* Stand-in for Lottie's LottieTask (an AAR that Maven can't put on the class path): only the members this project calls. It works as Lottie's task does when made with runNow: the work runs at once on the calling thread, and a listener added after the result is known gets it at once. A failed task gives no result to its listeners. */
package com.airbnb.lottie;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LottieTask<T> {

    private final List<LottieListener<T>> listeners = new ArrayList<>();
    private T result;

    LottieTask(Callable<T> work) {
        try {
            result = work.call();
        } catch (Exception e) {
            result = null;
        }
    }

    public synchronized LottieTask<T> addListener(LottieListener<T> listener) {
        if (result != null) {
            listener.onResult(result);
        }
        listeners.add(listener);
        return this;
    }

    public synchronized LottieTask<T> removeListener(LottieListener<T> listener) {
        listeners.remove(listener);
        return this;
    }
}
