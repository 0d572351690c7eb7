package launcher.guide;

/**
 * Names of stats events.
 */
public class StatsKeys {
    /**
     * The performance card switched between temperature and battery and the notification view.
     */
    public static final String NOTIFICATION_SWITCH = "performance_card_notification_switch";
}
