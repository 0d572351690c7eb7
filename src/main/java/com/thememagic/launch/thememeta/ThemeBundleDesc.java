package com.thememagic.launch.thememeta;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Describes a theme: its type and the package that carries it. Type -1 is the built-in default
 * theme (no package); type 0 is a theme installed as a package of its own. Descs are values: two
 * descs of the same type and package are equal.
 */
public class ThemeBundleDesc {
    private static final int TYPE_DEFAULT = -1;
    private static final int TYPE_INSTALLED = 0;

    /**
     * The built-in default theme.
     */
    public static final ThemeBundleDesc EMPTY = new ThemeBundleDesc(TYPE_DEFAULT, "");

    private final int type;
    private final String themePackageName;

    private ThemeBundleDesc(int type, String themePackageName) {
        this.type = type;
        this.themePackageName = themePackageName == null ? "" : themePackageName;
    }

    public static ThemeBundleDesc emptyOf() {
        return EMPTY;
    }

    /**
     * A theme installed as the package of that name.
     */
    public static ThemeBundleDesc installedApusThemeOf(String packageName) {
        return new ThemeBundleDesc(TYPE_INSTALLED, packageName);
    }

    public int getType() {
        return type;
    }

    public String getThemePackageName() {
        return themePackageName;
    }

    /**
     * The desc as JSON, e.g. {"type":0,"pkg":"com.example.theme"}; createFromJsonString reads it
     * back.
     */
    public String persit2Json() {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("pkg", themePackageName);
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Null for an empty or unparsable string, or a type-0 desc without a package name.
     */
    public static ThemeBundleDesc createFromJsonString(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            int type = json.getInt("type");
            String pkg = json.optString("pkg", "");
            if (type == TYPE_DEFAULT) {
                return EMPTY;
            }
            if (type == TYPE_INSTALLED && TextUtils.isEmpty(pkg)) {
                return null;
            }
            return new ThemeBundleDesc(type, pkg);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ThemeBundleDesc)) {
            return false;
        }
        ThemeBundleDesc other = (ThemeBundleDesc) o;
        return type == other.type && themePackageName.equals(other.themePackageName);
    }

    @Override
    public int hashCode() {
        return 31 * type + themePackageName.hashCode();
    }
}
