/*
 * Holds radar items that can be split into consecutive groups of given sizes. The distance of each
 * group's last item is recorded as that group's ring distance. Equal neighbouring ring distances
 * can be pushed apart.
 */
package launcher.guide;

import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RadarProfile extends ProfileBase<RadarConfig> {
    private List<Float> distances;

    public List<Float> getDistances() {
        // When no split has been done, a new empty list is returned each time, so changes made to
        // it are not kept.
        return distances == null ? new ArrayList<Float>() : distances;
    }

    public List<List<RadarItem>> splitByCounts(int[] counts) {
        List<List<RadarItem>> radarTree = new ArrayList<>(counts.length);
        distances = new ArrayList<>(counts.length);

        Collections.shuffle(items);
        sortItems();

        int size = items.size();

        if (AppConfig.debug) {
            Log.i("RadarProfile", "getRadarTreeDataByDistance  index= " + 0);
        }

        int index = 0;
        RadarItem item = null;
        int totalCount = 0;
        int currCount;
        int length = counts.length;

        // With counts [5, 10, 20] and 12 items, group 0 gets items 0 to 4, group 1 gets items 5 to
        // 11 (capped at the size), and the loop stops before a third group. The result can
        // therefore have fewer groups than counts.
        for (int i = 0; i < length; i++) {
            if (index >= size) {
                break;
            }

            currCount = totalCount + counts[i];

            if (currCount > size) {
                currCount = size;
            }

            item = null;

            List<RadarItem> currentRadar = new ArrayList<>(counts[i]);
            radarTree.add(currentRadar);

            for (int j = index; j < currCount; j++) {
                item = items.get(j);
                currentRadar.add(item);
            }

            // index moves on by the full count even when the group was cut short, which makes the
            // next pass stop.
            index = totalCount += counts[i];

            if (item != null) {
                distances.add(item.distance);
            }
        }

        return radarTree;
    }

    /**
     * 标尺的间距,拉开相同的即可
     */
    public void spreadDuplicateDistances(List<Float> circularDistanceList) {
        if (AppConfig.debug) {
            Log.i("RadarProfile", "整理标尺之前 circularDistanceList  = " + circularDistanceList);
        }
        int circularSize = circularDistanceList.size();
        // When two neighbours are equal, every entry after the first one is raised by 0.01 and
        // rounded to two decimals; for example, [1.0, 1.0, 2.0] becomes [1.0, 1.01, 2.01]. The
        // list must be mutable.
        for (int j = 0; j < circularSize - 1; j++) {
            if (circularDistanceList.get(j).floatValue() == circularDistanceList.get(j + 1).floatValue()) {
                for (int m = j + 1; m < circularSize; m++) {
                    float startNumber = circularDistanceList.get(m);
                    circularDistanceList.remove(m);
                    circularDistanceList.add(m, new BigDecimal(startNumber + 0.01f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue());
                }
            }
        }
        if (AppConfig.debug) {
            Log.i("RadarProfile", "整理标尺之后 circularDistanceList  = " + circularDistanceList);
        }
    }
}
