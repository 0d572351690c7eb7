/*
 * Maps numeric request types to store endpoints and builds the matching FormRequest with its
 * parser. The host comes from SearchParams.getQuery, and setScene can replace that value with the
 * search or store host. setScene therefore runs before buildUrl, so the URL uses the host for the
 * new scene.
 */
package launcher.guide;

import java.util.Locale;

import org.json.JSONObject;

public class RequestFactory {
    /**
     * Types without a case, including 0, fall through to the getRecommend endpoint.
     */
    public static String buildUrl(int type, String storeHost) {
        String template;
        switch (type) {
            case 1:
                template = "http://%s/getTop/v1";
                break;
            case 49:
                template = "http://%s/getList/v1";
                break;
            case 50:
                template = "http://%s/getSubject/v1";
                break;
            case 51:
                template = "http://%s/getIndex/v1";
                break;
            case 52:
                template = "http://%s/getFeature/v1";
                break;
            case 53:
                template = "http://%s/s/v1";
                break;
            case 54:
                template = "http://%s/getWord/v1";
                break;
            default:
                template = "http://%s/getRecommend/v1";
                break;
        }


        // Locale.US keeps the formatting the same whatever the device locale is.
        return String.format(Locale.US, template, storeHost);
    }


    public static FormRequest<AppListBundle> createRequest(DataManager dataManager, int recommend, SearchParams params, ResultListener2<Result<AppListBundle>> listener, long transactionId) {
        String url = null;
        ParsedRequest.Parser<JSONObject, AppListBundle> parser = null;
        switch (recommend) {

            case 0:
            case 1:
            case 49:
                // Types 0, 1 and 49 keep the current scene and host and are parsed as plain app
                // lists.
                url = buildUrl(recommend, params.getQuery());
                parser = new AppListParser(dataManager);
                break;
            case 50:
            case 51:
            case 52:
                // If the scene was something else, for example PLUS, this switch to SUBJECT_PAGE
                // reloads the query with the store host before the URL is built.
                params.setScene(SearchParams.PageType.SUBJECT_PAGE);
                url = buildUrl(recommend, params.getQuery());
                parser = new ListResponseParser(dataManager);
                break;
            case 53:
                params.setScene(SearchParams.PageType.SUBJECT_PAGE);
                // Type 53 goes to the getIndex endpoint (type 51) but is parsed with the detail
                // parser.
                url = buildUrl(51, params.getQuery());
                parser = new DetailResponseParser(dataManager);
                break;
            default:
                break;
        }
        return new AppListRequest(url, listener, transactionId, dataManager.getContext().getApplicationContext(), params, parser);
    }

    public static FormRequest<AppHotWordList> createHotWordsRequest(DataManager dataManager, SearchParams params, ResultListener2<Result<AppHotWordList>> listener, long transactionId) {
        // The HOT_WORDS scene makes the query hold the search host, so getWord is called on that
        // host.
        params.setScene(SearchParams.PageType.HOT_WORDS);
        String url = buildUrl(54, params.getQuery());
        HotWordsParser parser = new HotWordsParser(dataManager);
        return new HotWordsRequest(url, listener, transactionId, dataManager.getContext(), params, parser);
    }
}
