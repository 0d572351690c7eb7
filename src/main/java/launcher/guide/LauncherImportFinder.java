/*
 * Finds a supported launcher on the device and imports its home-screen layout through a matching
 * importer. A static table of LauncherProfile entries maps launcher packages to a favorites
 * content URI and an importer class. importLauncher tries the default launcher's package first,
 * then other home-activity packages with system apps first. For the matched profiles it builds
 * each importer by reflection and returns the first non-null result, stamped with the launcher's
 * package and, when known, its version. If nothing matches, or an exception escapes the import
 * loop, an empty result with an empty package name is returned.
 */
package launcher.guide;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.bellara.project_xal.launcher.Import.impoter.AndroidLauncherImporter;
import com.bellara.project_xal.launcher.Import.impoter.BaseLauncherImporter;
import com.bellara.project_xal.launcher.Import.impoter.HtcLauncherImporter;
import com.bellara.project_xal.launcher.Import.impoter.MiuiLauncherImporter;
import com.bellara.project_xal.launcher.Import.impoter.NexusLauncherImporter;
import com.bellara.project_xal.launcher.Import.impoter.SamsungLauncherImporter;
import com.bellara.project_xal.launcher.Import.impoter.TrebuchetLauncherImporter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import androidx.collection.ArraySet;

public class LauncherImportFinder {

    private static ArrayList<LauncherProfile> PROFILES = new ArrayList<>();
    /**
     * Package names of all profiles, filled once by the static block, for membership checks.
     */
    private static Set<String> SUPPORTED_PACKAGES = new ArraySet<>();

    static {
        // Profiles are tried in this order, from highest to lowest priority
        PROFILES.add(new LauncherProfile(
                "com.google.android.googlequicksearchbox",
                "content://com.google.android.launcher.settings/favorites",
                -1, -1, -1, -1,
                AndroidLauncherImporter.class));
        PROFILES.add(new LauncherProfile(
                "com.google.android.launcher",
                "content://com.google.android.launcher.settings/favorites",
                -1, -1, -1, -1,
                AndroidLauncherImporter.class));
        PROFILES.add(new LauncherProfile(
                "com.sec.android.app.launcher",
                "content://com.sec.android.app.launcher.settings/favorites",
                -1, -1, -1, -1,
                SamsungLauncherImporter.class));
        PROFILES.add(new LauncherProfile(
                "com.cyanogenmod.trebuchet",
                "content://com.android.launcher3.settings/favorites",
                -1, -1, -1, -1,
                TrebuchetLauncherImporter.class));
        PROFILES.add(new LauncherProfile(
                "com.miui.home",
                "content://com.miui.home.launcher.settings/favorites",
                -1, -1, -1, -1,
                MiuiLauncherImporter.class));
        PROFILES.add(new LauncherProfile(
                "com.google.android.apps.nexuslauncher",
                "content://com.google.android.apps.nexuslauncher.settings/favorites",
                -1, -1, -1, -1,
                NexusLauncherImporter.class));
        PROFILES.add(new LauncherProfile(
                "com.android.launcher3",
                "content://com.android.launcher3.settings/favorites",
                -1, -1, -1, -1,
                AndroidLauncherImporter.class));
        PROFILES.add(new LauncherProfile(
                "com.htc.launcher",
                "content://com.htc.launcher.settings/favorites",
                -1, -1, -1, -1,
                HtcLauncherImporter.class));

        // Built after the table is complete, so it covers every profile.
        for (LauncherProfile profile : PROFILES) {
            SUPPORTED_PACKAGES.add(profile.packageName);
        }
    }

