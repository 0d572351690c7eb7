package launcher.guide;

import android.content.Context;

import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.Workspace;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The launcher's current state, the workspace's current state and a set of state flags, shared by
 * the touch handlers.
 */
public class LauncherStateManager {
    private static LauncherStateManager instance;

    public final AtomicReference<Launcher.State> launcherState =
            new AtomicReference<>(Launcher.State.WORKSPACE);
    public final AtomicReference<Workspace.State> workspaceState =
            new AtomicReference<>(Workspace.State.NORMAL);
    public final Flags flags = new Flags();

    /**
     * Only the first caller's context matters; the manager keeps none.
     */
    public static synchronized LauncherStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new LauncherStateManager();
        }
        return instance;
    }

    private LauncherStateManager() {
    }

    public static class Flags {
        private int value;

        public boolean isSet(int flag) {
            return (value & flag) != 0;
        }
    }
}
