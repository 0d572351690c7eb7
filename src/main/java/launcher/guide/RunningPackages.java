/*
 * Collects the package names of every running process the ActivityManager reports, or an empty set
 * when it reports none.
 */
package launcher.guide;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The packages that have a process running, as far as the system tells this app.
 */
public class RunningPackages {

    public static Set<String> getRunningPackages(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes =
                am != null ? am.getRunningAppProcesses() : null;
        if (processes == null) {
            return Collections.emptySet();
        }
        // A process can host several packages and a package can run in several processes; the set
        // keeps each name once, in first-seen order.
        Set<String> packages = new LinkedHashSet<>();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList != null) {
                Collections.addAll(packages, process.pkgList);
            }
        }
        return packages;
    }
}
