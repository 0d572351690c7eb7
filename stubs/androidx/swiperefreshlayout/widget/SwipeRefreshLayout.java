/* Stand-in for androidx.swiperefreshlayout's SwipeRefreshLayout (an AAR that Maven can't put on the class path): only the members this project calls. When its content is scrolled to the top, a downward drag pulls a spinner down; released past the trigger distance, the spinner stays and the OnRefreshListener is called. */
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar spinner;
    private final int touchSlop;
    private final float triggerDistance;
    private final float restOffset;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * density;
        restOffset = 16 * density;
        int size = (int) (40 * density);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(GONE);
        addView(spinner, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the spinner; does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        dragging = false;
        spinner.setAlpha(1f);
        spinner.setTranslationY(restOffset);
        // The spinner is hidden or shown at once; the library animates it in and out.
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    /** The spinner takes the first colour. */
    public void setColorSchemeResources(int... colorResIds) {
        spinner.setIndeterminateTintList(ColorStateList.valueOf(getContext().getColor(colorResIds[0])));
    }

    public void setProgressBackgroundColorSchemeResource(int colorRes) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(getContext().getColor(colorRes));
        spinner.setBackground(circle);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != spinner) {
            bringChildToFront(spinner);
        }
    }

    /**
     * Only touches that reach this layout start a pull; the library also reacts to nested scrolls
     * from a child such as a RecyclerView, which this stub does not handle.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        // Always claims the gesture, even when disabled or refreshing; the library returns false
        // in those cases.
        return true;
    }

    private void track(MotionEvent ev) {
        float pull = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && pull * 2 > touchSlop && isEnabled() && !refreshing && !contentCanScrollUp()) {
                    dragging = true;
                    spinner.setVisibility(VISIBLE);
                }
                if (dragging) {
                    spinner.setTranslationY(Math.min(pull, triggerDistance * 1.5f) - spinner.getLayoutParams().height);
                    spinner.setAlpha(Math.min(1f, pull / triggerDistance));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    break;
                }
                boolean trigger = ev.getActionMasked() == MotionEvent.ACTION_UP && pull >= triggerDistance;
                setRefreshing(trigger);
                if (trigger && listener != null) {
                    listener.onRefresh();
                }
                break;
            default:
                break;
        }
    }

    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner) {
                return child.canScrollVertically(-1);
            }
        }
        return false;
    }
}
