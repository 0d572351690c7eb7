/*
 * Thin wrapper over the system WindowManager that adds, relays out and removes views. It catches
 * any exception from these calls, so callers never see a failed window operation.
 */
package launcher.guide;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

/**
 * 桌面悬浮窗统一管理类
 */
public class FloatWindowManager2 {
    private Context context;

    private WindowManager windowManager;

    private boolean attached;

    /**
     * Protected, so instances are created from this package or subclasses.
     */
    protected FloatWindowManager2(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        this.view = null;
        this.attached = false;
    }

    private View view;

    public void addView(View view, WindowManager.LayoutParams param) {
        // A null view logs an error and adds nothing.
        if (view != null) {
            try {
                windowManager.addView(view, param);
            } catch (Exception e) {
            }
        } else {
            Log.e("FloatBoostView", "please set view at first ...");
        }
    }

    public void updateView(View view, WindowManager.LayoutParams params) {
        try {
            windowManager.updateViewLayout(view, params);
        } catch (Throwable ignored) {
        }
    }

    public void removeView(View view) {
        try {
            // Detaches synchronously, so the same view can be added again right away, as showGuide
            // does after removeGuide.
            windowManager.removeViewImmediate(view);
        } catch (Throwable ignored) {
        }
    }
}
