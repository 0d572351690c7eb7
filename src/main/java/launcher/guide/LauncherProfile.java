/*
 * Describes one importable launcher: its package, the favorites database URI, optional SDK and
 * package-version bounds where -1 means unbounded, and the importer class to build.
 * LauncherImportFinder filters profiles by these bounds and hands the package and URI to the
 * importer through createImportSource.
 */
package launcher.guide;

import com.bellara.project_xal.launcher.Import.impoter.BaseLauncherImporter;

class LauncherProfile {

    public String packageName;
    private String dbUri;
    int minSdkVersion;
    int maxSdkVersion;
    int minPackageVersion;
    int maxPackageVersion;
    Class<? extends BaseLauncherImporter> importerClass;

    LauncherProfile(String packageName, String dbUri,
            int minSdkVersion, int maxSdkVersion,
            int minPackageVersion, int maxPackageVersion,
            Class<? extends BaseLauncherImporter> importerClass) {
        this.packageName = packageName;
        this.dbUri = dbUri;
        this.minSdkVersion = minSdkVersion;
        this.maxSdkVersion = maxSdkVersion;
        this.minPackageVersion = minPackageVersion;
        this.maxPackageVersion = maxPackageVersion;
        this.importerClass = importerClass;
    }

    /**
     * Builds a new ImportSource on each call, parsing the stored URI string at that point.
     */
    ImportSource createImportSource() {
        return new ImportSource(packageName, dbUri);
    }

    @Override
    public String toString() {
        // The labels carry a "required" prefix, so they differ from the field names.
        return "SupportImportLauncherProfile{" +
                "packageName='" + packageName + '\'' +
                ", dbUri='" + dbUri + '\'' +
                ", requiredMinSdkVersion=" + minSdkVersion +
                ", requiredMaxSdkVersion=" + maxSdkVersion +
                ", requiredMinPackageVersion=" + minPackageVersion +
                ", requiredMaxPackageVersion=" + maxPackageVersion +
                ", importer=" + importerClass +
                '}';
    }
}
