package launcher.guide;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The workspace grid sizes the launcher settings offer to restore, as {rows, columns} (the order
 * LauncherHolder.updateGrid and the grid-size event use).
 */
public class GridSizeHelper {

    /**
     * The grid the user has chosen (saved by GridResizer), or null when none is saved or it is
     * the default grid, so there is nothing to restore.
     */
    public static int[] getSavedGridSize() {
        SharedPreferences prefs = AppContextHolder.getContext()
                .getSharedPreferences(GridResizer.PREFS_NAME, Context.MODE_PRIVATE);
        if (!prefs.contains(GridResizer.KEY_ROWS) || !prefs.contains(GridResizer.KEY_COLUMNS)) {
            return null;
        }
        int rows = prefs.getInt(GridResizer.KEY_ROWS, LauncherHolder.DEFAULT_ROWS);
        int columns = prefs.getInt(GridResizer.KEY_COLUMNS, LauncherHolder.DEFAULT_COLUMNS);
        if (rows == LauncherHolder.DEFAULT_ROWS && columns == LauncherHolder.DEFAULT_COLUMNS) {
            return null;
        }
        return new int[]{rows, columns};
    }

    /**
     * The launcher's default grid.
     */
    public static int[] getRestoreGridSize() {
        return new int[]{LauncherHolder.DEFAULT_ROWS, LauncherHolder.DEFAULT_COLUMNS};
    }
}
