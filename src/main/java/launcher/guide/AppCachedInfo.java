package launcher.guide;

/**
 * What the app cache keeps of one launcher entry: its flattened component, its label and the
 * locale the label was read in, its icon and how it has been used.
 */
public class AppCachedInfo {
    public String componentName;
    public String label;
    public String locale;
    public IconCache iconCache = new IconCache();
    public AppUsageInfo usageInfo = new AppUsageInfo();
}
