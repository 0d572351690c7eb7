/*
 * Base for animated loading indicators drawn into a host view. Subclasses supply draw and the
 * animator list; initAnimators builds that list, and controlAnimators starts, ends or cancels it.
 * The view is held weakly, so once it is gone, size queries return 0 and invalidation does
 * nothing.
 */
package launcher.guide;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class Indicator {

    private WeakReference<View> viewRef;
    private List<Animator> animators;

    public void setView(View view) {
        viewRef = new WeakReference<View>(view);
    }

    public View getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimators();

    /**
     * 初始化动画集合
     */
    public void initAnimators() {
        animators = createAnimators();
    }

    /**
     * 控制动画开始与停止
     */
    public void controlAnimators(AnimAction action) {
        // Does nothing until initAnimators has run.
        if( animators == null )return;

        int size = animators.size();
        Animator animator;
        boolean running;
        for (int i = 0; i < size; i++) {
            animator = animators.get(i);

            running = animator.isRunning();

            // Each action only touches animators in the opposite state, so a repeated START or END
            // has no further effect.
            switch (action) {
                case START:
                    if(!running)animator.start();
                    break;
                case END:
                    if(running)animator.end();
                    break;
                case CANCEL:
                    if(running)animator.cancel();
                    break;
            }
        }
    }


    public int getViewWidth() {
        return getView() != null ? getView().getWidth() : 0;
    }

    public int getViewHeight() {
        return getView() != null ? getView().getHeight() : 0;
    }

    public void postInvalidateView(){
        if (getView() != null) {
            getView().postInvalidate();
        }
    }


    public static enum AnimAction {
        START, END, CANCEL
    }

}
