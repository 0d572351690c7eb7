package launcher.guide;

/**
 * Switches of the user-experience monitor.
 */
public enum MonitorOption {
    ENABLE_ALEX_MONITOR
}
