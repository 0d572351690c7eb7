package launcher.guide;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellara.project_xal.launcher.base.XalLauncherModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide launcher state shared by the screens: the workspace grid and the launcher's event
 * bus.
 */
public class LauncherHolder {
    private static final int DEFAULT_ROWS = 5;
    private static final int DEFAULT_COLUMNS = 4;

    private static LauncherHolder instance;

    private GridConfig gridConfig;
    private XalLauncherModel model;

    public static synchronized LauncherHolder getInstance() {
        if (instance == null) {
            instance = new LauncherHolder();
        }
        return instance;
    }

    private LauncherHolder() {
    }

    /**
     * The grid as last saved by GridResizer, 5 rows by 4 columns until one is saved.
     */
    public synchronized GridConfig getGridConfig() {
        if (gridConfig == null) {
            SharedPreferences prefs = AppContextHolder.getContext()
                    .getSharedPreferences(GridResizer.PREFS_NAME, Context.MODE_PRIVATE);
            gridConfig = new GridConfig(prefs.getInt(GridResizer.KEY_ROWS, DEFAULT_ROWS),
                    prefs.getInt(GridResizer.KEY_COLUMNS, DEFAULT_COLUMNS));
        }
        return gridConfig;
    }

    /**
     * Applies a grid size that GridResizer has saved.
     */
    public synchronized void updateGrid(int rows, int columns) {
        GridConfig config = getGridConfig();
        config.numRows = rows;
        config.numColumns = columns;
    }

    /**
     * The bus that LauncherEvent is posted on.
     */
    public EventBus getEventBus() {
        return StatisticsLogger.get(1010000);
    }

    /**
     * The launcher's model of apps and home screen items, made on first use.
     */
    public synchronized XalLauncherModel getModel() {
        if (model == null) {
            model = new XalLauncherModel(AppContextHolder.getContext());
        }
        return model;
    }
}
