/*
 * Holds one app entry for a lockable-app list: the source item, its title and package name, and a
 * checked flag that can be toggled.
 */
package launcher.guide;

public class AppItem2 implements LockableApp, TitledItem {
    private AppItemInfo item;
    private String title;
    private String packageName;
    private boolean hidden;
    private boolean checked;

    public AppItem2(AppItemInfo item, String title, String packageName, boolean hidden, boolean checked) {
        this.item = item;
        this.title = title;
        this.packageName = packageName;
        this.hidden = hidden;
        this.checked = checked;
    }

    public AppItemInfo getItem() {
        return item;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // Converting an item to a string yields its package name, not its title.
        return packageName;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }
}
