/*
 * Turns server JSON into lists of AppItem and AppAttribute objects. Each list method reads one
 * named array and walks its elements; parseApps hands each element to parseApp, which applies
 * defaults, drops incomplete entries and fills an item created by AppCategoryManager. A
 * JSONException inside a loop ends that loop, and the method returns whatever it had collected so
 * far. The "banner" array name is the only input that changes how parseApp treats missing names.
 */
package launcher.guide;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppJsonParser {

    /**
     * 应用列表
     *
     * @param json JSON对象
     * @return 应用列表
     */
    public static ArrayList<AppItem> parseAppList(final JSONObject json) {
        // Reads the top-level "List" array with the normal completeness checks.
        return parseApps(json, "List");
    }

    /**
     * 幻灯列表
     *
     * @param json JSON对象
     * @return 幻灯列表
     */
    public static ArrayList<AppItem> parseBanners(final JSONObject json) {
        // Passing the name "banner" makes parseApp give entries placeholder names and packages, so
        // banners without "name" or "pname" are still kept.
        return parseApps(json, "banner");
    }

    /**
     * SESSION ID
     *
     * @param json JSON对象
     * @return SESSION ID
     */
    public static String parseSessionId(JSONObject json) {
        return JsonUtils.optStringOrNull(json, "session_id");
    }

    /**
     * 专题列表
     *
     * @param json JSON对象
     * @return 专题列表
     */
    public static ArrayList<AppAttribute> parseSubjects(final JSONObject json) {
        final ArrayList<AppAttribute> subjects = new ArrayList<>();
        try {
            JSONArray array = json.optJSONArray("subject");
            if (array != null) {
                for (int i = 0, iMax = Math.max(2, array.length()); i < iMax; i++) {
                    final JSONObject item = array.getJSONObject(i);
                    if (item != null) {
                        final AppAttribute subject = new AppAttribute();
                        // An element with no "s_id" gets the default -1 and is skipped, so every
                        // subject in the result has a real id.
                        final int id = item.optInt("s_id", -1);
                        if (id != -1) {
                            String title = JsonUtils.optStringOrNull(item, "s_title");
                            String desc = JsonUtils.optStringOrNull(item, "s_desc");
                            String icon = JsonUtils.optStringOrNull(item, "s_icon");

                            // The subject id is stored in the count field, the icon URL in url and
                            // the description in value.
                            subject.setCount(id);
                            subject.setUrl(icon);
                            subject.setValue(desc);
                            subject.setName(title);
                            subjects.add(subject);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Ignored
        }
        return subjects;
    }

    /**
     * 分类列表
     *
     * @param json JSON对象
     * @return 分类列表
     */
    public static ArrayList<AppItem> parseCategories(final JSONObject json) {
        final ArrayList<AppItem> categories = new ArrayList<>();
        try {
            JSONArray array = json.optJSONArray("category");
            if (array != null) {
                for (int i = 0, iMax = array.length(); i < iMax; i++) {
                    final JSONObject item = array.getJSONObject(i);
                    if (item != null) {
                        final AppTag category = new AppTag();
                        // A missing "c_cid" becomes level -1; the same AppTag instance is shared
                        // by every app of this category.
                        category.setLevel(item.optInt("c_cid", -1));
                        category.setName(JsonUtils.optStringOrNull(item, "c_title"));

                        // Apps in "c_apps" pass the same checks as top-level apps, and the
                        // category is flattened away. Each app then carries its category only
                        // through setCategory.
                        final ArrayList<AppItem> apps = parseApps(item, "c_apps");
                        if (apps != null && apps.size() > 0) {
                            for (AppItem app : apps) {
                                app.setCategory(category);
                            }
                            categories.addAll(apps);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Ignored
        }

        return categories;
    }

    /**
     * 应用列表
     *
     * @param json JSON对象
     * @param name 名称
     * @return 应用列表
     */
    public static ArrayList<AppItem> parseApps(final JSONObject json, String name) {
        final ArrayList<AppItem> apps = new ArrayList<>();
        try {
            // optJSONArray returns null when the key is missing or does not hold an array, which
            // gives an empty list.
            JSONArray array = json.optJSONArray(name);
            if (array != null) {
                for (int i = 0, iMax = array.length(); i < iMax; i++) {
                    // getJSONObject throws for an element that is not an object. The catch below
                    // then stops the loop, and later elements are lost.
                    AppItem app = parseApp(array.getJSONObject(i), "banner".equals(name));
                    if (app != null) {
                        apps.add(app);
                    }
                }
            }
        } catch (JSONException e) {
            // Ignored
        }
        return apps;
    }

    /**
     * 搜索热词
     *
     * @param json JSON对象
     * @return 搜索热词
     */
    public static ArrayList<AppHotWordContainer> parseWords(final JSONObject json) {
        final ArrayList<AppHotWordContainer> words = new ArrayList<>();
        try {
            JSONArray array = json.optJSONArray("word");
            if (array != null) {
                for (int i = 0, iMax = array.length(); i < iMax; i++) {
                    final JSONObject item = array.getJSONObject(i);
                    if (item != null) {
                        final int type = item.optInt("type", 0);
                        String bgColor;
                        String strColor;
                        try {
                            // Color.parseColor throws on a malformed value; this inner catch keeps
                            // one bad colour from ending the whole word loop.
                            bgColor = item.optString("bgcolor", null);
                            strColor = item.optString("fontcolor", null);
                            if (!TextUtils.isEmpty(bgColor) && !TextUtils.isEmpty(strColor)) {
                                Color.parseColor(bgColor);
                                Color.parseColor(strColor);
                            }
                        } catch (Exception e) {
                            //ignore
                        }
                        // Type 0 is a plain word read from "name"; type 1 is an app entry checked
                        // through parseApp. Other types are ignored.
                        switch (type) {
                            case 0:
                                TextUtils.isEmpty(item.optString("name", ""));
                                break;
                            case 1:
                                parseApp(item, false);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Ignored
        }
        return words;
    }

    private static AppItem parseApp(final JSONObject json, boolean banner) {
        AppItem app = null;
        try {

            // A missing "action" defaults to 1, which counts as a normal app entry and so needs a
            // name, package and URL.
            final int action = json.optInt("action", 1);
            final String tmpName, tmpPackageName;
            // Negative actions and banners get placeholder name and package values; only banners
            // also replace values that are present but empty (below).
            if (action < 0 || banner) {
                tmpName = "InvalidName";
                tmpPackageName = "com.lanvavik.invalid_pack";
            } else {
                tmpName = null;
                tmpPackageName = null;
            }
            String name = JsonUtils.optStringOrDefault(json, "name", tmpName);
            String packageName = JsonUtils.optStringOrDefault(json, "pname",
                    tmpPackageName);
            if (banner) {
                if (TextUtils.isEmpty(name)) {
                    name = tmpName;
                }
                if (TextUtils.isEmpty(packageName)) {
                    packageName = tmpPackageName;
                }
            }

            String url = JsonUtils.optStringOrDefault(json, "url", null);
            String trackingId = JsonUtils.optStringOrDefault(json, "ext", null);
            // For action 0 or above, an entry missing a name, package or URL returns null, and
            // parseApps leaves it out. Negative actions are kept even without a URL.
            if (action >= 0 && (TextUtils.isEmpty(name) || TextUtils.isEmpty(packageName)
                    || TextUtils.isEmpty(url))) {
                return null;
            }

            // The URL is kept as the subtitle and the action as the version code.
            app = AppCategoryManager.createItem(packageName);
            app.setTitle(name);
            app.setSubtitle(url);
            app.setVersionCode(action);
            app.setTrackingId(trackingId);

            // "bannericon" becomes the icon URL, while "icon" is stored as the description.
            String bannerIcon = JsonUtils.optStringOrDefault(json, "bannericon", null);
            if (!TextUtils.isEmpty(bannerIcon)) {
                app.setIconUrl(bannerIcon);
            }
            String icon = JsonUtils.optStringOrDefault(json, "icon", null);
            if (!TextUtils.isEmpty(icon)) {
                app.setDescription(icon);
            }
            // Download counts under 10000, or a missing count, become 10000 plus a random 0–9999.
            // The count is then rounded down to a thousand. For example, 523 with seed 4321 gives
            // 14321 and then 14000, and 25678 gives 25000.
            long timestamp = json.optLong("dl_num", 10000L);
            if (timestamp < 10000L) {
                long seed = (long) (Math.random() * 10000);
                timestamp = 10000L + seed;
            }
            app.setTimestamp(timestamp - (timestamp % 1000));
            // Defaults are a 3.5 rating, size 0 and position -1 when "score", "size" or "mark" are
            // absent.
            app.setRating((float) json.optDouble("score", 3.5));
            app.setSize(json.optLong("size", 0));
            app.setPosition(json.optInt("mark", -1));
        } catch (Exception e) {
            // Ignored.
        }
        // If an exception happens after createItem, the item comes back partly filled; if it
        // happens before, null comes back.
        return app;
    }
}
