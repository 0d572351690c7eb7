package launcher.guide;

/**
 * Told by AppLocaleManager when launcher apps are removed, added, changed or become available or
 * unavailable (e.g. on external storage); replacing is true when the packages are being updated.
 */
public interface PackageChangeCallback {
    void onPackageRemoved(String packageName, LauncherUser user);

    void onPackageAdded(String packageName, LauncherUser user);

    void onPackageChanged(String packageName, LauncherUser user);

    void onPackagesAvailable(String[] packageNames, LauncherUser user, boolean replacing);

    void onPackagesUnavailable(String[] packageNames, LauncherUser user, boolean replacing);
}
