package launcher.guide;

import androidx.fragment.app.Fragment;

import com.bellara.xallauncher.LauncherRootView;

/**
 * A fragment without a view that the launcher activity keeps (under the tag "ext") for the
 * launcher's extensions: it sees the activity's results and knows the launcher's root view.
 */
public class ExtensionFragment extends Fragment {
    private LauncherRootView rootView;

    public void setRootView(LauncherRootView rootView) {
        this.rootView = rootView;
    }
}
