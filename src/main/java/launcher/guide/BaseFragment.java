package launcher.guide;

import androidx.fragment.app.Fragment;

/**
 * Base of the market's plain (not lazily loaded) fragments.
 */
public class BaseFragment extends Fragment {
}
