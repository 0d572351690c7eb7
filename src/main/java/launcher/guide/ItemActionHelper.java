package launcher.guide;

import android.content.Intent;

import com.lanvavik.emo_launcher.R;
import com.bellara.xallauncher.CellLayout;
import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.LauncherModel;
import com.bellara.xallauncher.Workspace;

/**
 * Carries out an item action picked from a menu.
 */
public class ItemActionHelper {
    private final Launcher launcher;

    public ItemActionHelper(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * R.id.action_add_to_workspace_auto puts a shortcut of the item's app in the first free cell of
     * the home screen's pages (on a new page when they are full) and saves it.
     *
     * @return true when the action was carried out
     */
    public boolean performAction(LauncherItem item, int action) {
        if (action != R.id.action_add_to_workspace_auto) {
            return false;
        }
        Intent intent = null;
        if (item instanceof ComponentBadgeItem) {
            intent = ((ComponentBadgeItem) item).intent;
        } else if (item instanceof AppItemInfo) {
            intent = ((AppItemInfo) item).intent;
        }
        if (intent == null) {
            return false;
        }
        ComponentBadgeItem shortcut = new ComponentBadgeItem(item.getTitle(), new Intent(intent));
        shortcut.packageName = ((BadgeItem) item).packageName;
        shortcut.setDrawable(item.getDrawable());

        GridConfig grid = LauncherHolder.getInstance().getGridConfig();
        Workspace workspace = launcher.getWorkspace();
        long lastScreen = -1;
        for (int page = 0; page < workspace.getPageCount(); page++) {
            long screenId = workspace.getScreenIdForPageIndex(page);
            if (screenId < 0 || !(workspace.getPageAt(page) instanceof CellLayout)) {
                continue;
            }
            lastScreen = Math.max(lastScreen, screenId);
            CellLayout layout = (CellLayout) workspace.getPageAt(page);
            for (int cell = 0; cell < grid.numColumns * grid.numRows; cell++) {
                if (layout.getChildAt(cell % grid.numColumns, cell / grid.numColumns) == null) {
                    launcher.addItemToScreen(shortcut, LauncherModel.CONTAINER_DESKTOP, screenId, -1, cell);
                    return true;
                }
            }
        }
        launcher.addItemToScreen(shortcut, LauncherModel.CONTAINER_DESKTOP, lastScreen + 1, -1, 0);
        return true;
    }
}
