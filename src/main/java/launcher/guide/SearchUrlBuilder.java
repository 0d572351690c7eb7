/*
 * Assembles a search URL from the keyword, language, country code and app details. It adds the
 * first four hex digits of an MD5 over the raw query as h. The host depends on whether the sr_lc
 * preference is set, and optional extras are appended only when exactly three are given.
 */
package launcher.guide;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * 搜索 路径
 */

public final class SearchUrlBuilder {
    public static String buildSearchUrl(Context context, String keyword, String lang, String fromTag, String... extras) {
        // An empty or null source tag falls back to allapps.
        String f = TextUtils.isEmpty(fromTag) ? "allapps" : fromTag;
        String k = "k=" + encode(keyword);
        String c = MccUtils.getMcc(context); // c : mcc
        String param = String.format(Locale.US, "&l=%s&c=%s&s=%d&e=%d", encode(lang), c, 0, 100);
        // The hash covers the unencoded keyword plus the l, c, s and e segment, using the platform
        // default charset. Example: keyword cat hashes k=cat&l=<lang>&c=<mcc>&s=0&e=100.
        String md5 = HexUtils.toHexString(
                DigestUtils.digest("MD5", ("k=" + keyword + param).getBytes())
        );
        String pref = DefaultPrefs.getString(context, "sr_lc", null);
        // Without a stored sr_lc value the first host is used. Otherwise the second host is used
        // and the value is added as t.
        String url = TextUtils.isEmpty(pref) ?
                "http://search1.example/s/v1?" + k + param + "&h=" + md5.substring(0, 4) :
                "http://search2.example/s/v1?" + k + param + "&h=" + md5.substring(0, 4) + "&t=" + pref;
        url += "&f=" + f;
        String vc = String.valueOf(InstalledAppChecker.getVersionCode(context, context.getPackageName()));
        String channelId = DeviceUtils.getChannelId(context);
        url += ("&cid=" + encode(channelId) + "&vc=" + vc);
        String additional = ExtraParamsProvider.getInstance().getSearchParams(context);
        url += additional;
        // Extras are appended unencoded and only as a full set of three; any other count adds
        // nothing.
        if (extras.length == 3) {
            try {
                url += ("&sekey=" + extras[0] + "&c_key=" + extras[1] + "&source=" + extras[2]);
            } catch (Exception e) { // ignored
            }
        }
        return url;
    }

    private static String encode(String src) {
        try {
            return URLEncoder.encode(src, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            return null;
        }
    }
}
