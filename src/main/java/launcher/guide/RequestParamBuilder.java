/*
 * Supplies per-request common parameters. Device and app values gathered once at class load are
 * copied and joined with the language, local time and network type read on each call. The result
 * is then cut down to the whitelist chosen by cacheType. With urlEncode set, the network, model
 * and channel values are URL-encoded first.
 */
package launcher.guide;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.format.DateFormat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RequestParamBuilder {
    /**
     * Filled once by the static block and only copied afterwards, so these values stay fixed for
     * the life of the process.
     */
    private static final Map<String, Object> commonParams = new HashMap<>();
    private static final String[][] paramKeys;

    static {
        Context context = AppContextHolder.getApplication();

        commonParams.put("pid", (short) 100);
        commonParams.put("mcc", MccUtils.getMcc(context));
        commonParams.put("localZone", TimeZoneUtils.getOffset(TimeUnit.MINUTES));
        commonParams.put("channelId", DeviceUtils.getChannelId(context));
        commonParams.put("clientid", DeviceUtils.getClientId(context));
        // The version code is stored under both versionCode and vc.
        int versionCode = InstalledAppChecker.getVersionCode(context, context.getPackageName());
        commonParams.put("versionCode", versionCode);
        commonParams.put("vc", versionCode);

        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package info cannot be read, versionName falls back to an empty string.
        String versionName = packageInfo != null ? packageInfo.versionName : "";
        commonParams.put("packageName", packageName);
        commonParams.put("versionName", versionName);
        commonParams.put("model", Build.MODEL);
    }

    static {
        // Key whitelists indexed by cacheType: index 0 keeps nine keys, and indexes 1 and 2 keep
        // the same four.
        paramKeys = new String[][]{
                {"clientid", "lang", "mcc", "vc", "pid", "channelId", "versionName", "model", "net"},
                {"clientid", "lang", "mcc", "vc"},
                {"clientid", "lang", "mcc", "vc"}
        };
    }

    public static Map<String, Object> buildParams(int cacheType, boolean urlEncode) {
        Map<String, Object> data = new HashMap<>(commonParams);
        Application app = AppContextHolder.getApplication();
        String lang = LocaleResolver.getAppLocale().toString();
        data.put("lang", lang);
        data.put("locale", lang);
        data.put("localTime", DateFormat.format("yyyyMMddHHmmss", new Date()));
        if (urlEncode) {
            data.put("net", encode(getNetworkType(app)));
            data.put("model", encode((String) data.get("model")));
            data.put("channelId", encode((String) data.get("channelId")));
        } else {
            data.put("net", getNetworkType(app));
        }
        // cacheType must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
        String[] params = paramKeys[cacheType];
        // The map built above always has fourteen keys, against whitelists of nine or four, so
        // filtering always runs. Example: cacheType 1 leaves only clientid, lang, mcc and vc.
        if (data.size() != params.length) {
            for (Iterator<Map.Entry<String, Object>> i = data.entrySet().iterator(); i.hasNext(); ) {
                String key = i.next().getKey();
                boolean bool = false;
                for (String param : params) {
                    bool = key.equals(param);
                    if (bool) break;
                }
                if (!bool) i.remove();
            }
        }
        return data;
    }

    /**
     * Returns null if UTF-8 is unsupported, which Java's standard charsets rule out.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            return null;
        }
    }

    /**
     * Returns the active network's type name, or "" when no network is active or it has no name.
     */
    private static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info == null || info.getTypeName() == null ? "" : info.getTypeName();
    }
}
