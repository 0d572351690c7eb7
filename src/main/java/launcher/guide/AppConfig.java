package launcher.guide;

/**
 * Build-wide switches. debug turns on diagnostic logging.
 */
public class AppConfig {
    public static final boolean debug = false;
}
