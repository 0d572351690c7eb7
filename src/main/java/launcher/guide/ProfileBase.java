package launcher.guide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A source of radar items, with the settings it was loaded with.
 */
public class ProfileBase<TConfig> {
    public final List<RadarItem> items = new ArrayList<>();
    public TConfig config;

    /**
     * Nearest first.
     */
    protected void sortItems() {
        Collections.sort(items, new Comparator<RadarItem>() {
            @Override
            public int compare(RadarItem lhs, RadarItem rhs) {
                return Float.compare(lhs.distance, rhs.distance);
            }
        });
    }
}
