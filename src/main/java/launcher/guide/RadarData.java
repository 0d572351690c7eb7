package launcher.guide;

import java.util.List;

/**
 * The radar profile a discovery load fills; the loader sets the ring distances it labels.
 */
public class RadarData extends RadarProfile {
    private List<Float> ringDistances;

    public void setDistances(List<Float> distances) {
        this.ringDistances = distances;
    }

    @Override
    public List<Float> getDistances() {
        return ringDistances != null ? ringDistances : super.getDistances();
    }
}
