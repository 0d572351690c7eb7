/*
 * Builds the server's HTTP endpoint URLs once, when the class is first initialized, by joining the
 * host from UrlSuffixProvider to each path it supplies. Fields are set in text order, so host must
 * stay declared above baseUrl, and baseUrl must stay above the URLs that use it.
 */
package launcher.guide;

public class ApiUrls {

    public static final String host = UrlSuffixProvider.getHost();
    private static final String baseUrl = String.format("http://%s" + host, "");

    static final String hotListUrl = String.format(baseUrl + UrlSuffixProvider.getHotListPath());
    static final String newListUrl = String.format(baseUrl + UrlSuffixProvider.getNewListPath());
    static final String categoryUrl = String.format(baseUrl + UrlSuffixProvider.getCategoryPath());
    static final String detailUrl = String.format(baseUrl + UrlSuffixProvider.getDetailPath());
    static final String searchUrl = String.format(baseUrl + UrlSuffixProvider.getSearchPath());
    static final String mineUrl = String.format(baseUrl + "/theme/mine");
    static final String bannerUrl = String.format(baseUrl + UrlSuffixProvider.getBannerPath());
    static final String uploadUrl = String.format(baseUrl + UrlSuffixProvider.getUploadPath());
    static final String likeUrl = String.format(baseUrl + UrlSuffixProvider.getLikePath());
    static final String commentUrl = String.format(baseUrl + UrlSuffixProvider.getCommentPath());
    static final String reportUrl = String.format(baseUrl + UrlSuffixProvider.getReportPath());
    static final String userUrl = String.format(baseUrl + UrlSuffixProvider.getUserPath());
    static final String feedbackUrl = String.format(baseUrl + UrlSuffixProvider.getFeedbackPath());
}
