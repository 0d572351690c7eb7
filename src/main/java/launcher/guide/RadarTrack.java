package launcher.guide;

/**
 * One ring of the radar, distance from the centre: flag 2 draws it, flag 4 marks it with a line.
 */
public class RadarTrack {
    public float distance;
    private int flags;

    public RadarTrack(float distance, int flags) {
        this.distance = distance;
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }
}
