package launcher.guide;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the feed server for a page of news. Posted as a form: "lang", and the subscribed topics
 * as "news_categories" and "video_categories" (comma-separated ids, "0" for none).
 */
public class NewsListRequest extends NetRequest {
    private String lang;
    private SubscribeInfo subscribe;

    /**
     * The news list in lang, with the news and video categories saved for lang and country.
     * Categories are stored per language and country, keyed as lang_country; "0" is sent when
     * none is stored.
     */
    public static NewsListRequest forLanguage(Context context, String lang, String country) {
        SubscribeInfo subscribe = new SubscribeInfo();
        String key = lang + "_" + country;
        String categoryId = NewsPrefs.getNewsCategoryId(context, key);
        subscribe.setNews_categories(TextUtils.isEmpty(categoryId) ? "0" : categoryId);
        String videoCategoryId = NewsPrefs.getVideoCategoryId(context, key);
        subscribe.setVideo_categories(TextUtils.isEmpty(videoCategoryId) ? "0" : videoCategoryId);
        NewsListRequest request = new NewsListRequest();
        request.setLang(lang);
        request.setSubscribe(subscribe);
        return request;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setSubscribe(SubscribeInfo subscribe) {
        this.subscribe = subscribe;
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        if (lang != null) {
            params.put("lang", lang);
        }
        if (subscribe != null) {
            if (subscribe.getNews_categories() != null) {
                params.put("news_categories", subscribe.getNews_categories());
            }
            if (subscribe.getVideo_categories() != null) {
                params.put("video_categories", subscribe.getVideo_categories());
            }
        }
        return params;
    }

    @Override
    public String getServerUrl() {
        return NewsRemoteConfig.getInstance().getNewsList();
    }

    @Override
    public String getModuleName() {
        return "news list";
    }
}
