/*
 * Shows a view on creation and hides it later on the main thread: at once if the emoji cache
 * already has categories, otherwise after 5000 ms, or, once scheduleHide is called, when 2500 ms
 * have passed since creation. The handler keeps only a weak reference to its controller, and every
 * handled message first clears all pending ones, so at most one hide is queued at a time.
 */
package launcher.guide;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public class AutoHideController {
    /**
     * Creation time in ms, the base for the 2500 ms window that MSG_DELAY measures.
     */
    private long createdAt;
    private View targetView;
    private HideHandler handler;

    public AutoHideController(View targetView) {
        this.targetView = targetView;
        handler = new HideHandler(this);

        // 可见时拦截触摸事件
        targetView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return AutoHideController.this.targetView != null && AutoHideController.this.targetView.getVisibility() == View.VISIBLE;
            }
        });

        targetView.setVisibility(View.VISIBLE);
        createdAt = System.currentTimeMillis();
        // With categories already cached the view is hidden at once and no message is queued, so
        // nothing is left for cancelHide to drop.
        if (!EmojiCache.getInstance().isCategoriesEmpty(targetView.getContext())) {
            targetView.setVisibility(View.GONE);
        } else {
            handler.sendEmptyMessageDelayed(HideHandler.MSG_HIDE, 5000);
        }
    }

    /**
     * Re-times the hide: the handler checks 100 ms later and replaces any pending hide with one
     * due 2500 ms after creation, so a call at 1000 ms hides at about 2500 ms and a call at 3000
     * ms hides at once.
     */
    public void scheduleHide() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(HideHandler.MSG_DELAY, 100);
        }
    }

    public void hideView() {
        targetView.setVisibility(View.GONE);
    }

    /**
     * Drops every pending message, so the view keeps its current visibility until hideView is
     * called.
     */
    public void cancelHide() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    static class HideHandler extends Handler {
        private static final int MSG_DELAY = 1;
        private static final int MSG_HIDE = 2;
        private static final long SHOW_DURATION = 2500;
        /**
         * Held weakly so queued messages do not keep the controller alive; once it is collected,
         * messages are ignored.
         */
        private WeakReference<AutoHideController> ownerRef;

        private HideHandler(AutoHideController controller) {
            super(Looper.getMainLooper());
            ownerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ownerRef == null || ownerRef.get() == null) {
                return;
            }
            AutoHideController controller = ownerRef.get();
            // Clearing first means a MSG_DELAY also cancels the 5000 ms MSG_HIDE queued by the
            // constructor.
            removeCallbacksAndMessages(null);
            switch (msg.what) {
                case MSG_HIDE:
                    controller.targetView.setVisibility(View.GONE);
                    break;
                case MSG_DELAY:
                    // Example: MSG_DELAY handled 1100 ms after creation gives 2500 - 1100 = 1400,
                    // so MSG_HIDE is posted 1400 ms later.
                    long leftTime = SHOW_DURATION - (System.currentTimeMillis() - controller.createdAt);
                    if (leftTime <= 0) {
                        controller.targetView.setVisibility(View.GONE);
                    } else {
                        sendEmptyMessageDelayed(MSG_HIDE, leftTime);
                    }
                    break;
            }
        }
    }
}
