package launcher.guide;

/**
 * Something placed on the discovery radar, distance (km) away from the user.
 */
public class RadarItem {
    public float distance;
}
