package launcher.guide;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * One step of the guide flow, with its fragment and its enter and exit animators.
 */
public abstract class GuidePage implements Serializable {

    public abstract Fragment createFragment();

    /**
     * @return whether this page is shown in the guide flow
     */
    public abstract boolean shouldShow();

    public abstract int getEnterAnim();

    public abstract int getExitAnim();

}
