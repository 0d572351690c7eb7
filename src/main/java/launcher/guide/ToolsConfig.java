package launcher.guide;

import android.graphics.drawable.Drawable;

/**
 * The tools notification's look from the current theme: its background, its text color and the
 * state of each switch.
 */
public class ToolsConfig {
    public Drawable background;
    /**
     * The label color; 0 when the theme sets none.
     */
    public int color;
    public ToolState cellular;
    public ToolState wifi;
    public ToolState torch;
    public ToolState boost;
    public ToolState search;
    public ToolState cpu;
    public ToolState cleaner;
    public ToolState battery;
}