    /**
     * Returns true if any package reported by RunningPackages is a supported launcher.
     */
    public static boolean isSupportedLauncherInstalled(Context context) {
        // Stops at the first running package that is in the set.
        for (String pkg : RunningPackages.getRunningPackages(context)) {
            if (SUPPORTED_PACKAGES.contains(pkg)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A fresh finder is made per call; it holds no instance state.
     */
    public static ImportResult importFromDefaultLauncher(Context context) {
        LauncherImportFinder impoter = new LauncherImportFinder();
        ImportResult result = impoter.importLauncher(context);
        return result;
    }

    /**
     * Collects, in table order, the profiles for packageName whose SDK bounds admit the device and
     * whose package-version bounds admit the installed version; -1 disables a bound. Returns null
     * rather than an empty list when none match, which importLauncher reads as a signal to try the
     * next package. Example: a profile with minSdkVersion 26 on SDK 24 fails the check and is
     * skipped.
     */
    private ArrayList<LauncherProfile> findProfiles(Context context, String packageName) {
        ArrayList<LauncherProfile> list = null;

        int sdkInt = Build.VERSION.SDK_INT;

        int size = PROFILES.size();
        for (int i = 0; i < size; i++) {
            LauncherProfile profile = PROFILES.get(i);
            if (TextUtils.equals(profile.packageName, packageName)
                    && (profile.minSdkVersion == -1 || sdkInt >= profile.minSdkVersion)
                    && (profile.maxSdkVersion == -1 || sdkInt <= profile.maxSdkVersion)) {
                int maxPackageVersion = profile.maxPackageVersion;
                int minPackageVersion = profile.minPackageVersion;
                // Package info is read only when a version bound is set; with every bound at -1,
                // as in the shown table, this block is skipped.
                if (maxPackageVersion != -1 || minPackageVersion != -1) {
                    try {
                        PackageInfo packageInfo = AppLocaleManager.getInstance(context).getPackageInfo(packageName, 0);
                        if (packageInfo != null) {
                            int versionCode = packageInfo.versionCode;
                            // Example: maxPackageVersion 500 with an installed versionCode of 501
                            // skips the profile.
                            if ((maxPackageVersion != -1 && versionCode > maxPackageVersion)
                                    || (minPackageVersion != -1 && versionCode < minPackageVersion)) {
                                continue;
                            }
                        } else {
                            // A version bound is set but no package info came back, so the profile
                            // is rejected.
                            continue;
                        }
                    } catch (Exception e) {
                        // version unknown: the profile is still accepted
                    }
                }
                // The list is created only on the first match, so no match leaves it null.
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(profile);
            }
        }

        return list;
    }

    private ImportResult importLauncher(Context context) {
        ArrayList<LauncherProfile> profiles = null;
        String defaultLauncherPackageName = DeviceUtils.getDefaultLauncherPackage(context);
        // An empty or null default package goes straight to the home-activity scan.
        if (!TextUtils.isEmpty(defaultLauncherPackageName)) {
            profiles = findProfiles(context, defaultLauncherPackageName);
        }

        // The home activities are scanned only when the default launcher yielded no profile.
        if (profiles == null) {
            List<ResolveInfo> homeActivities = DeviceUtils.getHomeActivities(context);
            if (homeActivities != null) {
                List<String> homePackageNames = new ArrayList<>(homeActivities.size());
                for (ResolveInfo ri : homeActivities) {
                    // Several home activities can share one package; each package is considered
                    // once.
                    if (!homePackageNames.contains(ri.activityInfo.packageName)) {
                        ApplicationInfo applicationInfo = null;
                        try {
                            applicationInfo = AppLocaleManager.getInstance(context).getApplicationInfo(ri.activityInfo.packageName, 0);
                        } catch (Exception e) {
                            // packages that cannot be resolved are skipped
                        }
                        if (applicationInfo != null) {
                            // System and updated-system launchers go to the front, so they are
                            // tried before user-installed ones; a later system package lands ahead
                            // of an earlier one. Packages whose info cannot be read are left out.
                            if ((applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
                                homePackageNames.add(0, ri.activityInfo.packageName);
                            } else {
                                homePackageNames.add(ri.activityInfo.packageName);
                            }
                        }
                    }
                }
                // Stops at the first package with any matching profile; the rest are not tried
                // even if that profile's import fails later.
                for (String pkg : homePackageNames) {
                    profiles = findProfiles(context, pkg);
                    if (profiles != null) {
                        break;
                    }
                }
            }
        }

        if (profiles != null) {
            try {
                // The event is reported once a profile list exists, before any importer runs.
                StatsReporter.report(33707381);

                int size = profiles.size();
                for (int i = 0; i < size; i++) {
                    LauncherProfile profile = profiles.get(i);
                    Class<? extends BaseLauncherImporter> importerCls = profile.importerClass;
                    // Each importer class must expose a public (Context, ImportSource)
                    // constructor; if the lookup throws, the outer catch abandons every remaining
                    // profile.
                    Constructor<? extends BaseLauncherImporter> ctor = importerCls.getConstructor(Context.class, ImportSource.class);
                    BaseLauncherImporter importer = ctor.newInstance(context, profile.createImportSource());
                    if (importer != null) {
                        ImportResult result = importer.loadAllItems();
                        // A null result moves on to the next profile for the same package.
                        if (result != null) {
                            result.packageName = profile.packageName;
                            try {
                                PackageInfo pkgInfo = AppLocaleManager.getInstance(context).getPackageInfo(result.packageName, 0);
                                // With package info, the version fields are filled and the result
                                // is returned. If the info is null, the result is dropped and the
                                // next profile is tried.
                                if (pkgInfo != null) {
                                    result.versionName = pkgInfo.versionName;
                                    result.versionCode = pkgInfo.versionCode;
                                    return result;
                                }
                            } catch (Exception e) {
                                // A failed version lookup still returns the result, with
                                // versionName null and versionCode -1.
                                return result;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // fall back to an empty result
            }
        }

        // Fallback when no profile matched, every importer returned null, or an exception escaped:
        // the package name is set to an empty string, not left null.
        ImportResult result = new ImportResult();
        result.packageName = "";

        return result;
    }
}
