/*
 * Builds a feedback page URL from a channel-based base URL plus device facts: CPU cores and
 * frequency, RAM and storage in MiB, and a stored feedback id. When a saved app locale exists, a
 * locale tag in the URL may be swapped for the system locale. The whole string is then encrypted,
 * encoded and URL-escaped. A failure in that last step yields an empty string instead of an
 * exception.
 */
package launcher.guide;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class FeedbackUrlBuilder {


    private Context context;

    public FeedbackUrlBuilder(Context context) {
        // Keeps the application context so the builder does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public String buildFeedbackUrl() {
        int core = CpuInfo.getCoreCount();
        String speed_string = CpuInfo.getFrequency();
        long[] mem = MemoryInfo.getTotalAndFree();
        // Shifting right by 20 divides bytes by 1048576, the same as the two divisions on the next
        // line; for example, 4294967296 bytes gives 4096.
        int totalRam = (int) (mem[0] >> 20);
        int freeRam = (int) (mem[1] / 1024 / 1024);
        int totalDisk = (int) (StorageInfo.getTotalBytes() >> 20);
        int availDisk = (int) (StorageInfo.getFreeBytes() >> 20);
        String channelId = DeviceUtils.getChannelId(context);
        String sub_channel = DeviceUtils.getSubChannel(context);
        String baseUrl = FeedbackConfig.getInstance().getBaseUrl(context, channelId, sub_channel, "100");
        int feedbackId = GuidePrefs.getInt("feedbackinfo", context, "fb_id", 0);
        String feedbackUrl = String.format(
                "%s&feedback_id=%s&cpu_core_num=%s&cpu_frequency=%s&memoryTotal=%s&memoryFree=%s&storageTotal=%s&storageFree=%s",
                baseUrl,
                feedbackId,
                String.valueOf(core),
                speed_string,
                totalRam,
                freeRam,
                totalDisk,
                availDisk);
        Locale l = LocaleUtils.getSavedLocale(context);
        // The saved locale's tag is its language, an underscore and its lowercased country, such
        // as en_us. That tag is replaced with the system locale joined without a separator, such
        // as enUS, or with the language alone when the country is empty.
        if (l != null) {
            // 找到userLocale对应的网上支持的语言
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            Locale currentLocale = parseLocale(configuration.locale.getLanguage()
                    + " " + configuration.locale.getCountry());

            String localeStr = currentLocale.getLanguage();
            if (!TextUtils.isEmpty(currentLocale.getCountry())) {
                localeStr += currentLocale.getCountry();
            }

            final String appCurLocale = l.getLanguage() + "_" + l.getCountry().toLowerCase(Locale.ENGLISH);
            if (feedbackUrl.contains(appCurLocale)) {
                feedbackUrl = feedbackUrl.replace(appCurLocale, localeStr);
            }

        }
        try {
            return encodeParams(feedbackUrl);
        } catch (Exception e) {
            return "";
        }
    }

    public static String encodeParams(String url) throws UnsupportedEncodingException {
        // The full URL, base included, is encrypted first, then encoded, and the result is
        // URL-escaped as UTF-8.
        String encryptedParams = CommonUtils.encrypt(url, FeedbackKey.get());
        String finalParams = CommonUtils.encode(encryptedParams);
        return URLEncoder.encode(finalParams, "UTF-8");
    }

    // Expects "language country"; falls back to the whole text as language
    private static Locale parseLocale(String localeText) {
        try {
            String[] parts = localeText.split(" ");
            // Text such as "zh " splits into one element, so parts[1] throws and the catch builds
            // a language-only Locale from "zh".
            return new Locale(parts[0], parts[1]);
        } catch (Exception e) {
            return new Locale(localeText.trim());
        }
    }
}
