/*
 * Callback that receives a finished media search's query text and its result list.
 */
package launcher.guide;

import java.util.List;

public interface FilterResultListener {
    void onResultsPublished(CharSequence charSequence, List<MediaItem> list);
}
