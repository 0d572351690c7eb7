/*
 * Defines the event-logging contract and a do-nothing implementation. It also provides a small
 * builder for stats events. A static factory picks the event id and the name. Chained setters add
 * string or long fields to a Bundle. send passes the id and the Bundle to StatsReporter.
 */
package launcher.guide;

import android.os.Bundle;

/**
 * 此接口用于记录事件
 */
public interface EventLogger {
    /**
     * 记录事件
     */
    void logEvent(final int eventId, final Bundle data);

    /**
     * Installed by ProviderRegistry when no logger has been registered. It discards every event it
     * receives.
     */
    class NoOpEventLogger implements EventLogger {

        @Override
        public void logEvent(int eventId, Bundle data) {

        }
    }

    /**
     * A click on a part of a card.
     */
    static Event click(String name) {
        return new Event(67262581, name);
    }

    /**
     * A card refreshing its content.
     */
    static Event refresh(String name) {
        // duration uses the same event id as refresh, so only the fields added afterwards tell
        // them apart.
        return new Event(67244405, name);
    }

    /**
     * How long a card was shown.
     */
    static Event duration(String name) {
        return new Event(67244405, name);
    }

    /**
     * One stats event, filled in step by step and reported by send. Unset values are left out.
     */
    class Event {
        private final int eventId;
        /**
         * Each setter writes one fixed key, so calling a setter twice keeps only the last value.
         */
        private final Bundle data = new Bundle();

        Event(int eventId, String name) {
            this.eventId = eventId;
            // The name is the one field every event carries from construction.
            data.putString("name_s", name);
        }

        public Event container(String container) {
            data.putString("container_s", container);
            return this;
        }

        public Event source(String source) {
            data.putString("from_source_s", source);
            return this;
        }

        public Event target(String target) {
            data.putString("target_s", target);
            return this;
        }

        public Event trigger(String trigger) {
            data.putString("trigger_s", trigger);
            return this;
        }

        public Event dataSource(String dataSource) {
            data.putString("data_source_s", dataSource);
            return this;
        }

        public Event result(String result) {
            data.putString("result_code_s", result);
            return this;
        }

        public Event time(long millis) {
            // The only field stored as a long; every other field is stored as a string.
            data.putLong("duration_l", millis);
            return this;
        }

        public void send() {
            // Each call passes the same Bundle instance again, so calling send twice reports the
            // event twice.
            StatsReporter.report(eventId, data);
        }
    }
}
