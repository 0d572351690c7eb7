/*
 * Keeps one process-wide store of the news channel list and the fetched news feed, and hands
 * results to callers as a list plus an integer state. requestNews chooses between serving cached
 * data, fetching the news list for the saved language, or first refetching channels;
 * requestChannels stores the chosen language, country and a timestamp before calling
 * requestNewsList. Fetched items build up in newsList, and buildDisplayList pages through them
 * with the cursor fields, so clear or resetCursors is needed to start over. The language-change
 * flag is static and is set by checkLanguageChanged, which also records the current choice.
 */
package launcher.guide;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 新闻渠道数据管理类
 */
public class NewsChannelManager {
    /**
     * Created lazily with double-checked locking; volatile makes the published instance visible to
     * other threads.
     */
    private volatile static NewsChannelManager instance;

    public static long requestTimeout = 600 * 1000;
    public static long oneDayMillis = 24 * 60 * 60 * 1000;

    // 语言渠道
    private ChannelListResponse channelResponse;

    // 新闻列表
    public List<FeedItem> newsList = new ArrayList<>();
    public NewsListResponse newsResponse = null;
    public int resultState = 1281;

    public int newsCursor = 0;

    public int topStep = 2;

    /**
     * Paging state for buildDisplayList: newsOffset is where the next slice of newsList starts,
     * and newsThreshold is the size newsList needs before that slice can be served.
     */
    public int newsOffset = 0;
    public int newsThreshold = 4;

    private FeedItem topNews;
    /**
     * The same paging state for the response's top list, which is served in pages of three.
     */
    public int topOffset = 0;
    public int topThreshold = 3;

    private Context context;
    /**
     * Static, so it is shared by every caller; set by checkLanguageChanged and cleared by clear.
     */
    private static boolean languageChanged;

    private NewsChannelManager(Context context) {
        this.context = context;
    }

