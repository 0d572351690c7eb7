package launcher.guide;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.elbelix.customize.requests.bean.ThemeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The themes among a comma-separated list of theme package names, as ThemeBeans with the package
 * and, for installed themes, the app's label as title.
 */
public class ThemeListLoader {

    /**
     * With filterUninstall, packages that are not installed are left out; otherwise they are listed
     * with the package name as title. Empty for a null or empty list.
     */
    public static List<ThemeBean> load(Context context, String packageNames, boolean filterUninstall) {
        List<ThemeBean> themes = new ArrayList<>();
        if (TextUtils.isEmpty(packageNames)) {
            return themes;
        }
        PackageManager pm = context.getPackageManager();
        for (String name : packageNames.split(",")) {
            String packageName = name.trim();
            if (packageName.isEmpty()) {
                continue;
            }
            String title = packageName;
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                title = String.valueOf(pm.getApplicationLabel(info));
            } catch (PackageManager.NameNotFoundException e) {
                if (filterUninstall) {
                    continue;
                }
            }
            ThemeBean bean = new ThemeBean();
            bean.setPname(packageName);
            bean.setTitle(title);
            themes.add(bean);
        }
        return themes;
    }
}
