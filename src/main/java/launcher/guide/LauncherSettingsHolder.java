package launcher.guide;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * The launcher's grid settings (the workspace rows and columns, the dock's icon count, the icon
 * density) and the grid metrics made from them for the current screen.
 */
public class LauncherSettingsHolder extends GridConfig {
    public int numDockIcons;
    /**
     * The density app icons are loaded at.
     */
    public int iconDensity;
    private boolean enabled;
    private GridLayoutMetrics gridMetrics;
    private int metricsRows;

    public LauncherSettingsHolder(Context context, int numRows, int numColumns) {
        super(numRows, numColumns);
        numDockIcons = numColumns;
        iconDensity = context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * The metrics of the screen's current size and orientation for the current grid; made again
     * when the screen or the grid has changed since they were made.
     */
    public synchronized GridLayoutMetrics getGridMetrics() {
        Context context = AppContextHolder.getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        boolean landscape = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        if (gridMetrics == null || gridMetrics.widthPx != width || gridMetrics.heightPx != height
                || numDockIcons != numColumns || metricsRows != numRows) {
            numDockIcons = numColumns;
            metricsRows = numRows;
            int small = Math.min(width, height);
            int large = Math.max(width, height);
            gridMetrics = new GridLayoutMetrics(context, this, new Point(small, small),
                    new Point(large, large), width, height, landscape);
            gridMetrics.applyDimensions(context.getResources(), width);
        }
        return gridMetrics;
    }

    /**
     * Whether the launcher may use the usage data it was granted (set when the first-run guide
     * completes).
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
