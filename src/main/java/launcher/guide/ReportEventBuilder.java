/*
 * Builds one stats event: a factory picks the event id and stores name_s, chained setters add
 * string fields to a Bundle, and send passes the id and Bundle to StatsReporter.report. Setters
 * skip null or empty values, so such a call leaves any earlier value of that key in place.
 */
package launcher.guide;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * One stats event of a screen or control, filled in step by step and reported by send: a show,
 * a click, or an operation (such as a setting changed from one value to another). Unset values
 * are left out.
 */
public class ReportEventBuilder {
    private final int eventId;
    private final Bundle data = new Bundle();

    /**
     * The name is stored directly rather than through put, so it is written even when empty.
     */
    private ReportEventBuilder(int eventId, String name) {
        this.eventId = eventId;
        data.putString("name_s", name);
    }

    public static ReportEventBuilder forShow(String name) {
        return new ReportEventBuilder(67240565, name);
    }

    public static ReportEventBuilder forClick(String name) {
        return new ReportEventBuilder(67262581, name);
    }

    /**
     * This factory has the same event id as forClick, and newEvent and newChangeEvent likewise
     * share the id of create.
     */
    public static ReportEventBuilder newClickEvent(String name) {
        return forClick(name);
    }

    public static ReportEventBuilder create(String name) {
        return new ReportEventBuilder(67244405, name);
    }

    public static ReportEventBuilder newEvent(String name) {
        return create(name);
    }

    public static ReportEventBuilder newChangeEvent(String name) {
        return create(name);
    }

    public ReportEventBuilder setFrom(String from) {
        return put("from_source_s", from);
    }

    public ReportEventBuilder setTo(String to) {
        return put("to_destination_s", to);
    }

    public ReportEventBuilder setResult(String result) {
        return put("result_code_s", result);
    }

    public ReportEventBuilder setAction(String action) {
        return put("action_s", action);
    }

    /**
     * This writes the same key as setFrom, so whichever of the two is last called with a non-empty
     * value wins.
     */
    public ReportEventBuilder setSource(String source) {
        return put("from_source_s", source);
    }

    public ReportEventBuilder setTarget(String target) {
        return put("target_s", target);
    }

    public ReportEventBuilder setDataKey(String dataKey) {
        return put("data_key_s", dataKey);
    }

    public void send() {
        StatsReporter.report(eventId, data);
    }

    /**
     * Returning this lets setters chain; e.g. forClick(n).setFrom("a").setTo("").send() reports
     * name_s and from_source_s only.
     */
    private ReportEventBuilder put(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            data.putString(key, value);
        }
        return this;
    }
}
