package launcher.guide;

/**
 * How an app has been used, as the stat table keeps it: launches in the last week and in total,
 * the last launch time and the total usage.
 */
public class AppUsageInfo {
    public long weeklyLaunchCount;
    public long lastLaunchTime;
    public long totalLaunchCount;
    public long usageTotal;
}
