/*
 * Shows a guide only while the launcher is in the WORKSPACE state with a NORMAL workspace, and
 * hides it when either state moves away. Subclasses supply showGuide and hideGuide. tryShowGuide
 * gates showing on both states, and dismissGuide simply calls hideGuide.
 */
package launcher.guide;

import com.bellara.project_xal.launcher.guide.function.LauncherGuideController;
import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.Workspace;

public abstract class WorkspaceGuideBase extends BaseGuide {

    public WorkspaceGuideBase(LauncherGuideController controller) {
        super(controller);
    }

    @Override
    public void onLauncherStateChange(Launcher.State newState, boolean changed) {
        // Hides only on an actual change away from WORKSPACE; repeated notifications of the same
        // state are ignored.
        if (newState != Launcher.State.WORKSPACE && changed) {
            dismissGuide();
        }
    }

    @Override
    public void onWorkspaceStateChange(Workspace.State newState, boolean changed) {
        if (newState != Workspace.State.NORMAL && changed) {
            dismissGuide();
        }
    }

    @Override
    public void onIdle() {
        super.onIdle();
        // A locked launcher hides the guide each time idle is reported.
        if (controller.isLauncherLocked()) {
            dismissGuide();
        }
    }

    @Override
    protected void onWorkspaceEnter() {
        super.onWorkspaceEnter();
        tryShowGuide();
    }

    @Override
    public void onEnter() {
        super.onEnter();
        tryShowGuide();
    }

    @Override
    public void onDragEnd() {
        super.onDragEnd();
        // Ending a drag hides the guide, while starting one tries to show it.
        dismissGuide();
    }

    @Override
    public void onDragStart() {
        super.onDragStart();
        tryShowGuide();
    }

    @Override
    protected void handleEvent(LauncherEvent event) {
        super.handleEvent(event);

        // Events of this type retry showing through the same state gate.
        if (event.type == 1010008) {
            tryShowGuide();
            return;
        }
    }

    protected final void tryShowGuide() {
        Launcher.State currentLauncherState = getLauncherState();
        if (currentLauncherState != Launcher.State.WORKSPACE) {
            return;
        }

        Workspace.State currentWorkspaceState = getWorkspaceState();
        if (currentWorkspaceState != Workspace.State.NORMAL) {
            return;
        }

        showGuide();
    }

    protected final void dismissGuide() {
        hideGuide();
    }

    protected abstract void showGuide();

    protected abstract void hideGuide();
}
