package launcher.guide;

/**
 * The class the user-experience monitor creates to handle what it watches. The monitor is
 * switched off (MonitorOption.ENABLE_ALEX_MONITOR), so it is never created.
 */
public class AlexMonitorHandler {
}
