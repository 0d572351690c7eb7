/*
 * Decides whether and when the rating dialog may appear, and shows it. checkRateDialogOnStart
 * checks the time since install. shouldShowRateDialog applies the package blacklist, the satisfied
 * flag and per-source show-once counters. showRateDialog builds the dialog, wires the show and
 * dismiss listeners, and takes slot 1 from DefaultLauncherManager2 before showing. The show-once
 * counters are written only when the dialog actually appears.
 */
package launcher.guide;

import android.content.Context;
import android.content.DialogInterface;

import com.bellara.project_xal.launcher.core.LauncherApplication;

public class RateDialogHelper {

    public static boolean shouldShowRateDialog(Context context, int source) {
        String pkgName = PackageHelper.getTargetPackage(context);
        boolean isEnabled = ShowRules.isAllowed(pkgName);
        if (!isEnabled) {
            return false;
        }
        // Source 2 skips the satisfied flag and the once-only limits; only the blacklist applies
        // to it.
        if (source == 2) {
            return true;
        }
        boolean has_rated = PrefUtils.getBoolean(context, "l_core_sp", "s_k_five_star_evaluate_user_has_satisfy", false);
        if (has_rated) {
            return false;
        }
        // Sources 1 and 3 are each allowed once, tracked by their own counter. Any other source is
        // allowed every time.
        switch (source) {
            case 1:
                boolean home_rated = PrefUtils.getInt(context,
                        "l_core_sp", "s_k_five_star_evaluate_from_main_screen_has_show_done", 0) >= 1;
                return !home_rated;

            case 3:
                return PrefUtils.getInt(context, "l_core_sp", "s_k_five_star_evaluate_from_set_theme_has_show_done", 0) < 1;

            default:
                return true;
        }
    }

    public static void showRateDialog(final Context context, final int source) {
        if (!shouldShowRateDialog(context, source)) {
            return;
        }

        final FiveStarRateDialog dialog = new FiveStarRateDialog(context, source);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                dialog.release();
                ViewReleaseUtils.dismissDialog(dialog);

                // Gives back the slot taken by tryAcquire(1) below.
                DefaultLauncherManager2.getInstance().release(1);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                // Marking happens on show, not on construction, so a dialog that never appears
                // keeps its source eligible.
                markShown(context, source);
                ReportEventBuilder.forShow("rate_us_dialog").setFrom(RateSourceNames.getSourceName(source)).send();
            }
        });

        // If the slot cannot be taken, the call returns silently and the built dialog is never
        // shown.
        if (!DefaultLauncherManager2.getInstance().tryAcquire(1)) {
            return;
        }

        DialogUtils.show(dialog);

    }

    /**
     * Only sources 1 and 3 are recorded, which matches the checks in shouldShowRateDialog.
     */
    private static void markShown(Context context, int source) {
        switch (source) {
            case 1:
                PrefUtils.putInt(context, "l_core_sp", "s_k_five_star_evaluate_from_main_screen_has_show_done", 1);
                break;

            case 3:
                PrefUtils.putInt(context, "l_core_sp", "s_k_five_star_evaluate_from_set_theme_has_show_done", 1);
                break;
        }
    }

    public static void checkRateDialogOnStart(Context context) {
        long installTime = LauncherApplication.getInstallTime();
        long now = System.currentTimeMillis();
        long sub = now - installTime;
        long showInterval = ShowRules.getShowIntervalMillis();
        // Example with the default 4-hour interval: 3 hours after install nothing is shown, while
        // 5 hours after the dialog may show. A zero or negative difference, such as a clock set
        // before the install time, also counts as due.
        boolean isOk = sub >= showInterval || sub <= 0;
        if (!isOk) {
            return;
        }
        // Source 1 is reported as the main screen.
        showRateDialog(context, 1);
    }
}
