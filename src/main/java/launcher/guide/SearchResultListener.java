/*
 * Callback that receives a finished search's query text and its media results.
 */
package launcher.guide;

import java.util.List;

public interface SearchResultListener {
    void onSearchResultsPublished(CharSequence charSequence, List<MediaItem> list);
}
