package launcher.guide;

/**
 * A radar item from the discovery server: its id, title and name, its kind (type) and the ring
 * it is drawn on.
 */
public class RadarPoint extends RadarItem {
    public long id;
    public String title;
    public String name;
    public int type;
    private int ringType;

    public int getRingType() {
        return ringType;
    }

    public void setRingType(int ringType) {
        this.ringType = ringType;
    }
}
