package launcher.guide;

import java.util.List;

/**
 * One page of the news list: the plain items and the items pinned to the top.
 */
public class NewsListResponse {
    private List<FeedItem> newsList;
    private List<FeedItem> topList;

    public NewsListResponse(List<FeedItem> newsList, List<FeedItem> topList) {
        this.newsList = newsList;
        this.topList = topList;
    }

    public List<FeedItem> getNewsList() {
        return newsList;
    }

    public List<FeedItem> getTopList() {
        return topList;
    }
}
