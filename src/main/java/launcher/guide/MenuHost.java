package launcher.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds a menu's view over the launcher: shows it in its parent and, when dismissed, runs the
 * menu's closing animation before taking the view away.
 */
public class MenuHost {
    private final ViewGroup parent;
    private View menuView;
    private MenuCallback callback;
    private boolean dismissing;

    public MenuHost(ViewGroup parent) {
        this.parent = parent;
    }

    /**
     * Shows the view filling the parent; callback is asked when it closes.
     */
    public void show(View view, MenuCallback callback) {
        this.menuView = view;
        this.callback = callback;
        dismissing = false;
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Closes the menu, with its closing animation when it has one. A dismiss while one runs is
     * ignored.
     */
    public void dismiss() {
        if (menuView == null || dismissing) {
            return;
        }
        dismissing = true;
        ValueAnimator animator = callback.createDismissAnimator(this);
        if (animator == null) {
            detach();
            return;
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                detach();
            }
        });
        animator.start();
    }

    private void detach() {
        View view = menuView;
        MenuCallback cb = callback;
        menuView = null;
        callback = null;
        dismissing = false;
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        cb.onDetached(this);
    }
}
