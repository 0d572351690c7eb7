/*
 * Stand-in for androidx.fragment's FragmentActivity (an AAR that Maven can't put on the class path):
 * only the members this project calls. It forwards its lifecycle to its FragmentManager, inflates
 * {@code <fragment>} layout tags, routes activity and permission results back to fragments, and
 * saves its fragments with its state so that a re-created activity gets them again.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

public class FragmentActivity extends Activity {
    private static final String FRAGMENTS_TAG = "android:support:fragments";
    private final FragmentManager mFragments = new FragmentManager(this, null);
    /**
     * These pending requests are not saved with the activity's state. A result that arrives after
     * re-creation therefore finds no fragment and is dropped, whereas androidx saves them and
     * delivers the result to the re-made fragment.
     */
    private final SparseArray<Fragment> mRequests = new SparseArray<>();
    private int mNextRequestIndex;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    public void onAttachFragment(Fragment fragment) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(FRAGMENTS_TAG)) {
            mFragments.restoreAllState(savedInstanceState.getParcelableArrayList(FRAGMENTS_TAG));
        }
        mFragments.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(FRAGMENTS_TAG, mFragments.saveAllState());
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if ("fragment".equals(name)) {
            return mFragments.inflateFragment(parent, context, attrs);
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.dispatchState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatchState(Fragment.INITIALIZING);
    }

    /** Request codes from a fragment carry (index + 1) in their upper 16 bits. */
    private int fragmentRequestCode(Fragment fragment, int requestCode) {
        int index = mNextRequestIndex++;
        mRequests.put(index, fragment);
        return ((index + 1) << 16) + (requestCode & 0xffff);
    }

    private Fragment takeRequestFragment(int requestCode) {
        int index = (requestCode >> 16) - 1;
        Fragment fragment = mRequests.get(index);
        mRequests.remove(index);
        return fragment;
    }

    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        startActivityForResult(intent,
                requestCode == -1 ? -1 : fragmentRequestCode(fragment, requestCode));
    }

    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        requestPermissions(permissions, fragmentRequestCode(fragment, requestCode));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode >> 16) > 0) {
            Fragment fragment = takeRequestFragment(requestCode);
            if (fragment != null) {
                fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if ((requestCode >> 16) > 0) {
            Fragment fragment = takeRequestFragment(requestCode);
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
