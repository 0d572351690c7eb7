package launcher.guide;

import com.bellara.xallauncher.Launcher;

/**
 * Defines a type that is bound to a launcher.
 */
public interface LauncherAware {
    /**
     * Implementers receive the launcher they are bound to.
     */
    void setLauncher(Launcher launcher);
}
