package launcher.guide;

/**
 * The cleaner pages NotificationAccess.open can open.
 */
public class CleanerLinks {
    /**
     * The notification cleaner's list of held notifications.
     */
    public static final String NOTIFICATION_CLEANER_PAGE = "notification_cleaner";
}
