package com.bellara.project_xal.launcher.statistics;

import android.os.Bundle;

import launcher.guide.EventLogger;
import launcher.guide.StatsReporter;

/**
 * The global search's stats logger: its events go out through the launcher's stats.
 */
public class GlobalSearchStatistics implements EventLogger {
    private static GlobalSearchStatistics instance;

    public static synchronized GlobalSearchStatistics getInstance() {
        if (instance == null) {
            instance = new GlobalSearchStatistics();
        }
        return instance;
    }

    @Override
    public void logEvent(int eventId, Bundle data) {
        StatsReporter.logEvent(eventId, data);
    }
}
