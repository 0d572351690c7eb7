/*
 * Main-thread Handler that holds its owner weakly and drops messages once the owner is gone. The
 * constructor sorts the owner into three cases. Services and receivers get no Activity check.
 * Contexts and views resolve their Activity once and hold it weakly. Fragments resolve theirs on
 * every message. dispatchMessage discards the message and clears the whole queue when the owner
 * was collected or its Activity is missing or dying; otherwise the message reaches onHandleMessage
 * with the live owner.
 */
package launcher.guide;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

public class SafeHandler<T> extends Handler {
    private final WeakReference<T> ref;
    private final WeakReference<Activity> activityRef;
    private final boolean hasActivity;

    public SafeHandler(T object) {
        super(Looper.getMainLooper());
        ref = new WeakReference<T>(object);

        // Service is tested before ContextWrapper because a Service is itself a ContextWrapper. A
        // null object matches no branch and fails on getClass() with NullPointerException.
        if(object instanceof Service
                || object instanceof BroadcastReceiver){
            hasActivity = false;
            activityRef = null;
        } else if(object instanceof ContextWrapper
                || object instanceof View){
            // A context or view not backed by an Activity, such as the application context, gets
            // no Activity check at all.
            Activity activity = findActivity(object);
            hasActivity = activity != null;
            activityRef = hasActivity ? new WeakReference<Activity>(activity) : null;
        } else if(object instanceof Fragment){
            // No Activity is cached for a fragment. getActivity resolves it on every message, so a
            // fragment with no reachable Activity fails the check.
            hasActivity = true;
            activityRef = null;
        } else {
            throw new IllegalArgumentException("Object type not supported: " + object.getClass().getName());
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing and the
        // lifecycle state.
        return !activity.isFinishing()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())
                && (!(activity instanceof LifecycleOwner)
                || ((LifecycleOwner) activity).getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED);

    }

    public static Activity findActivity(Object object) {
        if (object instanceof Context) {
            return findActivityFrom((Context) object);
        } else if (object instanceof View) {
            return findActivityFrom(((View) object).getContext());
        } else if (object instanceof Fragment) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return findActivityFrom(((Fragment) object).getContext());
            }
            return ((Fragment) object).getActivity();
        } else if (object instanceof Fragment) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return findActivityFrom(((Fragment) object).getContext());
            }
            return ((Fragment) object).getActivity();
        }
        return null;
    }

    public static Activity findActivityFrom(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears. For example, a
        // ContextThemeWrapper around an Activity returns that Activity after one step.
        while (true) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else if (context instanceof Application || context instanceof Service) {
                // We've reached the top-level Application or Service and didn't find an Activity.
                return null;
            } else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
                if (context == null) return null;
            } else {
                // The Context was not a ContextWrapper so is not associated to an Activity.
                return null;
            }
        }
    }

    @Override
    public final void dispatchMessage(Message msg) {
        T obj = ref.get();
        if (obj == null) {
            // Passing null clears every pending callback and message, not just this one.
            removeCallbacksAndMessages(null);
            return;
        }

        if (hasActivity) {
            Activity activity = getActivity(obj);
            if (activity == null || !isActivityAlive(activity)) {
                removeCallbacksAndMessages(null);
                return;
            }
        }

        super.dispatchMessage(msg);
    }

    @Override
    public final void handleMessage(Message msg) {
        onHandleMessage(ref.get(), msg);
    }

    protected void onHandleMessage(T object, Message msg) {
    }

    private Activity getActivity(T obj) {
        Activity activity;
        if (activityRef != null) {
            activity = activityRef.get();
        } else {
            activity = findActivity(obj);
        }
        return activity;
    }
}
