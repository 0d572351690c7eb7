package launcher.guide;

/**
 * The preset read from the assets' c.dat: its name, package name (which PresetManager also uses as
 * the version folder), version code and author.
 */
public class PresetInfo {
    private String name;
    private String packageName;
    private String versionCode;
    private String author;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
