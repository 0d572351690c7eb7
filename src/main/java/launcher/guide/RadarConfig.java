package launcher.guide;

/**
 * The settings of a radar profile. The discovery radar has none of its own yet.
 */
public class RadarConfig {
}
