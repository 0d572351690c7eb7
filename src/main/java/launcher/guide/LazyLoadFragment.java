package launcher.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Builds page content only after the fragment has both a view and a visible hint, whichever comes
 * last.
 */
public class LazyLoadFragment extends Fragment {
    private boolean pendingVisible = false;
    protected boolean userVisible;
    protected FrameLayout rootView;
    protected LayoutInflater inflater;

    private boolean viewInitialized = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Remembers a visible hint that arrives before onCreateView, so content is built once
            // the view is inflated.
            pendingVisible = true;
            initViewOnce();
            userVisible = true;
            onUserVisible();
        } else {
            pendingVisible = false;
            userVisible = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The layout's root must be a FrameLayout, or this cast throws.
        rootView = (FrameLayout) inflater.inflate(AppResources.layouts.theme_root_fragment_view, container, false);
        // Handles the case where the hint came first. When the view already exists,
        // setUserVisibleHint builds the content instead.
        if (pendingVisible) {
            initViewOnce();
        }
        return rootView;
    }


    protected void onUserVisible() {

    }

    // Builds the content only once, after the view exists and the page became visible
    private void initViewOnce() {
        if (viewInitialized) return;
        if (rootView == null || inflater == null) return;
        // The flag is set only after the hook returns, so an exception in onLazyViewCreated leaves
        // it unset and a later call retries.
        onLazyViewCreated(rootView);
        viewInitialized = true;
    }

    protected void onLazyViewCreated(FrameLayout root) {

    }
}
