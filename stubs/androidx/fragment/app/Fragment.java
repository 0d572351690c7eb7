/*
 * Stand-in for androidx.fragment's Fragment (an AAR that Maven can't put on the class path): only
 * the members this project calls. Its FragmentManager drives the lifecycle callbacks below.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int mState = INITIALIZING;
    FragmentActivity mHost;
    FragmentManager mChildFragmentManager;
    Bundle mArguments;
    View mView;
    int mContainerId;
    int mFragmentId;
    String mTag;
    boolean mAdded;
    boolean mHidden;
    boolean mDetached;
    boolean mUserVisibleHint = true;
    boolean mMenuVisible = true;

    public Fragment() {
    }

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public final Resources getResources() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return mHost.getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public View getView() {
        return mView;
    }

    public final boolean isAdded() {
        return mHost != null && mAdded;
    }

    public final boolean isResumed() {
        return mState >= RESUMED;
    }

    /**
     * The child manager is made even before the fragment is attached, starting at the fragment's
     * current state; androidx throws IllegalStateException when the fragment has no host yet.
     */
    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(null, this);
            mChildFragmentManager.mState = mState;
        }
        return mChildFragmentManager;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
    }

    public void setMenuVisibility(boolean menuVisible) {
        mMenuVisible = menuVisible;
    }

    /**
     * There is no attached check here, so with no host this call fails with a
     * NullPointerException; androidx throws IllegalStateException saying the fragment is not
     * attached.
     */
    public void startActivity(Intent intent) {
        mHost.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        mHost.startActivityFromFragment(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        mHost.requestPermissionsFromFragment(this, permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onAttach(Context context) {
        if (mHost != null) {
            onAttach((Activity) mHost);
        }
    }

    @Deprecated
    public void onAttach(Activity activity) {
    }

    /**
     * Overrides may skip the super call in this stub, whereas androidx's Fragment throws
     * SuperNotCalledException when lifecycle callbacks such as onCreate, onStart or onStop skip
     * it.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    /** Builds the view into (but does not add it to) the container, as onCreateView asks. */
    void performCreateView(ViewGroup container) {
        mView = onCreateView(LayoutInflater.from(mHost), container, null);
        if (mView != null) {
            if (mHidden) {
                mView.setVisibility(View.GONE);
            }
            onViewCreated(mView, null);
        }
    }
}
