package launcher.guide;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stats of the ads shown in one scenario (a screen with ad slots, e.g. 304 for the all-apps bar):
 * one event per request, load, show and click, filled in step by step and reported by send. Unset
 * values are left out.
 */
public class ScenarioEventTracker {
    private final int eventId;
    private final Bundle data = new Bundle();

    private ScenarioEventTracker(int eventId, int scenarioId, String action) {
        this.eventId = eventId;
        data.putInt("scenario_i", scenarioId);
        data.putString("action_s", action);
    }

    /**
     * The scenario an ad placement belongs to, or -1 for placements that are not reported.
     */
    public static int getScenarioId(String placementId) {
        if ("EL-BoostIcon-Native-0001".equals(placementId)
                || "EL-BoosterNotiRes-Native-0022".equals(placementId)) {
            return 301;
        }
        if ("EL-AllappsBtm-Native-0004".equals(placementId)) {
            return 304;
        }
        if ("EL-FolderBtm-Native-0021".equals(placementId)) {
            return 307;
        }
        if (placementId != null && placementId.contains("CleanRes-")) {
            return 305;
        }
        return -1;
    }

    /**
     * A load that brought an ad from the given source, after duration ms.
     */
    public static ScenarioEventTracker create(Context context, int scenarioId, String sourceId, long duration) {
        return new ScenarioEventTracker(67244405, scenarioId, "loaded")
                .put("ad_source_s", sourceId)
                .put("duration_l", duration);
    }

    /**
     * A load that ended without an ad: the source that answered and the event it ended with.
     */
    public static ScenarioEventTracker create(Context context, int scenarioId, long duration, String sourceName, String eventName) {
        return new ScenarioEventTracker(67244405, scenarioId, "result")
                .put("ad_source_s", sourceName)
                .put("result_code_s", eventName)
                .put("duration_l", duration);
    }

    /**
     * The user starts entering the scenario's screen (the all apps drawer opens).
     */
    public static ScenarioEventTracker begin(Context context, int scenarioId) {
        return new ScenarioEventTracker(67244405, scenarioId, "begin");
    }

    /**
     * The scenario's screen is shown.
     */
    public static ScenarioEventTracker complete(Context context, int scenarioId) {
        return new ScenarioEventTracker(67244405, scenarioId, "complete");
    }

    /**
     * The user left the scenario's screen.
     */
    public static ScenarioEventTracker finish(Context context, int scenarioId) {
        return new ScenarioEventTracker(67244405, scenarioId, "finish");
    }

    public static ScenarioEventTracker trackRequested(Context context, int scenarioId) {
        return new ScenarioEventTracker(67244405, scenarioId, "requested");
    }

    public static ScenarioEventTracker trackLoaded(Context context, int scenarioId, String source) {
        return new ScenarioEventTracker(67244405, scenarioId, "loaded").put("ad_source_s", source);
    }

    public static ScenarioEventTracker trackShown(Context context, int scenarioId, String source) {
        return new ScenarioEventTracker(67240565, scenarioId, "shown").put("ad_source_s", source);
    }

    public static ScenarioEventTracker trackClicked(Context context, int scenarioId, String source) {
        return new ScenarioEventTracker(67262581, scenarioId, "clicked").put("ad_source_s", source);
    }

    /**
     * The ad SDK counted an impression of the unit.
     */
    public static ScenarioEventTracker trackImpression(Context context, int scenarioId, String source) {
        return new ScenarioEventTracker(67240565, scenarioId, "impression").put("ad_source_s", source);
    }

    public static ScenarioEventTracker trackShow(Context context, int scenarioId) {
        return new ScenarioEventTracker(67240565, scenarioId, "shown");
    }

    public static ScenarioEventTracker trackAdRequest(Context context, int scenarioId) {
        return trackRequested(context, scenarioId);
    }

    /**
     * An ad was asked to show but none was ready.
     */
    public static ScenarioEventTracker trackAdMiss(Context context, int scenarioId) {
        return new ScenarioEventTracker(67244405, scenarioId, "miss");
    }

    /**
     * The screen the scenario was reached from, e.g. "notify_cleaner".
     */
    public ScenarioEventTracker setFrom(String from) {
        return put("from_s", from);
    }

    public ScenarioEventTracker setAdType(String adType) {
        return put("ad_type_s", adType);
    }

    public void report() {
        send();
    }

    /**
     * The feature whose screen holds the ad, e.g. "booster".
     */
    public ScenarioEventTracker setFeature(String feature) {
        return put("feature_s", feature);
    }

    /**
     * Where on the screen the ad sits, e.g. "card_ad".
     */
    public void setAdPosition(String position) {
        put("position_s", position);
    }

    public void send() {
        StatsReporter.report(eventId, data);
    }

    private ScenarioEventTracker put(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            data.putString(key, value);
        }
        return this;
    }

    private ScenarioEventTracker put(String key, long value) {
        data.putLong(key, value);
        return this;
    }
}
