package org.greenrobot.eventbus;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Android EventBus library's HandlerPoster (part of the org.greenrobot:eventbus
 * AAR, which Maven can't put on a class path): delivers each event to its subscriber on the given
 * looper, in posting order.
 */
public class HandlerPoster extends Handler implements Poster {
    private final EventBus eventBus;

    public HandlerPoster(EventBus eventBus, Looper looper) {
        super(looper);
        this.eventBus = eventBus;
    }

    @Override
    public void enqueue(Subscription subscription, Object event) {
        final PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        post(new Runnable() {
            @Override
            public void run() {
                eventBus.invokeSubscriber(pendingPost);
            }
        });
    }
}
