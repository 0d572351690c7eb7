package launcher.guide;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * Calls the feed server for the news channels and the news list, through NetClient.
 * <p>
 * Every answer is a JSON object {"error_code": 0, "msg": "...", "data": {...}}; error_code 0 means
 * success. The data of a channel list is
 * {"news_country": "US", "channels": [{"lang": "en", "cates": [{"id": 1, "text": "Sports"}],
 * "videocates": [{"id": 2, "text": "Funny"}]}]}. The data of a news list is
 * {"news": [item, ...], "tops": [item, ...]}, where every item has "id", "type", "source",
 * "stats_ext_info", "durl" and "show" (the list layout it is shown in). Type 1 is a news article
 * with "title", "surl" (its share address) and "images": [{"url": "..."}]; type 2 is an ad article
 * and type 5 a photo set, each with "article_title", "share_url" and
 * "photos": [{"origin_url": "..."}]. Items of other types are skipped.
 */
public class NewsApi {
    private static NewsApi instance;

    private final Context context;

    private NewsApi(Context context) {
        this.context = context;
    }

    public static synchronized NewsApi getInstance(Context context) {
        if (instance == null) {
            instance = new NewsApi(context.getApplicationContext());
        }
        return instance;
    }

    public void requestChannel(ApiCallback<ChannelListResponse> callback, ChannelRequest request) {
        execute(request, callback, new DataParser<ChannelListResponse>() {
            @Override
            public ChannelListResponse parse(JSONObject data) {
                return parseChannels(data);
            }
        });
    }

    public void requestList(ApiCallback<NewsListResponse> callback, NewsListRequest request) {
        execute(request, callback, new DataParser<NewsListResponse>() {
            @Override
            public NewsListResponse parse(JSONObject data) {
                return new NewsListResponse(parseItems(data.optJSONArray("news"), false),
                        parseItems(data.optJSONArray("tops"), true));
            }
        });
    }

    private interface DataParser<T> {
        T parse(JSONObject data) throws Exception;
    }

    /**
     * onSuccess needs HTTP 200, error_code 0 and a data object; anything else is a failure, with
     * the server's code and message when the answer could be read. Both run on the main thread.
     */
    private <T> void execute(NetRequest request, final ApiCallback<T> callback, final DataParser<T> dataParser) {
        NetParser<ApiResponse<T>> parser = new NetParser<ApiResponse<T>>() {
            @Override
            public NetResult<ApiResponse<T>> parser(Response response) {
                ApiResponse<T> apiResponse = null;
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    JSONObject data = json.optJSONObject("data");
                    apiResponse = new ApiResponse<>(json.optInt("error_code", -1), json.optString("msg"),
                            data == null ? null : dataParser.parse(data));
                } catch (Exception ignored) {
                }
                return new NetResult<>(apiResponse);
            }
        };
        new NetClient<>(context, request, parser).execute(new ApiResultDelivery<>(callback));
    }

    private static ChannelListResponse parseChannels(JSONObject data) {
        List<ChannelConfig> channels = new ArrayList<>();
        JSONArray array = data.optJSONArray("channels");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject channel = array.optJSONObject(i);
            if (channel == null) {
                continue;
            }
            List<NewsCategory> cates = new ArrayList<>();
            JSONArray cateArray = channel.optJSONArray("cates");
            for (int j = 0; cateArray != null && j < cateArray.length(); j++) {
                JSONObject cate = cateArray.optJSONObject(j);
                if (cate != null) {
                    NewsCategory category = new NewsCategory();
                    category.setId(cate.optInt("id"));
                    category.setText(cate.optString("text"));
                    cates.add(category);
                }
            }
            List<VideoCategory> videoCates = new ArrayList<>();
            JSONArray videoArray = channel.optJSONArray("videocates");
            for (int j = 0; videoArray != null && j < videoArray.length(); j++) {
                JSONObject cate = videoArray.optJSONObject(j);
                if (cate != null) {
                    videoCates.add(new VideoCategory(cate.optInt("id"), cate.optString("text")));
                }
            }
            channels.add(new ChannelConfig(channel.optString("lang"), cates, videoCates));
        }
        return new ChannelListResponse(data.optString("news_country"), channels);
    }

    private static List<FeedItem> parseItems(JSONArray array, boolean tops) {
        List<FeedItem> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            FeedItem item;
            int type = json.optInt("type");
            if (type == 1) {
                List<Image> images = new ArrayList<>();
                JSONArray imageArray = json.optJSONArray("images");
                for (int j = 0; imageArray != null && j < imageArray.length(); j++) {
                    JSONObject imageJson = imageArray.optJSONObject(j);
                    if (imageJson != null) {
                        Image image = new Image();
                        image.url = imageJson.optString("url");
                        images.add(image);
                    }
                }
                NewsArticle article = new NewsArticle();
                article.setArticle(json.optString("title"), images);
                article.setSurl(json.optString("surl"));
                item = article;
            } else if (type == 2 || type == 5) {
                List<ArticlePhoto> photos = new ArrayList<>();
                JSONArray photoArray = json.optJSONArray("photos");
                for (int j = 0; photoArray != null && j < photoArray.length(); j++) {
                    JSONObject photoJson = photoArray.optJSONObject(j);
                    if (photoJson != null) {
                        photos.add(new ArticlePhoto(photoJson.optString("origin_url")));
                    }
                }
                if (type == 5) {
                    NewsError photoNews = new NewsError();
                    photoNews.setPhotoSet(json.optString("article_title"), json.optString("share_url"), photos);
                    item = photoNews;
                } else {
                    AdArticle article = new AdArticle();
                    article.setArticle(json.optString("article_title"), json.optString("share_url"), photos);
                    item = article;
                }
            } else {
                continue;
            }
            item.id = json.optLong("id");
            item.type = type;
            item.source = json.optString("source");
            item.stats_ext_info = json.optString("stats_ext_info");
            item.durl = json.optString("durl");
            item.show = json.optInt("show");
            item.setTops(tops);
            items.add(item);
        }
        return items;
    }
}
