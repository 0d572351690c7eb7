/*
 * Searches videos through the Android Filter framework. performFiltering, which the framework runs
 * on a worker thread, queries MediaStore's external and then internal video tables, matching
 * title, display name, artist and album. publishResults passes the sorted list to the listener.
 * cancel sets a flag that queryMedia checks before the query and between rows; a cancelled run
 * returns null, which publishResults ignores.
 */
package launcher.guide;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Filter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaSearchFilter2 extends Filter {

    private SearchResultListener listener;

    /**
     * Set by cancel; cleared by performFiltering at start or by whichever queryMedia check
     * consumes it.
     */
    private boolean cancelled = false;
    private Context context;

	public MediaSearchFilter2(Context context, SearchResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Column order does not matter; queryMedia looks up each index by name.
     */
    private static final String[] PROJECTION = new String[] {
        MediaStore.Video.VideoColumns._ID,
        MediaStore.Video.VideoColumns.TITLE,
        MediaStore.Video.VideoColumns.DISPLAY_NAME,
        MediaStore.Video.VideoColumns.DATA,
        MediaStore.Video.VideoColumns.ARTIST,
        MediaStore.Video.VideoColumns.ALBUM
    };

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Resetting here discards a cancel that was issued before this run started.
        cancelled = false;
        FilterResults results = new FilterResults();
        ArrayList<MediaItem> values = new ArrayList<MediaItem>();
        String q = constraint.toString();
        // An empty query returns an empty, non-null result without touching MediaStore.
        if (TextUtils.isEmpty(q)) {
            results.values = values;
            results.count = 0;
            return results;
        }

        boolean ok;
        // External rows are added first and internal rows after; false means the search was
        // cancelled, so null is returned and nothing is published.
        ok = queryMedia(q, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, null, values);
        if (!ok) {
            return null;
        }

        ok = queryMedia(q, MediaStore.Video.Media.INTERNAL_CONTENT_URI, true, null, values);
        if (!ok) {
            return null;
        }

        // Sorting by sortTitle with a Collator merges external and internal items into one
        // locale-aware order.
        if (values.size() > 1) {
            Collections.sort(values, titleComparator);
        }
        // The sorted items are copied into a new list; the initial capacity of 10 does not cap the
        // count.
        ArrayList<MediaItem> _values = new ArrayList<MediaItem>(10);
        for (MediaItem item : values) {
            _values.add(item);
        }

        results.values = _values;
        results.count = _values.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Null results, from a cancelled run, publish nothing.
        if (listener != null && results != null) {
            listener.onSearchResultsPublished(constraint, (List<MediaItem>) results.values);
        }
    }

    private final Comparator<MediaItem> titleComparator = new Comparator<MediaItem>() {
        public int compare(MediaItem lhs, MediaItem rhs) {
            return compareByTitle(lhs, rhs);
        }

        public int compareByTitle(MediaItem lhs, MediaItem rhs) {
            // A Collator for the default locale is fetched on each comparison.
            return Collator.getInstance().compare(lhs.sortTitle, rhs.sortTitle);
        }
    };

    /**
     * Appends the matching rows from one content URI to values. Returns false only on
     * cancellation; query errors are swallowed and reported as true, so the second table is still
     * searched.
     */
    private boolean queryMedia(String q, Uri uri, boolean isInternal, Cursor cursor, ArrayList<MediaItem> values) {
        try {
            if (cancelled) {
                cancelled = false;
                return false;
            }
            // The same wildcard pattern is bound to all four LIKE placeholders.
            String _q = SearchTextUtils.toWildcardPattern(q);
            cursor = context.getContentResolver().query(uri, PROJECTION,
                    MediaStore.Video.VideoColumns.TITLE + " like ? or " + MediaStore.Video.VideoColumns.DISPLAY_NAME
                    + " like ? or " + MediaStore.Video.VideoColumns.ARTIST + " like ? or " + MediaStore.Video.VideoColumns.ALBUM + " like ?",
                    new String[] { _q, _q, _q, _q }, null);
            if (cursor != null && cursor.getCount() > 0) {
                final int idIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID);
                final int titleIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE);
                final int displayNameIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME);
                final int pathIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                final int artistIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.ARTIST);
                final int albumIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.ALBUM);
                while (cursor.moveToNext()) {
                    // Checked on every row, so a long cursor can be abandoned part way; rows
                    // already added stay in values, but the caller then returns null.
                    if (cancelled) {
                        cancelled = false;
                        return false;
                    }
                    MediaItem item = new MediaItem();
                    item.id = cursor.getString(idIndex);
                    item.title = cursor.getString(titleIndex);
                    item.displayName = cursor.getString(displayNameIndex);
                    item.path = cursor.getString(pathIndex);
                    item.artist = cursor.getString(artistIndex);
                    item.album = cursor.getString(albumIndex);

                    // Items without a title sort by display name. Example: an empty title with
                    // display name clip.mp4 gives sortTitle clip.mp4.
                    if (TextUtils.isEmpty(item.title)) {
                        item.sortTitle = item.displayName;
                    } else {
                        item.sortTitle = item.title;
                    }
                    if (isInternal) {
                        item.isInternal = true;
                    } else {
                        item.isInternal = false;
                    }
                    values.add(item);
                }
            }
        } catch (Exception e) {
            // a failing query does not abort the search
        } finally {
            // Closes the cursor on every path, including the early cancelled return.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {}
            }
        }
        return true;
    }
}
