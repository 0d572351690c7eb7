/*
 * Four callbacks, each given the Launcher instance. Open and close add flags for first creation,
 * saved state and destruction, and progress reports a float value.
 */
package launcher.guide;

import android.os.Bundle;

import com.bellara.xallauncher.Launcher;

/**
 * Told about the launcher opening, closing and moving between states.
 */
public interface LauncherTransitionListener {
    void onLauncherProgress(Launcher launcher, float progress);

    void onLauncherStateChanged(Launcher launcher, boolean opening, boolean launcherVisible);

    void onLauncherOpen(Launcher launcher, boolean opening, boolean firstCreate, Bundle savedInstanceState);

    void onLauncherClose(Launcher launcher, boolean closing, boolean destroy);
}
