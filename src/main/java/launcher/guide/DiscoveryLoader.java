/*
 * Loads discovery data and turns it into radar points on a RadarView. onPrepare fills the request
 * from RadarUtils params and a stored source index. buildResults then splits the first source's
 * items into distance bands and takes a limited number of unique, titled and named items from each
 * band. postProcess sorts the picked items by distance, prepends the nearest distance to the band
 * distances to build the ring labels, and moves every item into the view. setRequestType must be
 * called before results are built, because buildResults reads pageSize and requestCodes. seenIds
 * persists across loads until reset.
 */
package launcher.guide;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class DiscoveryLoader extends BaseLoader {
    private int pageSize;
    private int[] requestCodes;
    protected HashSet<Long> seenIds;
    protected RadarView view;

    public DiscoveryLoader(Context context, RadarView view) {
        super(context, new RadarRequest(""));
        this.view = view;
        this.seenIds = new HashSet<>(200);
    }

    /**
     * Type 1 uses 60 items with the near code table and type 2 uses 30 with the far table; any
     * other value throws.
     */
    public void setRequestType(int radarType) {
        switch (radarType) {
            case 1:
                this.pageSize = 60;
                this.requestCodes = RadarUtils.NEAR_CODES;
                break;
            case 2:
                this.pageSize = 30;
                this.requestCodes = RadarUtils.FAR_CODES;
                break;
            default:
                throw new RuntimeException("you must setup the data type of request for discovery!");
        }
    }

    @Override
    protected boolean onPrepare() {
        this.request.setParams(RadarUtils.buildParams(this.context));
        // The stored source index defaults to 0 when the preference has never been written.
        this.request.sourceIndex = PrefsHelper.getInt("sp_key_dcy_u_gd_s", 0);
        return true;
    }

    @Override
    protected ProfileBase[] loadSources(boolean single) {
        return SourceFactory.createSources(this.context, single);
    }

    @Override
    protected List<? extends RadarItem> buildResults(ProfileBase[] sources) {
        if (sources != null && sources.length > 0) {
            RadarData data = (RadarData) sources[0];
            if (!isInvalid(data)) {
                // A source smaller than pageSize is returned as is, with no banding or duplicate
                // filtering.
                if (data.items.size() < pageSize) {
                    return data.items;
                }

                List<List<RadarItem>> radarTree = data.splitByCounts(requestCodes);
                ArrayList<RadarPoint> result = new ArrayList<>(pageSize);

                int codesLength = requestCodes.length;
                for (int i = 0; i < codesLength; i++) {
                    // The number kept per band is requestCodes[i] minus (requestCodes[i] /
                    // pageSize + 1), never below zero; for example, a code of 20 with pageSize 30
                    // gives count 1 and keeps at most 19 items, while a code of 0 keeps none.
                    int count = requestCodes[i] / pageSize + 1;
                    if (count > requestCodes[i]) {
                        count = requestCodes[i];
                    }

                    List<RadarItem> items = radarTree.get(i);
                    // Passing null distances keeps each item's own distance, and the shared
                    // seenIds lets an id appear only once across all bands.
                    takeUnique(items, null, this.seenIds, result, requestCodes[i] - count);
                    items.clear();
                }

                radarTree.clear();
                return result;
            }
        }

        return null;
    }

    @Override
    protected void postProcess(ProfileBase[] sources, List<? extends RadarItem> results) {
        if (!isValid(sources, results)) {
            return;
        }

        // 按距离升序一下，前面的已经按照分级越来越大，但是在分级内可能不按距离
        Collections.sort(results, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareDistance((RadarItem) lhs, (RadarItem) rhs);
            }

            // Distances within 0.01 of each other compare as equal, and a null right-hand item
            // sorts the left one after it.
            public int compareDistance(RadarItem lhs, RadarItem rhs) {
                if (rhs == null) {
                    return 1;
                }

                double d = lhs.distance - rhs.distance;
                if (d > 0.01) {
                    return 1;
                } else if (d < -0.01) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        RadarView rv = this.view;
        RadarData data = (RadarData) sources[0];
        List<Float> distanceSet = new ArrayList<>(data.getDistances());
        // results is sorted at this point, so index 0 is the nearest item and its distance becomes
        // the innermost ring value.
        distanceSet.add(0, results.get(0).distance);
        data.setDistances(distanceSet);

        List<String> labels = new ArrayList<>();
        int size = distanceSet.size();

        // The labels are built in reverse so the farthest ring comes first; for example, distances
        // [0.5, 1.2, 3.0] give "3.0 KM", "1.2 KM", "0.5 KM".
        for (int j = size - 1; j >= 0; j--) {
            labels.add(distanceSet.get(j) + " KM");
        }

        rv.setLabels(labels);
        // submitItems empties results, and the source items are cleared after it.
        submitItems(rv, results);
        data.items.clear();
    }

    @Override
    protected void reset() {
        super.reset();

        // Clearing seenIds lets items filtered as duplicates in earlier loads be shown again after
        // a reset.
        this.seenIds.clear();
        this.view = null;
    }

    /**
     * Takes items from the head of itemsToTake and removes each one, skipping null, untitled,
     * unnamed or already-seen items. It moves up to maxCount of them into output, marks each as
     * seen and sets ring type 35, then returns how many it moved. Items left after the limit stay
     * in the list.
     */
    private int takeUnique(List<? extends RadarItem> itemsToTake, List<? extends RadarItem> distances, HashSet<Long> seenIds, List<RadarPoint> output, int maxCount) {
        if (CollectionUtils.isEmpty(itemsToTake) || maxCount <= 0) {
            return 0;
        }

        RadarPoint dp;
        int count = 0;
        while (itemsToTake.size() > 0) {
            dp = (RadarPoint) itemsToTake.remove(0);
            if (dp == null
                    || (TextUtils.isEmpty(dp.title))
                    || (TextUtils.isEmpty(dp.name))
                    || seenIds.contains(dp.id)) {
                continue;
            }

            // A non-empty distances list supplies each distance in turn. An empty but non-null
            // list places the item 0.01 beyond the last output item. A null list leaves the
            // distance unchanged.
            if (!CollectionUtils.isEmpty(distances)) {
                dp.distance = distances.remove(0).distance;
            } else if (distances != null && output.size() > 0) {
                dp.distance = output.get(output.size() - 1).distance + 0.01f;
            }

            dp.setRingType(35);
            count++;
            seenIds.add(dp.id);
            output.add(dp);

            if (count >= maxCount) {
                break;
            }
        }

        return count;
    }

    /**
     * Walks from the end and removes each item, so the view receives items from farthest to
     * nearest and the list ends up empty.
     */
    private void submitItems(RadarView view, List<? extends RadarItem> pagedData) {
        RadarPoint dp;
        for (int j = pagedData.size() - 1; j >= 0; j--) {
            dp = (RadarPoint) pagedData.remove(j);
            if (dp != null && dp.type != 0 && dp.type != 1) {
                int type = dp.type;
            }

            view.addItem(RadarUtils.toItem(dp));
        }
    }
}
