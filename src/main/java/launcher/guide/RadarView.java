package launcher.guide;

import java.util.List;

/**
 * What shows the discovery results: the ring labels, outermost first, and one item per result.
 */
public interface RadarView {
    void setLabels(List<String> labels);

    void addItem(ItemModel item);
}
