package launcher.guide;

import android.os.SystemClock;
import android.view.View;

import com.bellara.project_xal.launcher.base.cell.AbsChessView;
import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.Workspace;

/**
 * The launcher's usage statistics, fed by LauncherEventDispatcher before its listeners: how long
 * the launcher stays in front, the states it moves through and the items tapped on it.
 */
public class LauncherStatsManager {
    private static LauncherStatsManager instance;

    private long resumeTime;
    private Launcher.State launcherState = Launcher.State.WORKSPACE;
    private Workspace.State workspaceState = Workspace.State.NORMAL;

    public static synchronized LauncherStatsManager getInstance() {
        if (instance == null) {
            instance = new LauncherStatsManager();
        }
        return instance;
    }

    private LauncherStatsManager() {
    }

    public void onResume() {
        resumeTime = SystemClock.elapsedRealtime();
    }

    /**
     * Reports the whole seconds the launcher was in front since the last resume.
     */
    public void onPause() {
        if (resumeTime == 0) {
            return;
        }
        long seconds = (SystemClock.elapsedRealtime() - resumeTime) / 1000;
        resumeTime = 0;
        StatsReporter.report("launcher_session", launcherState.name(), String.valueOf(seconds));
    }

    public void onLauncherStateChanged(Launcher.State state) {
        if (state != launcherState) {
            StatsReporter.report("launcher_state", launcherState.name(), state.name());
            launcherState = state;
        }
    }

    public void onWorkspaceChanged(Workspace.State state) {
        if (state != workspaceState) {
            StatsReporter.report("workspace_state", workspaceState.name(), state.name());
            workspaceState = state;
        }
    }

    /**
     * The time on each page is reported by the launcher activity itself.
     */
    public void onPageSelected(int currentPage) {
    }

    /**
     * Badge changes are not counted.
     */
    public void onCellUpdated(AbsChessView view, boolean updateCount) {
    }

    /**
     * A tap on a launcher item: its title, with the state it was tapped in.
     */
    public void onViewAttached(View view) {
        Object tag = view.getTag();
        if (tag instanceof LauncherItem) {
            CharSequence title = ((LauncherItem) tag).getTitle();
            StatsReporter.report("item_click", launcherState.name(),
                    title != null ? title.toString() : "");
        }
    }
}
