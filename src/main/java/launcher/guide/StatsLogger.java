/*
 * click and show pick the event id and start a Builder whose Bundle already holds the name. Each
 * setter adds one keyed value and returns the same Builder for chaining, and send hands the id and
 * Bundle to StatsReporter.report. newClickEvent, newDurationEvent and log are other names for the
 * same calls.
 */
package launcher.guide;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stats of the smart screen's cards and guides: clicks and show durations, each filled in step by
 * step and reported by send (or log). Unset values are left out.
 */
public class StatsLogger {

    public static Builder click(String name) {
        return new Builder(67262581, name);
    }

    public static Builder newClickEvent(String name) {
        return click(name);
    }

    /**
     * How long something was shown; the duration goes in with setDuration.
     */
    public static Builder show(String name) {
        return new Builder(67244405, name);
    }

    public static Builder newDurationEvent(String name) {
        return show(name);
    }

    public static class Builder {
        private final int eventId;
        private final Bundle data = new Bundle();

        /**
         * The name is stored here without the empty check of put, so a null or empty name is still
         * kept.
         */
        Builder(int eventId, String name) {
            this.eventId = eventId;
            data.putString("name_s", name);
        }

        public Builder setName(String name) {
            return put("name_s", name);
        }

        public Builder setContainer(String container) {
            return put("container_s", container);
        }

        public Builder setStyle(String style) {
            return put("style_s", style);
        }

        public Builder setAction(String action) {
            return put("action_s", action);
        }

        public Builder setTarget(String target) {
            return put("target_s", target);
        }

        public Builder setFlag(String flag) {
            return put("flag_s", flag);
        }

        /**
         * Ints and longs are stored unconditionally, so a 0 position or duration is still
         * reported.
         */
        public Builder setPosition(int position) {
            data.putInt("position_i", position);
            return this;
        }

        public Builder setDuration(long millis) {
            data.putLong("duration_l", millis);
            return this;
        }

        public void send() {
            StatsReporter.report(eventId, data);
        }

        public void log() {
            send();
        }

        /**
         * TextUtils.isEmpty is true for both null and "". Either one leaves any earlier value for
         * the key in place, e.g. setName("") keeps the constructor's name.
         */
        private Builder put(String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                data.putString(key, value);
            }
            return this;
        }
    }
}
