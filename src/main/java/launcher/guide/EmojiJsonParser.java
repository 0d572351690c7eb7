/*
 * Turns JSON into model objects. Server JSON becomes EmojiBean packs, an EmojiBeanGroup,
 * EmojiCategory entries with EmojiLink items, or category EmojiIconRecords. The JSON inside an
 * extracted pack becomes stickers and a category. The array parsers copy only the keys that are
 * present. On a JSONException they log it and return what was built so far. The pack-file parsers
 * throw instead. They take the extraction directory and keep a file path only when isInsideDir
 * confirms that the named file resolves under that directory.
 */
package launcher.guide;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiJsonParser {
    private static final String TYPE_ATTR = "type";

    /**
     * Resolves both paths canonically, which collapses .. segments, then requires the target to
     * start with the base followed by a separator. Example: base /a/x with name ../y resolves to
     * /a/y and is rejected, while s.png gives /a/x/s.png and passes. The appended separator also
     * rejects a sibling such as /a/xy. Any IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String name) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(baseDir, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Decodes the bytes as UTF-8 and re-serializes them as a JSON object. Any failure, including
     * text that is not a JSON object, returns the four-character string null rather than a null
     * reference.
     */
    public static String bytesToJson(byte[] bytes) {
        JSONObject json = null;
        try {
            String jsonString = new String(bytes, "utf-8");
            json = new JSONObject(jsonString);
        } catch (Exception e) {
        }
        return json != null ? json.toString() : "null";
    }

    /**
     * Builds a bean for every element but keeps only those whose type attribute is present and
     * equals 1, tagging them popular. Other elements are parsed and then dropped. A null or empty
     * array gives an empty list.
     */
    public static List<EmojiBean> parsePacks(JSONArray packs) {
        List<EmojiBean> emojiBeans = new ArrayList<EmojiBean>();
        try {
            if (packs == null || packs.length() == 0) {
                return emojiBeans;
            }
            int length = packs.length();
            for (int i = 0; i < length; i++) {
                EmojiBean emojiBean = new EmojiBean();
                // getJSONObject throws when an element is not an object. That ends the loop, and
                // the beans kept so far are returned.
                JSONObject jsonObject = packs.getJSONObject(i);
                if (jsonObject.has("id")) {
                    emojiBean.setEmojiId(jsonObject
                            .getString("id"));
                }
                if (jsonObject.has("pname")) {
                    emojiBean.setEmojiName(jsonObject
                            .getString("pname"));
                }
                if (jsonObject.has("desc")) {
                    emojiBean.setEmojiDesc(jsonObject
                            .getString("desc"));
                }
                if (jsonObject.has("banner_url")) {
                    emojiBean.setEmojiBannerUrl(jsonObject
                            .getString("banner_url"));
                }
                if (jsonObject.has("package_url")) {
                    emojiBean.setEmojiPackageUrl(jsonObject
                            .getString("package_url"));
                }
                if (jsonObject.has("author")) {
                    // The author value is stored through setEmojiThumb. parseStickers reads it
                    // back with getEmojiThumb as the sticker author.
                    emojiBean.setEmojiThumb(jsonObject
                            .getString("author"));
                }
                if (jsonObject.has("package_size")) {
                    emojiBean.setEmojiPackageSize(jsonObject
                            .getString("package_size"));
                }
                //解析预览列表
                if (jsonObject.has("preview_imgs")) {
                    // Only preview entries that carry a url are collected. The list is set even
                    // when it ends up empty, so a present but empty array gives an empty list
                    // rather than leaving the field unset.
                    JSONArray jEmojiPreviewImgs = jsonObject.getJSONArray("preview_imgs");
                    List<String> mEmojiPreviewList = new ArrayList<String>();
                    if (jEmojiPreviewImgs != null && jEmojiPreviewImgs.length() > 0) {
                        for (int index = 0; index < jEmojiPreviewImgs.length(); index++) {
                            JSONObject jPreviewItem = jEmojiPreviewImgs.getJSONObject(index);
                            if (jPreviewItem.has("url")) {
                                mEmojiPreviewList.add(jPreviewItem.getString("url"));
                            }
                        }
                    }
                    emojiBean.setEmojiPreviewList(mEmojiPreviewList);
                }
                if (jsonObject.has("package_md5")) {
                    emojiBean.setEmojiPackageMd5(jsonObject
                            .getString("package_md5"));
                }
                if (jsonObject.has("icon_url")) {
                    emojiBean.setEmojiIcon(jsonObject
                            .getString("icon_url"));
                }
                // getInt also throws when the type is not numeric, which aborts the rest of the
                // array through the catch.
                if (jsonObject.has(TYPE_ATTR) && jsonObject.getInt(TYPE_ATTR) == 1) {
                    emojiBean.setEmojiRemindType("popular");
                    emojiBeans.add(emojiBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return emojiBeans;
    }

    /**
     * Parses each element like parsePacks but keeps it whatever its type: type 1 is marked popular
     * and any other type new. It stops once five beans are kept and wraps them in a group marked
     * new. Example: a seven-element array yields the first five. For a null or empty array, the
     * group is returned with neither children nor a type set.
     */
    public static EmojiBeanGroup parseNewPacks(JSONArray packs) {
        List<EmojiBean> packList = new ArrayList<EmojiBean>();
        EmojiBeanGroup group = new EmojiBeanGroup();
        try {
            if (packs == null || packs.length() == 0) {
                return group;
            }
            int length = packs.length();
            for (int i = 0; i < length; i++) {
                EmojiBean emojiBean = new EmojiBean();
                JSONObject jsonObject = packs.getJSONObject(i);
                if (jsonObject.has("id")) {
                    emojiBean.setEmojiId(jsonObject
                            .getString("id"));
                }
                if (jsonObject.has("pname")) {
                    emojiBean.setEmojiName(jsonObject
                            .getString("pname"));
                }
                if (jsonObject.has("desc")) {
                    emojiBean.setEmojiDesc(jsonObject
                            .getString("desc"));
                }
                if (jsonObject.has("banner_url")) {
                    emojiBean.setEmojiBannerUrl(jsonObject
                            .getString("banner_url"));
                }
                if (jsonObject.has("package_url")) {
                    emojiBean.setEmojiPackageUrl(jsonObject
                            .getString("package_url"));
                }
                if (jsonObject.has("author")) {
                    emojiBean.setEmojiThumb(jsonObject
                            .getString("author"));
                }
                if (jsonObject.has("package_size")) {
                    emojiBean.setEmojiPackageSize(jsonObject
                            .getString("package_size"));
                }
                //解析预览列表
                if (jsonObject.has("preview_imgs")) {
                    JSONArray jEmojiPreviewImgs = jsonObject.getJSONArray("preview_imgs");
                    List<String> mEmojiPreviewList = new ArrayList<String>();
                    if (jEmojiPreviewImgs != null && jEmojiPreviewImgs.length() > 0) {
                        for (int index = 0; index < jEmojiPreviewImgs.length(); index++) {
                            JSONObject jPreviewItem = jEmojiPreviewImgs.getJSONObject(index);
                            if (jPreviewItem.has("url")) {
                                mEmojiPreviewList.add(jPreviewItem.getString("url"));
                            }
                        }
                    }
                    emojiBean.setEmojiPreviewList(mEmojiPreviewList);
                }
                if (jsonObject.has("package_md5")) {
                    emojiBean.setEmojiPackageMd5(jsonObject
                            .getString("package_md5"));
                }
                if (jsonObject.has(TYPE_ATTR)) {
                    if (jsonObject.getInt(TYPE_ATTR) == 1) {
                        emojiBean.setEmojiRemindType("popular");
                    } else {
                        emojiBean.setEmojiRemindType("new");
                    }

                }
                if (jsonObject.has("icon_url")) {
                    emojiBean.setEmojiIcon(jsonObject
                            .getString("icon_url"));
                }
                packList.add(emojiBean);
                if (packList.size() >= 5) {
                    break;
                }
            }
            // Both setters run only after the loop completes. A JSONException skips them, so the
            // group comes back without children.
            group.setEmojiRemindType("new");
            group.setChildren(packList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return group;
    }

    /**
     * Builds one record for each entry of the stickers array, taking emojiId and author from the
     * pack bean. A record is kept only when it has an icon id, a name, a file path accepted inside
     * extractDir, and a file that exists at getIconFilePath. Other records are skipped silently.
     * Without a stickers key the list is empty.
     */
    public static List<EmojiIconRecord> parseStickers(JSONObject responseJson, EmojiBean emojiBean, String extractDir) throws Exception {
        List<EmojiIconRecord> emojis = new ArrayList<>();

        if (responseJson.has("stickers")) {
            JSONArray stickers = responseJson.getJSONArray("stickers");
            for (int i = 0; i < stickers.length(); i++) {
                JSONObject sticker = stickers.optJSONObject(i);
                EmojiIconRecord emoji = new EmojiIconRecord();
                emoji.emojiId = emojiBean.getEmojiId();
                emoji.author = emojiBean.getEmojiThumb();
                if (sticker.has("id") && !TextUtils.isEmpty(sticker.optString("id"))) {
                    // Adds the prefix download_ and the pack id, so pack 7 with sticker 3 gives
                    // download_7_3.
                    emoji.iconId = "download_" + emojiBean.getEmojiId() + "_" + sticker.optString("id");
                }
                // The path joins extractDir with the raw iName, so it is built only after
                // isInsideDir accepts that name.
                if (sticker.has("iName") && isInsideDir(extractDir, sticker.optString("iName"))) {
                    emoji.iconFileName = extractDir + File.separator + sticker.optString("iName");
                }
                // The name is set even when the path was rejected. The empty iconFileName then
                // drops such a sticker in the check below.
                if (sticker.has("iName")) {
                    emoji.name = sticker.optString("iName");
                }
                if (sticker.has("tag")) {
                    emoji.tag = sticker.optString("tag");
                }

                if (TextUtils.isEmpty(emoji.iconFileName) || TextUtils.isEmpty(emoji.name)
                        || TextUtils.isEmpty(emoji.iconId) || !(new File(emoji.getIconFilePath())).exists()) {
                    continue;
                }

                emojis.add(emoji);
            }
        }
        return emojis;
    }

    /**
     * Reads the category object. The name and description come from the pack bean. The icon paths
     * come from iName and icon, and are kept only when they stay inside extractDir; without an
     * icon key, the small icon is reused. Returns null unless emojiId, name, smallIcon and icon
     * are all non-empty, which also covers a missing category key.
     */
    public static EmojiCategory parseCategory(JSONObject responseJson, EmojiBean emojiBean, String extractDir) throws Exception {
        EmojiCategory category = new EmojiCategory();

        if (responseJson.has("category")) {
            JSONObject categoryObj = responseJson.getJSONObject("category");


            if (categoryObj.has("iName") && isInsideDir(extractDir, categoryObj.optString("iName"))) {
                category.smallIcon = extractDir + File.separator + categoryObj.optString("iName");
            }
            category.description = emojiBean.getEmojiDesc();
            category.name= emojiBean.getEmojiName();

            if (categoryObj.has("na")) {
                category.tag = categoryObj.optString("na");
            }

            // An icon key that points outside the directory leaves icon unset, so the method
            // returns null. A missing icon key instead falls back to smallIcon.
            if (categoryObj.has("icon")) {
                if (isInsideDir(extractDir, categoryObj.optString("icon"))) {
                    category.icon = extractDir + File.separator + categoryObj.optString("icon");
                }
            } else {
                category.icon = category.smallIcon;
            }
            category.dirPath = extractDir;
            category.emojiId = emojiBean.getEmojiId();
        }
        if (TextUtils.isEmpty(category.emojiId) || TextUtils.isEmpty(category.name) || TextUtils.isEmpty(category.smallIcon) || TextUtils.isEmpty(category.icon)) {
            return null;
        }
        return category;
    }

    /**
     * Maps each element to an EmojiCategory: id becomes emojiId, icon becomes smallIcon and desc
     * becomes name. A language array becomes EmojiLink items. Every element is kept, even one with
     * no known keys, until the first JSONException stops parsing.
     */
    public static List<EmojiCategory> parseCategories(JSONArray packs) {
        List<EmojiCategory> emojiBeans = new ArrayList<EmojiCategory>();
        try {
            if (packs == null || packs.length() == 0) {
                return emojiBeans;
            }
            int length = packs.length();
            for (int i = 0; i < length; i++) {
                EmojiCategory emojiBean = new EmojiCategory();
                JSONObject jsonObject = packs.getJSONObject(i);
                if (jsonObject.has("id")) {
                    emojiBean.emojiId = jsonObject
                            .getString("id");
                }
                if (jsonObject.has("icon")) {
                    emojiBean.smallIcon = jsonObject
                            .getString("icon");
                }
                if (jsonObject.has("desc")) {
                    emojiBean.name = jsonObject
                            .getString("desc");
                }


                if (jsonObject.has("language")) {
                    JSONArray languages = jsonObject.getJSONArray("language");
                    List<EmojiLink> links = new ArrayList<EmojiLink>();
                    if (languages != null && languages.length() > 0) {
                        for (int index = 0; index < languages.length(); index++) {
                            JSONObject jPreviewItem = languages.getJSONObject(index);
                            EmojiLink link = new EmojiLink();
                            // Each language entry's code fills the link label and its name fills
                            // the url. A link is added even when both are absent.
                            if (jPreviewItem.has("code")) {
                                link.label = jPreviewItem.getString("code");
                            }
                            if (jPreviewItem.has("name")) {
                                link.url = jPreviewItem.getString("name");
                            }

                            links.add(link);
                        }
                    }
                    emojiBean.items = links;
                }

                emojiBeans.add(emojiBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return emojiBeans;
    }

    /**
     * Builds icon records for one category from server JSON. Every record shares the emojiId
     * category_emoji followed by the category id. Unlike parseStickers, nothing is filtered: a
     * record without an id leaves iconId unset, and the image stays a remote address in iconUrl
     * rather than a local file.
     */
    public static List<EmojiIconRecord> parseCategoryEmojis(JSONArray packs, String categoryId) {
        List<EmojiIconRecord> emojiBeans = new ArrayList<EmojiIconRecord>();
        try {
            if (packs == null || packs.length() == 0) {
                return emojiBeans;
            }
            int length = packs.length();
            for (int i = 0; i < length; i++) {
                EmojiIconRecord emojiBean = new EmojiIconRecord();
                JSONObject jsonObject = packs.getJSONObject(i);
                emojiBean.emojiId = "category_emoji" + categoryId;

                if (jsonObject.has("id") && !TextUtils.isEmpty(jsonObject.getString("id"))) {
                    // Example: category 12 with id 5 gives category_12_5, which cannot be confused
                    // with the download_ ids of pack stickers.
                    emojiBean.iconId = "category_" + categoryId + "_" + jsonObject
                            .getString("id");
                }
                if (jsonObject.has("author")) {
                    emojiBean.author = jsonObject
                            .getString("author");
                }
                if (jsonObject.has("name")) {
                    emojiBean.name = jsonObject
                            .getString("name");
                }
                if (jsonObject.has("tag")) {
                    emojiBean.tag = jsonObject
                            .getString("tag");
                }
                if (jsonObject.has("img")) {
                    emojiBean.iconUrl = jsonObject
                            .getString("img");
                }
                emojiBeans.add(emojiBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return emojiBeans;
    }
}
