package launcher.guide;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellara.project_xal.launcher.base.XalLauncherModel;
import com.bellara.xallauncher.Launcher;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide launcher state shared by the screens: the workspace grid and the launcher's event
 * bus.
 */
public class LauncherHolder {
    static final int DEFAULT_ROWS = 5;
    static final int DEFAULT_COLUMNS = 4;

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
     * Makes the holder at application start.
     */
    public static void init(Context context) {
        getInstance();
    }

    /**
     * Once the modules are up, the launcher's model is made so it is ready when the home screen
     * opens.
     */
    public static void start() {
        getInstance().getModel();
    }

    /**
     * The grid as last saved by GridResizer, 5 rows by 4 columns until one is saved.
     */
    public synchronized GridConfig getGridConfig() {
        if (gridConfig == null) {
            SharedPreferences prefs = AppContextHolder.getContext()
                    .getSharedPreferences(GridResizer.PREFS_NAME, Context.MODE_PRIVATE);
            gridConfig = new LauncherSettingsHolder(AppContextHolder.getContext(),
                    prefs.getInt(GridResizer.KEY_ROWS, DEFAULT_ROWS),
                    prefs.getInt(GridResizer.KEY_COLUMNS, DEFAULT_COLUMNS));
            profileGrid = new int[]{gridConfig.numRows, gridConfig.numColumns};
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

    /**
     * Keeps the update package the server's update service downloads.
     */
    public UpdateManager getUpdateManager() {
        return UpdateManager.getInstance();
    }

    private DragHintHelper dragHintHelper;

    /**
     * The drag hint of the workspace and folders, made on first use.
     */
    public synchronized DragHintHelper getDragHintHelper() {
        if (dragHintHelper == null) {
            dragHintHelper = new DragHintHelper();
        }
        return dragHintHelper;
    }

    private IconLoader iconLoader;
    private ActionHandler gestureConfig;
    private WeakReference<Launcher> launcher;
    private int[] profileGrid;

    /**
     * The grid settings with the metrics made from them; the same object as getGridConfig().
     */
    public LauncherSettingsHolder getSettings() {
        return (LauncherSettingsHolder) getGridConfig();
    }

    /**
     * Whether the grid changed since it was read or since the last time this was asked.
     */
    public synchronized boolean isProfileChanged() {
        GridConfig grid = getGridConfig();
        int[] current = {grid.numRows, grid.numColumns};
        boolean changed = profileGrid[0] != current[0] || profileGrid[1] != current[1];
        profileGrid = current;
        return changed;
    }

    /**
     * The loader of app icons and labels, made on first use.
     */
    public synchronized IconLoader getIconLoader() {
        if (iconLoader == null) {
            iconLoader = new IconLoader(AppContextHolder.getContext(), getSettings());
        }
        return iconLoader;
    }

    /**
     * What the workspace's swipes and double taps do, as chosen in the launcher settings.
     */
    public synchronized ActionHandler getGestureConfig() {
        if (gestureConfig == null) {
            gestureConfig = new GestureConfig(AppContextHolder.getContext());
        }
        return gestureConfig;
    }

    /**
     * The launcher activity that is showing, or null.
     */
    public Launcher getLauncher() {
        return launcher != null ? launcher.get() : null;
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = new WeakReference<>(launcher);
    }
}
