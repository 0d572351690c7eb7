/*
 * Stand-in for androidx.fragment's FragmentManager (an AAR that Maven can't put on the class path):
 * only the members this project calls. It runs committed transactions (posted to the main thread,
 * or at once through executePendingTransactions), puts fragment views into their containers and
 * moves each fragment's lifecycle to the state of its host activity (or parent fragment). An
 * activity's fragments are saved with its state and made again when it is re-created.
 */
package androidx.fragment.app;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final FragmentActivity mHost;
    private final Fragment mParent;
    /** Fragments this manager holds: added ones and detached ones. */
    private final ArrayList<Fragment> mActive = new ArrayList<>();
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = this::executePendingTransactions;
    int mState = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParent = parent;
    }

    private FragmentActivity host() {
        return mParent != null ? mParent.mHost : mHost;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = mActive.size() - 1; i >= 0; i--) {
            Fragment f = mActive.get(i);
            if (tag != null && tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    public Fragment findFragmentById(int id) {
        for (int i = mActive.size() - 1; i >= 0; i--) {
            Fragment f = mActive.get(i);
            if (f.mFragmentId == id) {
                return f;
            }
        }
        return null;
    }

    public List<Fragment> getFragments() {
        List<Fragment> added = new ArrayList<>();
        for (Fragment f : mActive) {
            if (f.mAdded) {
                added.add(f);
            }
        }
        return added;
    }

    public boolean executePendingTransactions() {
        mHandler.removeCallbacks(mExecCommit);
        boolean didSomething = false;
        while (!mPending.isEmpty()) {
            execute(mPending.remove(0));
            didSomething = true;
        }
        return didSomething;
    }

    /**
     * Commits are queued even after the state is saved; androidx throws IllegalStateException for
     * a commit made after onSaveInstanceState unless the state loss is allowed.
     */
    void enqueue(FragmentTransaction transaction) {
        mPending.add(transaction);
        mHandler.removeCallbacks(mExecCommit);
        mHandler.post(mExecCommit);
    }

    void execute(FragmentTransaction t) {
        for (FragmentTransaction.Op op : t.mOps) {
            Fragment f = op.fragment;
            switch (op.cmd) {
                case FragmentTransaction.OP_REPLACE:
                    for (Fragment old : new ArrayList<>(mActive)) {
                        if (old != f && old.mAdded && old.mContainerId == op.containerId) {
                            removeFragment(old, op.exitAnim);
                        }
                    }
                    // fall through: the new fragment is then added
                case FragmentTransaction.OP_ADD:
                    // Adding a fragment that is already held is silently skipped in this stub,
                    // whereas androidx throws IllegalStateException ("Fragment already added").
                    if (mActive.contains(f)) {
                        break;
                    }
                    f.mHost = host();
                    f.mContainerId = op.containerId;
                    f.mFragmentId = op.containerId;
                    if (op.tag != null) {
                        f.mTag = op.tag;
                    }
                    f.mAdded = true;
                    mActive.add(f);
                    boolean hadView = f.mView != null;
                    moveToState(f, mState);
                    if (!hadView && f.mView != null) {
                        animate(f.mView, op.enterAnim, false);
                    }
                    break;
                case FragmentTransaction.OP_REMOVE:
                    removeFragment(f, op.exitAnim);
                    break;
                case FragmentTransaction.OP_HIDE:
                case FragmentTransaction.OP_SHOW:
                    boolean hide = op.cmd == FragmentTransaction.OP_HIDE;
                    if (f.mHidden != hide) {
                        f.mHidden = hide;
                        if (f.mView != null) {
                            f.mView.setVisibility(hide ? View.GONE : View.VISIBLE);
                        }
                    }
                    break;
                case FragmentTransaction.OP_DETACH:
                case FragmentTransaction.OP_ATTACH:
                    boolean detach = op.cmd == FragmentTransaction.OP_DETACH;
                    if (f.mDetached != detach && mActive.contains(f)) {
                        f.mDetached = detach;
                        f.mAdded = !detach;
                        moveToState(f, mState);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void removeFragment(Fragment f, int exitAnim) {
        if (!mActive.remove(f)) {
            return;
        }
        f.mAdded = false;
        f.mDetached = false;
        if (f.mView != null) {
            animate(f.mView, exitAnim, true);
        }
        moveToState(f, Fragment.INITIALIZING);
    }

    /** Plays an animator resource on a fragment's view; a leaving view stays drawn until it ends. */
    private void animate(final View view, int animRes, boolean leaving) {
        if (animRes == 0) {
            return;
        }
        Animator animator = AnimatorInflater.loadAnimator(view.getContext(), animRes);
        animator.setTarget(view);
        if (leaving && view.getParent() instanceof ViewGroup) {
            final ViewGroup container = (ViewGroup) view.getParent();
            container.startViewTransition(view);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    container.endViewTransition(view);
                }
            });
        }
        animator.start();
    }

    /** The state of each fragment held here, as the host activity saves it for its re-creation. */
    ArrayList<Bundle> saveAllState() {
        executePendingTransactions();
        ArrayList<Bundle> states = new ArrayList<>();
        for (Fragment f : mActive) {
            // Only the class, ids, tag, arguments and flags go in, with no onSaveInstanceState
            // call and no view state. androidx saves both and hands them back as
            // savedInstanceState, which this stub always passes as null.
            Bundle state = new Bundle();
            state.putString("class", f.getClass().getName());
            state.putInt("id", f.mFragmentId);
            state.putInt("container", f.mContainerId);
            state.putString("tag", f.mTag);
            state.putBundle("arguments", f.mArguments);
            state.putBoolean("hidden", f.mHidden);
            state.putBoolean("detached", f.mDetached);
            states.add(state);
        }
        return states;
    }

    /** Makes the saved fragments again, to be found by tag or id and brought to the host's state. */
    void restoreAllState(ArrayList<Bundle> states) {
        for (Bundle state : states) {
            Fragment f = instantiate(host(), state.getString("class"));
            f.mFragmentId = state.getInt("id");
            f.mContainerId = state.getInt("container");
            f.mTag = state.getString("tag");
            f.mArguments = state.getBundle("arguments");
            f.mHidden = state.getBoolean("hidden");
            f.mDetached = state.getBoolean("detached");
            f.mAdded = !f.mDetached;
            mActive.add(f);
        }
    }

    private static Fragment instantiate(Context context, String className) {
        try {
            return (Fragment) Class.forName(className, false, context.getClassLoader())
                    .getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A failed instantiation throws IllegalStateException in this stub, whereas androidx
            // throws Fragment.InstantiationException.
            throw new IllegalStateException("Unable to instantiate fragment " + className, e);
        }
    }

    /** Moves every added fragment to the given state (called by the host activity or parent). */
    void dispatchState(int state) {
        mState = state;
        if (state > Fragment.INITIALIZING) {
            executePendingTransactions();
        }
        for (Fragment f : new ArrayList<>(mActive)) {
            moveToState(f, state);
        }
    }

    private void moveToState(Fragment f, int target) {
        if (f.mDetached) {
            target = Math.min(target, Fragment.CREATED);
        }
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mHost = host();
                    f.onAttach((Context) f.mHost);
                    if (mParent == null) {
                        f.mHost.onAttachFragment(f);
                    }
                    f.onCreate(null);
                    break;
                case Fragment.CREATED:
                    if (f.mView == null) {
                        ViewGroup container = findContainer(f);
                        f.performCreateView(container);
                        if (container != null && f.mView != null) {
                            container.addView(f.mView);
                        }
                    }
                    f.onActivityCreated(null);
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStart();
                    break;
                default:
                    f.onResume();
                    break;
            }
            f.mState++;
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchState(f.mState);
            }
        }
        while (f.mState > target) {
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchState(f.mState - 1);
            }
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onDestroyView();
                    if (f.mView != null && f.mView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) f.mView.getParent()).removeView(f.mView);
                    }
                    f.mView = null;
                    break;
                default:
                    f.onDestroy();
                    f.onDetach();
                    f.mHost = null;
                    break;
            }
            f.mState--;
        }
    }

    private ViewGroup findContainer(Fragment f) {
        if (f.mContainerId == 0) {
            return null;
        }
        View v = null;
        if (mParent == null) {
            v = mHost.findViewById(f.mContainerId);
        } else if (mParent.mView != null) {
            v = mParent.mView.findViewById(f.mContainerId);
        }
        if (!(v instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x"
                    + Integer.toHexString(f.mContainerId) + " for fragment " + f);
        }
        return (ViewGroup) v;
    }

    /** A {@code <fragment>} tag in a layout: the fragment is added here and its view returned. */
    View inflateFragment(View parent, Context context, AttributeSet attrs) {
        String className = attrs.getAttributeValue(ANDROID_NS, "name");
        if (className == null) {
            className = attrs.getAttributeValue(null, "class");
        }
        int id = attrs.getAttributeResourceValue(ANDROID_NS, "id", View.NO_ID);
        String tag = attrs.getAttributeValue(ANDROID_NS, "tag");
        // A fragment found again by id or tag is reused without complaint; androidx throws
        // IllegalArgumentException for a duplicate id or tag when that fragment already came from
        // another layout tag.
        Fragment f = id != View.NO_ID ? findFragmentById(id) : null;
        if (f == null && tag != null) {
            f = findFragmentByTag(tag);
        }
        if (f == null) {
            f = instantiate(context, className);
            f.mFragmentId = id;
            f.mTag = tag;
            f.mHost = host();
            f.mAdded = true;
            mActive.add(f);
        }
        if (f.mState < Fragment.CREATED) {
            moveToState(f, Fragment.CREATED);
        }
        if (f.mView == null) {
            f.performCreateView(parent instanceof ViewGroup ? (ViewGroup) parent : null);
        }
        moveToState(f, Math.max(mState, Fragment.CREATED));
        // If onCreateView returned null, this setId throws a NullPointerException; androidx throws
        // IllegalStateException saying the fragment did not create a view.
        if (id != View.NO_ID) {
            f.mView.setId(id);
        }
        if (tag != null && f.mView.getTag() == null) {
            f.mView.setTag(tag);
        }
        return f.mView;
    }
}
