/*
 * Fetches emoji data from three endpoints: hot packs, categories and the emojis of one category.
 * Each fetch builds a JSON body from its own fields plus the shared device and app fields from
 * addCommonParams, sends it with RemoteFetcher to a URL from EmojiGlobalConfig, and turns the
 * reply into an EmojiLoadResult. The code is 0 on success, 4 when the body cannot be built, 5 when
 * the reply is empty or its error_code is not 0, 3 when no reply came back, and the HTTP code
 * otherwise. The hot and category fetches also report the start and end of each download to
 * EmojiStats.
 */
package launcher.guide;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.taldario.lib.emoji.openApi.EmojiApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiDataLoader {

    /**
     * Builds the list from two optional arrays of the reply: packs from data, and a group built
     * from list that is put first when it has children. Any exception while building the body or
     * fetching is swallowed and shows up as code 4 or 3.
     */
    public static EmojiLoadResult<EmojiBean> fetchHottestList(Context context) {
        String result = null;
        try {
            result = buildHottestParams(context);
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(result)) {
            return new EmojiLoadResult<>(4, "param error ", Collections.EMPTY_LIST);
        }
        String hottestListUrl = new EmojiGlobalConfig(context).getEmotionListUrl();
        RemoteFetcher.FetchResult trendingListResult = null;
        try {
            // The session starts before the fetch, so the matching end below is logged even when
            // fetch throws; a thrown fetch leaves the result null, which ends as err with code 3.
            EmojiStats.SessionTracker.start(context, "emoji_hottest_list_download", "", true);
            trendingListResult = RemoteFetcher.getInstance().fetch(hottestListUrl, result.getBytes(), 1);
        } catch (Exception e) {
        }

        if (trendingListResult != null && trendingListResult.httpCode == 200) {
            EmojiStats.SessionTracker.end("emoji_hottest_list_download", "", "suc");
            String jsonStr = EmojiJsonParser.bytesToJson(trendingListResult.data);
            if (TextUtils.isEmpty(jsonStr)) {
                return new EmojiLoadResult<>(5, "parse error", Collections.EMPTY_LIST);
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // getInt throws when error_code is missing; that JSONException is caught below, so
                // the method then falls through to the final return with code 200 and unknown
                // error.
                int code = jsonObject.getInt("error_code");
                if (code == 0) {
                    List<EmojiBean> emojiPacks = new ArrayList<EmojiBean>();
                    if (jsonObject.has("data")) {
                        JSONArray resultArray = jsonObject.getJSONArray("data");
                        emojiPacks.addAll(EmojiJsonParser.parsePacks(resultArray));
                    }

                    if (jsonObject.has("list")) {
                        JSONArray resultArray = jsonObject.getJSONArray("list");
                        EmojiBeanGroup recentGroup = EmojiJsonParser.parseNewPacks(resultArray);
                        if (recentGroup != null && recentGroup.getChildren().size() > 0) {
                            // Index 0 puts the group from list ahead of every pack from data.
                            emojiPacks.add(0, recentGroup);
                        }

                    }

                    // The message joins the word success and the code, giving success0.
                    return new EmojiLoadResult<>(0, "success" + code, emojiPacks);
                } else {
                    return new EmojiLoadResult<>(5, "parse error code=" + code, Collections.EMPTY_LIST);
                }
            } catch (JSONException e) {
            }
        } else {
            EmojiStats.SessionTracker.end("emoji_hottest_list_download", "", "err");
        }

        // Reached on a non-200 reply, on no reply, or on a JSON error after a 200 reply; only the
        // last case keeps 200 as the code.
        return new EmojiLoadResult<>(trendingListResult != null ? trendingListResult.httpCode : 3, "unknown error", Collections.EMPTY_LIST);
    }

    /**
     * Sends a density bucket instead of raw dpi: 3 for at least 480 dpi with density 3, 2 for at
     * least 320 dpi with density 2, 1 for at least 240 dpi with density 1.5, and the default 2 for
     * anything lower, so a 160 dpi screen with density 1 also sends 2. It reads the system display
     * metrics, not those of the context.
     */
    private static String buildHottestParams(Context context) throws JSONException {
        int dp = Resources.getSystem().getDisplayMetrics().densityDpi;
        float density = Resources.getSystem().getDisplayMetrics().density;
        int bigDp = 2;
        if (dp >= 480 && density >= 3) {
            bigDp = 3;
        } else if (dp >= 320 && density >= 2) {
            bigDp = 2;
        } else if (dp >= 240 && density >= 1.5) {
            bigDp = 1;
        }

        JSONObject jsonParam = new JSONObject();
        jsonParam.put("dpi", bigDp);
        // offset and limit go out as the string 0, not as numbers.
        jsonParam.put("offset", "0");
        jsonParam.put("limit", "0");
        return addCommonParams(context, jsonParam).toString();
    }

    /**
     * Same flow as fetchHottestList, but the body holds only the common fields, no EmojiStats
     * session is logged, and data is read as a required array, so a reply without it ends as a
     * JSON error with code 200.
     */
    public static EmojiLoadResult<EmojiCategory> fetchTrendingList(Context context) {
        String result = null;
        try {
           result = addCommonParams(context, new JSONObject()).toString();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(result)) {
            return new EmojiLoadResult<>(4, "param error ", Collections.EMPTY_LIST);
        }
        String trendingListUrl = new EmojiGlobalConfig(context).getCategoryListUrl();
        RemoteFetcher.FetchResult trendingListResult = null;
        try {
            trendingListResult = RemoteFetcher.getInstance().fetch(trendingListUrl, result.getBytes(), 1);
        } catch (Exception e) {
        }
        if (trendingListResult != null && trendingListResult.httpCode == 200) {
            String jsonStr = EmojiJsonParser.bytesToJson(trendingListResult.data);
            if (TextUtils.isEmpty(jsonStr)) {
                return new EmojiLoadResult<>(5, "parse error", Collections.EMPTY_LIST);
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                int code = jsonObject.getInt("error_code");
                if (code == 0) {
                    JSONArray resultArray = jsonObject.getJSONArray("data");
                    List<EmojiCategory> emojiCategories = EmojiJsonParser.parseCategories(resultArray);
                    return new EmojiLoadResult<>(0, "success" + code, emojiCategories);
                } else {
                    return new EmojiLoadResult<>(5, "parse error code=" + code, Collections.EMPTY_LIST);
                }
            } catch (JSONException e) {
            }
        }
        return new EmojiLoadResult<>(trendingListResult != null ? trendingListResult.httpCode : 3, "unknown error", Collections.EMPTY_LIST);
    }

    /**
     * Same flow for one category; categoryId goes into the body, labels the EmojiStats session and
     * is passed to the parser along with the emojis.
     */
    public static EmojiLoadResult<EmojiIconRecord> fetchCategoryList(Context context, String categoryId, String langCode) {
        String result = null;
        try {
            result = buildCategoryParams(context, categoryId, langCode);
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(result)) {
            return new EmojiLoadResult<>(4, "param error ", Collections.EMPTY_LIST);
        }

        String categoryListUrl = new EmojiGlobalConfig(context).getEmojiListUrl();
        RemoteFetcher.FetchResult categoryListResult = null;
        try {
            EmojiStats.SessionTracker.start(context, "emoji_category_download", categoryId, true);
            categoryListResult = RemoteFetcher.getInstance().fetch(categoryListUrl, result.getBytes(), 1);
        } catch (Exception e) {
        }
        if (categoryListResult != null && categoryListResult.httpCode == 200) {
            EmojiStats.SessionTracker.end("emoji_category_download", categoryId, "suc");
            String jsonStr = EmojiJsonParser.bytesToJson(categoryListResult.data);
            if (TextUtils.isEmpty(jsonStr)) {
                return new EmojiLoadResult<>(5, "parse error", Collections.EMPTY_LIST);
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                int code = jsonObject.getInt("error_code");
                if (code == 0) {
                    JSONArray resultArray = jsonObject.getJSONArray("data");
                    List<EmojiIconRecord> emojis = EmojiJsonParser.parseCategoryEmojis(resultArray, categoryId);
                    return new EmojiLoadResult<>(0, "success" + code, emojis);
                } else {
                    return new EmojiLoadResult<>(5, "parse error code=" + code, Collections.EMPTY_LIST);
                }
            } catch (JSONException e) {
            }
        }else {
            EmojiStats.SessionTracker.end("emoji_category_download", categoryId , "err");
        }
        return new EmojiLoadResult<>(categoryListResult != null ? categoryListResult.httpCode : 3, "unknown error", Collections.EMPTY_LIST);
    }

    /**
     * Uses the same density buckets as buildHottestParams and adds cid and clang.
     */
    private static String buildCategoryParams(Context context, String categoryId, String langCode) throws JSONException {
        int dp = Resources.getSystem().getDisplayMetrics().densityDpi;
        float density = Resources.getSystem().getDisplayMetrics().density;
        int bigDp = 2;
        if (dp >= 480 && density >= 3) {
            bigDp = 3;
        } else if (dp >= 320 && density >= 2) {
            bigDp = 2;
        } else if (dp >= 240 && density >= 1.5) {
            bigDp = 1;
        }

        JSONObject jsonParam = new JSONObject();
        jsonParam.put("dpi", bigDp);
        jsonParam.put("offset", "0");
        jsonParam.put("limit", "0");
        jsonParam.put("cid", categoryId);

        // org.json drops a key put with a null value, so this branch keeps clang in the body as an
        // empty string when langCode is null or empty; a null categoryId, by contrast, leaves cid
        // out.
        if (TextUtils.isEmpty(langCode)) {
            jsonParam.put("clang", "");
        } else {
            jsonParam.put("clang", langCode);
        }
        // The return value is not needed because addCommonParams fills this same object in place.
        addCommonParams(context, jsonParam);
        return jsonParam.toString();
    }

    /**
     * Adds the shared device, app and time fields to the given object and returns that same
     * object. version_code comes from the launcher package, while update_time and install_time
     * come from this app's own package; screen size uses the context's display metrics. local_zone
     * is the raw offset of the default time zone in ms, which leaves out daylight saving.
     */
    public static JSONObject addCommonParams(Context context, JSONObject jsonParam) throws JSONException {
        String appPkg = EmojiLauncher.launcherPackage;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        jsonParam.put("current_mcc_mnc", MccMncHelper.getCurrentMccMnc(context));
        jsonParam.put("locale", Locale.getDefault().toString());
        jsonParam.put("client_id", DeviceUtils.getClientId(context));
        jsonParam.put("pid", EmojiApi.get().getPid());
        jsonParam.put("channel_id", EmojiApi.get().getChannelId(context));
        jsonParam.put("version_code", InstalledAppChecker.getVersionCode(context, appPkg));
        jsonParam.put("version_name", "");
        jsonParam.put("package_name", appPkg);
        jsonParam.put("screenWidth", dm.widthPixels);
        jsonParam.put("screenHeight", dm.heightPixels);
        jsonParam.put("network_operator", NetworkOperatorHelper.getNetworkOperator(context));
        jsonParam.put("client_time", DateFormatHelper.format(new Date(), "yyyyMMddHHmmss"));
        jsonParam.put("local_zone", java.util.TimeZone.getDefault().getRawOffset());
        jsonParam.put("tags", EmojiApi.get().getTag());
        jsonParam.put("update_time", InstalledAppChecker.getUpdateTime(context, context.getPackageName()));
        jsonParam.put("install_time", InstalledAppChecker.getInstallTime(context, context.getPackageName()));
        return jsonParam;
    }
}
