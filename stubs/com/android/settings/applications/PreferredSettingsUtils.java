/*
 * Stand-in for com.android.settings.applications.PreferredSettingsUtils, a class of Huawei's
 * system Settings app (not of this project): the launcher only names its PreferredApplication
 * type when it asks that Settings app to show the preferred home page.
 */
package com.android.settings.applications;

public class PreferredSettingsUtils {

    /**
     * The kinds of preferred application the Settings page can set.
     */
    public enum PreferredApplication {
        PREFERRED_HOME
    }
}
