package launcher.guide;

/**
 * The launcher's settings for the horizon (discovery) module: it keeps the module's defaults.
 */
public class HorizonConfig {
}
