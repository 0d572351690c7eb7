/* Stand-in for the Stark ad SDK's StarkEventsReporter (org.saturn.stark, not served by any registry): where the app hands the SDK its statistics logger. No ad SDK is present and no ad is ever loaded, so the logger is only kept and no ad event ever reaches it. */
package org.saturn.stark.openapi;

import android.content.Context;
import android.os.Bundle;

public class StarkEventsReporter {
    private static IEventsReporter reporter;

    public static void init(IEventsReporter eventsReporter) {
        reporter = eventsReporter;
    }

    public interface IEventsReporter {
        void logEvent(Context context, int noticeCode, Bundle parameters);

        void logEventThenFlush(Context context, int noticeCode, Bundle parameters);
    }
}
