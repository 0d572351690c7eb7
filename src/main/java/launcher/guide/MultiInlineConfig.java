package launcher.guide;

/**
 * The launcher's settings for the multi-inline (in-page content) module: it keeps the module's
 * defaults.
 */
public class MultiInlineConfig {
}
