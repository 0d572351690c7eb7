package launcher.guide;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Calls the theme and wallpaper store (UrlSuffixProvider's host) through NetClient, posting each
 * request's parameters as a form.
 * <p>
 * Every answer is a JSON object {"code": 0, "message": "ok", "data": ...}; code 0 means success.
 * The data of /theme/hot is {"themeHotTag": [tag], "themeHotBanner": [banner], "themeHotList":
 * {"themeNewVoList": [theme], "version", "end"}}; of /theme/new {"themeNewVoList", "version",
 * "end"}; of /theme/category {"themeDetailsList": [theme], "end"}; of /theme/detail
 * {"themeDetailInfo": theme, "themeDetailRecommend": [theme]}; of /wallpaper/hot
 * {"wallpaperHotList": [wallpaper], "version", "end"}; of /wallpaper/new and /wallpaper/category
 * {"wallpaperNewList", "version", "end"}; of /wallpaper/categories [category]; of /video/list
 * {"videoList": [video], "end", "startFrom"}; of /theme/report anything. A theme, tag, banner,
 * category or video carries the fields of ThemeBean, TagItem, BannerItem, ThemeCategory or
 * WallpaperData under the same names; a wallpaper those of WallpaperEntry, or with type 2 those of
 * DynamicWallpaperItem.
 */
public class WallpaperApi {
    private static WallpaperApi instance;

    private final Context context;

    private WallpaperApi(Context context) {
        this.context = context;
    }

    public static synchronized WallpaperApi get(Context context) {
        if (instance == null) {
            instance = new WallpaperApi(context.getApplicationContext());
        }
        return instance;
    }

    public void fetchHotThemes(ApiCallback<ThemeHotResponse> callback, HotListRequest request) {
        execute(UrlSuffixProvider.getHotListPath(), request.toParams(), callback, new Bean<>(ThemeHotResponse.class));
    }

    public void fetchNewThemes(ApiCallback<ThemeNewListResponse> callback, HotListRequest request) {
        execute(UrlSuffixProvider.getNewListPath(), request.toParams(), callback, new Bean<>(ThemeNewListResponse.class));
    }

    public void fetchCategoryThemes(ApiCallback<ThemeDetailListResponse> callback, CategoryListRequest request) {
        execute(UrlSuffixProvider.getCategoryPath(), request.toParams(), callback,
                new Bean<>(ThemeDetailListResponse.class));
    }

    public void fetchDetail(ApiCallback<ThemeDetail> callback, ThemeDetailRequest request) {
        execute(UrlSuffixProvider.getDetailPath(), request.toParams(), callback, new Bean<>(ThemeDetail.class));
    }

    public void loadHotList(ApiCallback<HotListResponse> callback, HotListRequest request) {
        execute(UrlSuffixProvider.getWallpaperHotPath(), request.toParams(), callback, new DataParser<HotListResponse>() {
            @Override
            public HotListResponse parse(JSONObject data) {
                return new HotListResponse(wallpapers(data.optJSONArray("wallpaperHotList")),
                        data.optInt("version"), data.optBoolean("end"));
            }
        });
    }

    public void loadNewList(ApiCallback<NewListResponse> callback, HotListRequest request) {
        execute(UrlSuffixProvider.getWallpaperNewPath(), request.toParams(), callback, new DataParser<NewListResponse>() {
            @Override
            public NewListResponse parse(JSONObject data) {
                return new NewListResponse(wallpapers(data.optJSONArray("wallpaperNewList")),
                        data.optInt("version"), data.optBoolean("end"));
            }
        });
    }

    public void loadCategoryList(ApiCallback<CategoryListResponse> callback, CategoryListRequest request) {
        execute(UrlSuffixProvider.getWallpaperCategoryPath(), request.toParams(), callback, new DataParser<CategoryListResponse>() {
            @Override
            public CategoryListResponse parse(JSONObject data) {
                return new CategoryListResponse(wallpapers(data.optJSONArray("wallpaperNewList")),
                        data.optBoolean("end"));
            }
        });
    }

    /**
     * The wallpaper categories.
     */
    public void fetchTags(ApiCallback<List<ThemeCategory>> callback, HotListRequest request) {
        execute(UrlSuffixProvider.getWallpaperCategoriesPath(), request.toParams(), callback, new DataParser<List<ThemeCategory>>() {
            @Override
            public List<ThemeCategory> parse(JSONObject data) {
                return JsonUtil.fromJson(data.optJSONArray("list"), ThemeCategory.class);
            }
        });
    }

    public void fetchVideos(ApiCallback<VideoListResponse> callback, VideoListRequest request) {
        execute(UrlSuffixProvider.getVideoListPath(), request.toParams(), callback, new Bean<>(VideoListResponse.class));
    }

    /**
     * Reports the video wallpaper id with the reason, as the user of that name and token.
     */
    public void report(ApiCallback<Object> callback, int id, String name, String token, String reason) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        params.put("name", String.valueOf(name));
        params.put("token", String.valueOf(token));
        params.put("reason", reason);
        execute(UrlSuffixProvider.getReportPath(), params, callback, new Bean<>(Object.class));
    }

    private static List<WallpaperItem> wallpapers(JSONArray array) {
        List<WallpaperItem> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                Class<? extends WallpaperItem> type = item.optInt("type") == 2
                        ? DynamicWallpaperItem.class : WallpaperEntry.class;
                items.add(JsonUtil.fromJson(item, type));
            }
        }
        return items;
    }

    private interface DataParser<T> {
        /**
         * data is the answer's data object; an array answer comes as {"list": [...]}.
         */
        T parse(JSONObject data) throws Exception;
    }

    private static class Bean<T> implements DataParser<T> {
        private final Class<T> type;

        Bean(Class<T> type) {
            this.type = type;
        }

        @Override
        public T parse(JSONObject data) {
            return JsonUtil.fromJson(data, type);
        }
    }

    /**
     * onSuccess needs HTTP 200, code 0 and data; anything else is a failure, with the server's code
     * and message when the answer could be read. Both run on the main thread.
     */
    private <T> void execute(String path, Map<String, String> params, final ApiCallback<T> callback,
            final DataParser<T> dataParser) {
        NetParser<ApiResponse<T>> parser = new NetParser<ApiResponse<T>>() {
            @Override
            public NetResult<ApiResponse<T>> parser(Response response) {
                ApiResponse<T> apiResponse = null;
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    JSONObject data = json.optJSONObject("data");
                    if (data == null && json.optJSONArray("data") != null) {
                        data = new JSONObject().put("list", json.optJSONArray("data"));
                    }
                    apiResponse = new ApiResponse<>(json.optInt("code", -1), json.optString("message"),
                            data == null ? null : dataParser.parse(data));
                } catch (Exception ignored) {
                }
                return new NetResult<>(apiResponse);
            }
        };
        new NetClient<>(context, new StoreRequest(path, params), parser).execute(new ApiResultDelivery<>(callback));
    }

    private static class StoreRequest extends NetRequest {
        private final String path;
        private final Map<String, String> params;

        StoreRequest(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        @Override
        public String getServerUrl() {
            return "http://" + UrlSuffixProvider.getHost() + path;
        }

        @Override
        public String getModuleName() {
            return "theme_store";
        }

        @Override
        protected Map<String, String> buildParams() {
            return params;
        }
    }
}
