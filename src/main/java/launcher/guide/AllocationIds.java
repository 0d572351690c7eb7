package launcher.guide;

/**
 * The launcher's built-in entries are known by negative allocation ids (see ShortcutRegistry):
 * shortcuts from -42 to -11, and the clock widget at -36.
 */
public class AllocationIds {
    private static final String LAUNCHER_ACTIVITY = "com.bellara.project_xal.launcher.LauncherActivity";

    public static boolean isBuiltinWidget(int allocationId) {
        return allocationId == -36;
    }

    public static boolean isBuiltinShortcut(int allocationId) {
        return allocationId >= -42 && allocationId <= -11 && !isBuiltinWidget(allocationId);
    }

    /**
     * The launcher activity that opens the entry; entries without a screen of their own open in the
     * launcher, which routes the entry's URI.
     */
    public static String getComponentClassName(int allocationId) {
        switch (allocationId) {
            case -11:
                return "com.bellara.project_xal.launcher.settings.main.XalSettingsActivity";
            case -30:
                return "com.velsania.incubator.news.home.activity.HomeActivity";
            case -31:
                return "com.bellara.project_xal.launcher.settings.feedback.FeedbackActivity";
            case -32:
            case -33:
            case -41:
                return "com.elbelix.customize.activity.ThemeMainActivity";
            case -34:
                return "com.pribetix.refactor.market.modules.main.AppPlusMainActivity";
            case -35:
                return "com.bellara.project_xal.launcher.performance.turbine.BoosterTurbineActivity";
            case -42:
                return "com.taldario.lib.emoji.EmojiActivity";
            default:
                return LAUNCHER_ACTIVITY;
        }
    }
}
