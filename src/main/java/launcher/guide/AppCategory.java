/*
 * Category record with a title, an id and a list of apps; JsonName annotations map the fields to
 * the c_title, c_cid and c_apps keys. Setting the app list links each app back to this category.
 */
package launcher.guide;

import com.pribetix.refactor.market.modules.info.AppInfo;

import java.util.List;

public class AppCategory {
    @JsonName(name = "c_title")
    private String title;
    @JsonName(name = "c_cid")
    private String cid;
    @JsonName(name = "c_apps")
    private List<AppInfo> apps;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public List<AppInfo> getApps() {
        return apps;
    }

    public void setApps(List<AppInfo> apps) {
        // Each app is given this category before the list is stored. A null list throws
        // NullPointerException in the loop and leaves the previous list in place. The list is kept
        // by reference, so apps added to it later are not linked.
        for (AppInfo app : apps) {
            app.setCategory(this);
        }
        this.apps = apps;
    }

    @Override
    public String toString() {
        return "Category{" +
                "title='" + title + '\'' +
                ", cid='" + cid + '\'' +
                ", apps=" + apps +
                '}';
    }
}
