package launcher.guide;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the workspace grid size chosen in the settings.
 */
public class GridResizer {
    static final String PREFS_NAME = "l_core_sp";
    static final String KEY_ROWS = "s_k_grid_rows";
    static final String KEY_COLUMNS = "s_k_grid_columns";

    /**
     * Writes the new size synchronously, so it runs off the main thread. Returns whether it was
     * saved.
     */
    public static boolean resize(int rows, int columns) {
        SharedPreferences prefs = AppContextHolder.getContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.edit()
                .putInt(KEY_ROWS, rows)
                .putInt(KEY_COLUMNS, columns)
                .commit();
    }
}
