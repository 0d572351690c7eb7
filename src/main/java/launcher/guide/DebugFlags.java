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
}
