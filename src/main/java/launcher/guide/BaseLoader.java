/*
 * Subclasses fill in the four abstract steps, and load runs them one after another on the calling
 * thread. isInvalid and isValid are checks that subclasses can use on a single source or on a
 * finished load.
 */
package launcher.guide;

import android.content.Context;

import java.util.List;

/**
 * A load of radar items: prepare the request, load the sources, build the results from them and
 * hand them on, in that order.
 */
public abstract class BaseLoader {
    protected Context context;
    protected RadarRequest request;

    public BaseLoader(Context context, RadarRequest request) {
        this.context = context;
        this.request = request;
    }

    public void load(boolean single) {
        // When onPrepare returns false, nothing is loaded, built or posted.
        if (!onPrepare()) {
            return;
        }
        // The same sources array is passed to buildResults and to postProcess. The single flag
        // reaches only loadSources.
        ProfileBase[] sources = loadSources(single);
        List<? extends RadarItem> results = buildResults(sources);
        postProcess(sources, results);
    }

    protected abstract boolean onPrepare();

    protected abstract ProfileBase[] loadSources(boolean single);

    protected abstract List<? extends RadarItem> buildResults(ProfileBase[] sources);

    protected abstract void postProcess(ProfileBase[] sources, List<? extends RadarItem> results);

    protected void reset() {
    }

    protected boolean isInvalid(ProfileBase data) {
        // A source with an empty item list counts as invalid, just like a null one.
        return data == null || data.items.isEmpty();
    }

    protected boolean isValid(ProfileBase[] sources, List<? extends RadarItem> results) {
        // Both sides must be non-empty. For example, one source with an empty result list is not
        // valid.
        return sources != null && sources.length > 0 && results != null && !results.isEmpty();
    }
}
