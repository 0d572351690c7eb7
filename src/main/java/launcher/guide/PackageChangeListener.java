/*
 * Callback for package installs, removals and replacements, each given the affected package name.
 */
package launcher.guide;

public interface PackageChangeListener {
    void onPackageAdded(String packageName);

    void onPackageRemoved(String packageName);

    void onPackageReplaced(String packageName);
}
