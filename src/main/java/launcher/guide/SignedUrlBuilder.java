/*
 * Builds scene-specific query strings and returns them encrypted with a shared key, passed through
 * CommonUtils.encode and URL-encoded for use in a URL. buildQuery picks the fields by the scene in
 * SearchParams. Any exception along the way gives an empty string instead of a thrown error.
 */
package launcher.guide;

import android.content.Context;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * Sign URL builder
 */

public class SignedUrlBuilder {
    /**
     * Loaded once when the class initializes and used as the signing key by buildQuery.
     */
    private static final String signKey = SecretKeyHolder.getKey();

    /**
     * Returns an empty string if resolving the app locale throws.
     */
    public static String getLanguage() {
        try {
            return LocaleResolver.getAppLocale().toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String buildQuery(Context context, SearchParams searchParams) {
        try {
            String mcc = MccUtils.getMcc(context);
            String lang = LocaleResolver.getAppLocale().toString();
            String query = null;
            // A null scene makes the switch throw, which the catch below turns into an empty
            // result.
            switch (searchParams.getScene()) {
                case PLUS: {
                    query = String.format(Locale.US,
                            "clientid=%s&lang=%s&mccode=%s&vc=%s&cid=%s&scid=%s",
                            searchParams.clientId,
                            lang,
                            mcc,
                            searchParams.vc,
                            searchParams.categoryId,
                            searchParams.subCategoryId);
                    break;
                }
                case GET_LIST: {
                    query = String.format(Locale.US,
                            "clientid=%s&lang=%s&mccode=%s&vc=%s&first_type=%s&second_type=%s",
                            searchParams.clientId,
                            lang,
                            mcc,
                            searchParams.vc,
                            searchParams.listId,
                            searchParams.listName);
                    break;
                }
                case SUBJECT_PAGE: {
                    // The values -100 and -200 leave subject_id out of the query.
                    if (searchParams.subjectId != -100 && searchParams.subjectId != -200) {
                        query = String.format(Locale.US,
                                "clientid=%s&lang=%s&mccode=%s&vc=%s&subject_id=%s",
                                searchParams.clientId,
                                lang,
                                mcc,
                                searchParams.vc,
                                searchParams.subjectId);
                    } else {
                        query = String.format(Locale.US,
                                "clientid=%s&lang=%s&mccode=%s&vc=%s",
                                searchParams.clientId,
                                lang,
                                mcc,
                                searchParams.vc);
                    }
                    break;
                }
                // This scene names the country code mcc rather than mccode and appends extra
                // hot-word parameters after the base query.
                case HOT_WORDS: {
                    query = String.format(Locale.US,
                            "clientid=%s&lang=%s&mcc=%s&vc=%s",
                            searchParams.clientId,
                            lang,
                            mcc,
                            searchParams.vc);
                    query += ExtraParamsProvider.getInstance().getHotWordParams(context);
                    break;
                }
            }
            return sign(query, signKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Encryption comes first, then CommonUtils.encode, then UTF-8 URL encoding, so the result can
     * sit in a query string. Failures propagate to the caller.
     */
    public static String sign(String query, String key) throws Exception {
        return URLEncoder.encode(
                CommonUtils.encode(CommonUtils.encrypt(query, key)),
                "UTF-8");
    }
}
