package launcher.guide;

import com.bellara.xallauncher.Launcher;

/**
 * The launcher's global search as the activity sees it: shown while the launcher is in the
 * GLOBAL_SEARCH state; hiding it returns to the workspace and tells the search entry's listeners.
 */
public class SearchController {
    private final Launcher launcher;

    public SearchController(Launcher launcher) {
        this.launcher = launcher;
    }

    public boolean isShowing() {
        return launcher.getState() == Launcher.State.GLOBAL_SEARCH;
    }

    public void hide() {
        if (!isShowing()) {
            return;
        }
        launcher.showWorkspace(true);
        SearchEntryRegistry.getInstance().notifySearchClosed(true);
    }
}