    public static NewsChannelManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsChannelManager.class) {
                if (instance == null) {
                    // Only the application context is kept, so the singleton holds no Activity;
                    // contexts passed to later calls are ignored.
                    instance = new NewsChannelManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public interface ChannelCallback<T> {
        void onResult(List<T> models, int state);
    }

    public void dispatchChannels(final ChannelCallback<ChannelConfig> callback) {
        if (channelResponse != null && channelResponse.getChannels() != null) {
            // State 1283 is given only when the first channel exists and has at least one
            // category; a cached response without one gives 1282, and no cached response gives
            // null with 1282.
            if (channelResponse.getChannels().size() <= 0 ||
                    channelResponse.getChannels().get(0) == null ||
                    channelResponse.getChannels().get(0).getCates() == null ||
                    channelResponse.getChannels().get(0).getCates().size() <= 0) {
                callback.onResult(channelResponse.getChannels(), 1282);
            } else {
                callback.onResult(channelResponse.getChannels(), 1283);
            }
        } else {
            callback.onResult(null, 1282);
        }
    }

    public void requestNews(final ChannelCallback<FeedItem> callback) {
        String savedCountry = PrefUtils.getString(context, "launcher_news_sp", "sp_key_smart_screen_news_country", null);
        String savedLang = PrefUtils.getString(context, "launcher_news_sp", "sp_key_smart_screen_lang", null);

        String nowCity = LocaleConfig.getNewsCountry(context);
        String nowLang = LocaleConfig.getLang(context);

        // When the policy fixes the country and both current locale values are set, they replace
        // the saved ones.
        boolean isXalChinese = NewsChannelPolicy.isCountryFixed(context);

        if (!TextUtils.isEmpty(nowCity) && !TextUtils.isEmpty(nowLang) && isXalChinese) {
            savedCountry = nowCity;
            savedLang = nowLang;
        }
        String defaultlang = Locale.getDefault().toString();

        long requestTimers = PrefUtils.getLong(context, "launcher_news_sp", "sp_key_smart_screen_request_country_lang_timers", 0L);
        long nowTimers = System.currentTimeMillis();
        long timers = nowTimers - requestTimers;
        boolean isLanguageChanged = isLanguageChanged();

        // The remote setting is read as hours: a value of 24 gives 24 × 3600000 = 86400000 ms.
        long requestTimerInterval = NewsRemoteConfig.getInstance().getTimerRequestCountry() * 60 * 60 * 1000;
        // Also called for its side effect: a change records the new choice and forces a channel
        // refetch.
        if (checkLanguageChanged()) {
            requestChannels(callback);
        } else {
            // Cached data is reused only inside the interval and with both saved values present.
            // Example: saved 2 hours ago with a 24 hour interval and a cached channel response
            // serves the next buildDisplayList page if there is one, and otherwise requests the
            // list for the saved language.
            if (timers < requestTimerInterval && !TextUtils.isEmpty(savedCountry) && !TextUtils.isEmpty(savedLang)) {
                if (channelResponse != null) {
                    List<FeedItem> feedsList = buildDisplayList();
                    if (newsResponse != null && feedsList != null) {
                        callback.onResult(feedsList, 1283);
                    } else {
                        requestNewsList(savedLang, callback);
                    }
                } else {
                    requestChannels(callback);
                }
            } else {
                requestChannels(callback);
            }
        }
    }

    public void requestChannels(final ChannelCallback<FeedItem> callback) {
        ChannelRequest channelRequest = new ChannelRequest();
        channelRequest.setWithMenu("1");

        // The news country is cleared unless the policy fixes it, so requestNewsList later takes
        // the country from the new channel response.
        if (!NewsChannelPolicy.isCountryFixed(context)) {
            LocaleConfig.setNewsCountry(context, "");
        }
        NewsApi.getInstance(context).requestChannel(
                new ApiCallback<ChannelListResponse>() {
                    @Override
                    public void onFailure(ApiResponse<ChannelListResponse> result) {
                        // With a cached channel response, a failure falls back to fetching news in
                        // the first channel's language, or an empty language when there are no
                        // channels.
                        if (channelResponse != null) {
                            String lang = "";
                            List<ChannelConfig> channels = channelResponse.getChannels();
                            if (channels != null && channels.size() > 0) {
                                lang = channels.get(0).getLang();
                            }
                            requestNewsList(lang, callback);
                        } else if (!DeviceUtil.isNetworkAvailable(context)) {
                            callback.onResult(buildDisplayList(), 1281);
                        } else {
                            callback.onResult(buildDisplayList(), 1282);
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse<ChannelListResponse> channels) {

                        channelResponse = channels.data;
                        List<ChannelConfig> configs = channelResponse.getChannels();
                        String from = null;
                        if (configs != null && configs.size() > 0) {
                            // ChannelSelector picks the default channel, and the first channel is
                            // used when it returns null.
                            ChannelConfig defaultTag = ChannelSelector.select(context, configs);
                            if (defaultTag == null) {
                                defaultTag = configs.get(0);
                            }
                            from = defaultTag.getLang();
                        }

                        String countryCode = channelResponse.getNewsCountry();

                        // Language, country and request time are stored, and the news list
                        // requested, only when both values are non-empty; otherwise no callback is
                        // made.
                        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(countryCode)) {
                            PrefUtils.putString(context, "launcher_news_sp", "sp_key_smart_screen_lang", from);
                            PrefUtils.putString(context, "launcher_news_sp", "sp_key_smart_screen_news_country", countryCode);
                            PrefUtils.putLong(context, "launcher_news_sp", "sp_key_smart_screen_request_country_lang_timers", System.currentTimeMillis());

                            if (!NewsChannelPolicy.isCountryFixed(context)) {
                                LocaleConfig.setNewsCountry(context, countryCode);
                            }

                            LocaleConfig.setLang(context, from);
                            requestNewsList(from, callback);
                        }
                    }
                }, channelRequest);
    }

    private void requestNewsList(String lang, final ChannelCallback<FeedItem> callback) {
        String city = LocaleConfig.getNewsCountry(context);
        // Falls back to the channel response's country and saves it, which covers the country that
        // requestChannels cleared.
        if (TextUtils.isEmpty(city) && channelResponse != null) {
            city = channelResponse.getNewsCountry();
            LocaleConfig.setNewsCountry(context, city);
        }
        NewsListRequest listRequest = NewsListRequest.forLanguage(context, lang, city);
        // Set before the request is sent, whatever its outcome.
        NewsCardLoader.fetchedFromApi = true;
        NewsApi.getInstance(context).requestList(
                new ApiCallback<NewsListResponse>() {
                    @Override
                    public void onSuccess(ApiResponse<NewsListResponse> newsResultInfo) {
                        newsResponse = newsResultInfo.data;
                        List<FeedItem> tempList = new ArrayList<FeedItem>();
                        List<FeedItem> feedItems = newsResponse.getNewsList();
                        // Articles without images are dropped and every other item type is kept.
                        // Items are appended to newsList rather than replacing it, so repeated
                        // fetches grow the list that buildDisplayList pages through.
                        if (feedItems != null && feedItems.size() != 0) {
                            for (FeedItem item : feedItems) {
                                if (item instanceof NewsArticle) {
                                    NewsArticle article = (NewsArticle) item;
                                    if (article != null) {
                                        List<Image> images = article.getImages();
                                        if (images != null && images.size() != 0) {
                                            tempList.add(item);
                                        }
                                    }
                                } else {
                                    tempList.add(item);
                                }
                            }
                        }
                        newsList.addAll(tempList);
                        callback.onResult(buildDisplayList(), 1283);
                    }

                    @Override
                    public void onFailure(ApiResponse<NewsListResponse> result) {
                        if (!DeviceUtil.isNetworkAvailable(context)) {
                            callback.onResult(buildDisplayList(), 1281);
                        } else {
                            callback.onResult(buildDisplayList(), 1282);
                        }
                    }
                }, listRequest);

    }

    public boolean isLanguageChanged() {
        return languageChanged;
    }

    public boolean checkLanguageChanged() {
        String lang = LocaleConfig.getLang(context);
        String country = LocaleConfig.getNewsCountry(context);

        String pLang = LocaleConfig.getLastChoiceLang(context);
        String pCountry = LocaleConfig.getLastChoiceCountry(context);
        // lang and country must be non-null, since equals is called on them. A difference stores
        // them as the new last choice, so a second call without a locale change returns false.
        if (lang.equals(pLang) && country.equals(pCountry)) {
            languageChanged = false;
            return false;
        } else {
            LocaleConfig.setLastChoiceLang(context, lang);
            LocaleConfig.setLastChoiceCountry(context, country);
            languageChanged = true;
            return true;
        }
    }

    /**
     * Restores the starting paging values: news pages start at 0 with threshold 4, and top pages
     * start at 0 with threshold 3.
     */
    public void resetCursors() {
        newsCursor = 0;
        topStep = 2;
        newsOffset = 0;
        newsThreshold = 4;
        topOffset = 0;
        topThreshold = 3;
    }

    /**
     * Returns the next page to show, or null when there is no response or too few items; each
     * non-null result moves a cursor forward, so two calls yield different pages.
     */
    private List<FeedItem> buildDisplayList() {
        if (newsResponse == null) {
            return null;
        }
        // The response's news list is filtered in place, removing articles without images and
        // items that are neither article nor ad. It only decides the branch, because pages come
        // from newsList or topList.
        List<FeedItem> tempList = newsResponse.getNewsList();
        List<FeedItem> topList = newsResponse.getTopList();
        if (tempList != null && tempList.size() > 0) {
            Iterator<FeedItem> itr = tempList.iterator();
            while (itr.hasNext()) {
                FeedItem item = itr.next();
                if (item instanceof NewsArticle) {
                    List<Image> images = ((NewsArticle) item).getImages();
                    if (images == null || images.size() <= 0) {
                        itr.remove();
                    }
                } else if (item instanceof AdArticle) {
                    AdArticle adArticle = (AdArticle) item;
                } else {
                    itr.remove();
                }
            }
            if (topList != null && topList.size() > 0) {
                // With a top list, a page is the first top item plus the next two from newsList.
                // Example: with 6 items and threshold 4 the first call gives items 0–1 (offset 2,
                // threshold 4), the next gives items 2–3 (threshold 6), and the third gives items
                // 4–5.
                topNews = topList.get(0);
                if (newsList.size() >= newsThreshold) {
                    List<FeedItem> displayList = new ArrayList<FeedItem>();
                    displayList.add(topNews);
                    List<FeedItem> subList = newsList.subList(newsOffset, newsOffset + 2);
                    newsOffset += 2;
                    newsThreshold = newsOffset + 2;
                    displayList.addAll(subList);
                    return displayList;
                }
            } else {
                if (newsList.size() >= newsThreshold) {
                    // Without a top list a page is four news items: offset 0 and threshold 4 give
                    // items 0–3, after which the offset is 4 and the threshold 8. subList returns
                    // a view of newsList, not a copy.
                    List<FeedItem> displayList = newsList.subList(newsOffset, newsOffset + 4);
                    newsOffset += 4;
                    newsThreshold += 4;
                    return displayList;
                }
            }
        } else {
            // When the response's news list is empty, pages are three top items: topOffset 0 to
            // topThreshold 3, then 3 to 6.
            if (topList.size() >= topThreshold) {
                List<FeedItem> displayList = topList.subList(topOffset, topThreshold);
                topOffset += 3;
                topThreshold += 3;
                return displayList;
            }
        }


        return null;
    }

    /**
     * Drops the cached response, the stored items and the language flag and rewinds paging; the
     * channel response is kept.
     */
    public void clear() {
        if (newsResponse != null) {
            newsResponse = null;
        }
        languageChanged = false;
        if (newsList != null) {
            newsList.clear();
        }
        resetCursors();
    }
}
