/*
 * Remote-config rules for the rating dialog: a comma-separated package blacklist, and the minimum
 * number of hours after install before the dialog may appear.
 */
package launcher.guide;

import android.text.TextUtils;
import android.text.format.DateUtils;

/**
 * 规则
 */
public class ShowRules {
    /**
     * @param pkgName
     * @return 包名不在配置的黑名单中时返回 true
     */
    public static boolean isAllowed(String pkgName) {
        String black = ConfigValues.getString("CGgftbi", "");
        if (!TextUtils.isEmpty(black)) {
            try {
                // Spaces are stripped before splitting, so "a, b" blacklists both a and b.
                black = black.replace(" ", "");
                String[] pres = black.split(",");
                for (String pkg : pres) {
                    // Matching is case-insensitive and compares whole package names.
                    if (HtmlUtils.equalsIgnoreCase(pkg, pkgName)) {
                        return false;
                    }
                }
            } catch (Exception e) {
                // 采用最初的比较结果，确保此处不 Crash
            }
        }
        return true;
    }

    public static long getShowIntervalMillis() {
        // The config value is in hours, default 4, converted to milliseconds: 4 × 3,600,000 =
        // 14,400,000. The int is widened to long, so the product does not overflow.
        return ConfigValues.getInt("LaXJBl5", 4) * DateUtils.HOUR_IN_MILLIS;
    }
}
