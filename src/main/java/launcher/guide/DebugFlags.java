package launcher.guide;

/**
 * Switches for debugging only; all off in a release.
 */
public class DebugFlags {

    /**
     * Records this launcher as the chosen home through hidden APIs before prompting
     * (DefaultLauncherManager.promptIfNeeded).
     */
    public static boolean forceSetDefault = false;

    /**
     * The default-launcher guide window animates its steps at once instead of waiting for the
     * system chooser (GuideWindow.show).
     */
    public static boolean showGuideDirectly = false;

    /**
     * The guide windows check whether this launcher is already the default one and then show the
     * compact guide.
     */
    public static boolean checkDefaultLauncher = false;
}
