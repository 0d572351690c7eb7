/*
 * Records when each kind of cached list was last refreshed and checks whether a stored time is
 * still within its freshness window. Times are kept in AppPlusPrefs under keys built from a type
 * code and two strings. The intervals come from the cloud config when one is available. Type 1
 * uses the long interval, and every other type uses the short one.
 */
package launcher.guide;

import android.content.Context;
import android.text.TextUtils;

public class UpdateTimeStore {
    private final Context context;
    /**
     * Static, so each constructor call that finds a config overwrites the intervals for all
     * instances. The defaults are 86,400,000 ms (one day) here and 259,200,000 ms (three days)
     * below.
     */
    private static long defaultInterval = 24 * 60 * 60 * 1000L;
    private static long topInterval = 3 * 24 * 60 * 60 * 1000L;

    public UpdateTimeStore(Context context) {
        this.context = context;
        CloudConfig config = CloudConfig.getInstance(context.getApplicationContext());
        if (config != null) {
            // Config seconds become milliseconds, so 3600 becomes 3,600,000. The 1000L factor
            // makes the product a long.
            defaultInterval = config.getPlusShortExpireSeconds() * 1000L;
            topInterval = config.getPlusLongExpireSeconds() * 1000L;
        }
    }

    public void saveUpdateTime(int type, String dataType, String extraType, long timestamp) {
        String key = buildKey(type, dataType, extraType);
        // Overwrites any time stored earlier under the same key.
        AppPlusPrefs.putLong(context, key, timestamp);
    }

    public long getUpdateTime(int type, String dataType, String extraType) {
        String key = buildKey(type, dataType, extraType);
        // Returns -1 when nothing has been saved under this key.
        return AppPlusPrefs.getLong(context, key, -1L);
    }

    public boolean isUpdateFresh(int type, String dataType, String extraType, long timestamp) {
        long interval = getInterval(type, dataType, extraType);
        long current = System.currentTimeMillis();
        // The absolute difference also counts a future time within the interval as fresh. A stored
        // -1 differs from the current time by far more than any interval, so it is stale.
        return Math.abs(current - timestamp) <= interval;
    }

    // Preference key under which the last update time of the given list is stored
    private String buildKey(int type, String dataType, String extraType) {
        // Null and empty extra types both become "", so they share a key. For example, type 1 with
        // dataType "a" gives last_update_time_top_a_.
        if (TextUtils.isEmpty(extraType)) extraType = "";
        switch (type) {
            // Type 50 keys only on dataType. Types 52, 53, 51 and 54 use fixed keys, so their
            // strings are ignored.
            case 50:
                return String.format("last_update_time_subject_%s", dataType);
            case 49:
                return String.format("last_update_time_glt_%s_%s", dataType, extraType);
            case 52:
                return String.format("last_update_time_subject_feature");
            case 53:
                return "last_update_time_se_key";
            case 51:
                return "last_update_time_subject_homepage";
            case 54:
                return "last_update_time_se_ht_wds_key";
            case 1:
                return String.format("last_update_time_top_%s_%s", dataType, extraType);
            default:
                // Every unlisted type code ends here, so all of them follow this one key pattern.
                return String.format("last_upadte_time_recommend_%s_%s", dataType, extraType);
        }
    }

    /**
     * Only type 1 gets a different interval, and the two strings are never consulted.
     */
    private long getInterval(int type, String dataType, String extraType) {
        long interval;
        switch (type) {
            case 1:
                interval = topInterval;
                break;
            case 49:
                interval = defaultInterval;
                break;
            case 50:
                interval = defaultInterval;
                break;
            case 53:
                interval = defaultInterval;
                break;
            case 51:
                interval = defaultInterval;
                break;
            case 52:
                interval = defaultInterval;
                break;
            case 54:
                interval = defaultInterval;
                break;
            default:
                interval = defaultInterval;
                break;
        }
        return interval;
    }
}
