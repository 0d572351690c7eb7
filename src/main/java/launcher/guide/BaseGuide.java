/*
 * Turns launcher lifecycle and state notifications into per-screen enter and exit hooks for
 * guides. Each instance adds itself to the LauncherEventDispatcher singleton when it is built and
 * stays there until unregister is called. Launcher and workspace state changes are compared with
 * cached previous states. Subclasses therefore get a changed flag, enter hooks for the new state
 * and exit hooks for the old one. Every hook defaults to an empty body, so subclasses override
 * only what they need.
 */
package launcher.guide;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.bellara.project_xal.launcher.base.cell.AbsChessView;
import com.bellara.project_xal.launcher.guide.function.LauncherGuideController;
import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.Workspace;

@SuppressLint("LongLogTag")
public abstract class BaseGuide implements LauncherEventListener {

    /**
     * 控制器
     */
    protected LauncherGuideController controller;

    /**
     * Null until the first onResume or onLauncherStateChanged, so a first non-null state counts as
     * changed and no exit hook matches.
     */
    private Launcher.State lastLauncherState;

    /**
     * 上一次的桌面状态
     */
    private Workspace.State lastWorkspaceState;

    public BaseGuide(LauncherGuideController controller) {
        // The dispatcher holds this object from construction; unregister must be called to drop
        // it.
        LauncherEventDispatcher.getInstance().addListener(this);
        this.controller = controller;
    }

    public void unregister() {
        LauncherEventDispatcher.getInstance().removeListener(this);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
        // Without this refresh, the workspace-or-widgets choice in onEnterState would use the
        // state cached before the pause.
        lastWorkspaceState = getWorkspaceState();
        onEnterState(getLauncherState());

        lastLauncherState = getLauncherState();
        lastWorkspaceState = getWorkspaceState();
    }

    @Override
    public void onPause() {
    }

    @Override
    public final void onLauncherStateChanged(Launcher.State newState) {
        // Order matters: enter hooks run before onLeaveState, which still sees the old cached
        // state, and the cache is updated last. Updating it earlier would suppress every exit
        // hook. Enter hooks run even when the state repeats, e.g. a second WORKSPACE notification
        // with a NORMAL workspace calls onWorkspaceEnter again while hasChanged is false.
        onLauncherStateChange(newState, lastLauncherState != newState);
        onEnterState(newState);
        onLeaveState(newState);
        lastLauncherState = newState;
    }

    /**
     * Only APPS, GLOBAL_SEARCH, FOLDER and WIDGETS have exit hooks; leaving WORKSPACE calls
     * nothing.
     */
    private void onLeaveState(Launcher.State newState) {
        if (newState != lastLauncherState) {
            if (lastLauncherState == Launcher.State.APPS) {
                onAppsExit();
            } else if (lastLauncherState == Launcher.State.GLOBAL_SEARCH) {
                onGlobalSearchExit();
            } else if (lastLauncherState == Launcher.State.FOLDER) {
                onFolderExit();
            } else if (lastLauncherState == Launcher.State.WIDGETS) {
                onWidgetsExit();
            }
        }
    }

    private void onEnterState(Launcher.State newState) {
        if (newState == Launcher.State.WORKSPACE) {
            // Uses the cached workspace state. On resume it is recorded before this is called.
            if (lastWorkspaceState == Workspace.State.NORMAL) {
                // A NORMAL workspace counts as leaving the widgets screen, so onWidgetsExit runs
                // before onWorkspaceEnter even if widgets were never entered.
                onWidgetsExit();
                onWorkspaceEnter();
            } else {
                onWidgetsEnter();
            }
        } else if (newState == Launcher.State.APPS) {
            onAppsEnter();
        } else if (newState == Launcher.State.GLOBAL_SEARCH) {
            onGlobalSearchEnter();
        } else if (newState == Launcher.State.FOLDER) {
            onFolderEnter();
        } else if (newState == Launcher.State.WIDGETS) {
            onWidgetsEnter();
        }
    }

    @Override
    public final void onWorkspaceChanged(Workspace.State newState) {
        // Only the subclass hook runs here. A workspace-only change does not call onEnterState.
        onWorkspaceStateChange(newState, getLastWorkspaceState() != newState);
        lastWorkspaceState = newState;
    }

    @Override
    public void onPageSelected(int newPageIndex) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onIntentResult(Intent intent) {
    }

    @Override
    public void onViewAttached(View view) {
    }

    @Override
    public void onCellUpdated(AbsChessView absChessView, boolean hasNewNoticeFlag) {

    }

    @Override
    public void onStartGuide() {
    }

    protected int getCurrentScreen() {
        return controller.getCurrentPage();
    }

    protected int getTargetScreen() {
        return controller.getDefaultPageIndex();
    }

    protected boolean isAnimating() {
        return controller.isWorkspaceAnimating();
    }

    protected Launcher.State getLauncherState() {
        return controller.getLauncherState();
    }

    protected Workspace.State getLastWorkspaceState() {
        return lastWorkspaceState;
    }

    protected Workspace.State getWorkspaceState() {
        return controller.getWorkspaceState();
    }

    public void onLauncherStateChange(Launcher.State newState, boolean hasChanged) {
    }

    public void onWorkspaceStateChange(Workspace.State newState, boolean hasChanged) {
    }

    @Override
    public void onEnter() {

    }

    protected void handleEvent(LauncherEvent event) {

    }

    protected void onWorkspaceEnter() {

    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onDragStart() {

    }

    @Override
    public void onDragEnd() {

    }

    protected void onAppsEnter() {

    }

    protected void onAppsExit() {

    }

    protected void onGlobalSearchEnter() {

    }

    protected void onGlobalSearchExit() {

    }

    protected void onFolderEnter() {

    }

    protected void onFolderExit() {

    }

    protected void onWidgetsEnter() {

    }

    protected void onWidgetsExit() {

    }

    public final void dispatchEvent(LauncherEvent e) {
        handleEvent(e);
    }
}
