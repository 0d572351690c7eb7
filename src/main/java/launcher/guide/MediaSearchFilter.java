/*
 * Searches the device media store for audio whose title, file name, artist or album matches the
 * typed text, as an Android Filter. performFiltering queries external storage and then internal
 * storage, sorts the merged items by display title and returns them. publishResults then passes
 * them to the listener. cancel sets a shared flag that queryMediaStore checks before each query
 * and before each row. A cancelled run returns null, so nothing is published.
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
import java.util.Iterator;

public class MediaSearchFilter extends Filter {
    /**
     * Columns read into each MediaItem, named as media store columns.
     */
    private static final String[] PROJECTION = {"_id", "title", "_display_name", "_data", "artist", "album", "album_id"};
    /**
     * Set by cancel; cleared by whichever check consumes it, or at the start of the next filtering
     * run.
     */
    private boolean cancelled = false;
    /**
     * Orders by displayTitle with the default-locale Collator, so sorting follows locale rules
     * rather than raw character codes.
     */
    private final Comparator<MediaItem> comparator = new Comparator<MediaItem>() {
        @Override // java.util.Comparator
        public int compare(MediaItem first, MediaItem second) {
            return compareTitles(first, second);
        }

        public int compareTitles(MediaItem first, MediaItem second) {
            return Collator.getInstance().compare(first.displayTitle, second.displayTitle);
        }
    };
    private Context context;
    private FilterResultListener listener;

    public MediaSearchFilter(Context context, FilterResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void cancel() {
        this.cancelled = true;
    }

    @Override // android.widget.Filter
    protected Filter.FilterResults performFiltering(CharSequence charSequence) {
        // A cancel made before this run starts is dropped here.
        this.cancelled = false;
        Filter.FilterResults filterResults = new Filter.FilterResults();
        ArrayList arrayList = new ArrayList();
        String query = charSequence.toString();
        // Empty text returns an empty result without querying.
        if (TextUtils.isEmpty(query)) {
            filterResults.values = arrayList;
            filterResults.count = 0;
            return filterResults;
        } else if (queryMediaStore(query, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, false, null, arrayList) && queryMediaStore(query, MediaStore.Audio.Media.INTERNAL_CONTENT_URI, true, null, arrayList)) {
            if (arrayList.size() > 1) {
                Collections.sort(arrayList, this.comparator);
            }
            // Copies every sorted item; the initial capacity of 10 is not a cap.
            ArrayList results = new ArrayList(10);
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                results.add((MediaItem) it.next());
            }
            filterResults.values = results;
            filterResults.count = results.size();
            return filterResults;
        } else {
            // Null marks a cancelled run, which publishResults skips.
            return null;
        }
    }

    @Override // android.widget.Filter
    protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        // The listener gets the query text with the list, so it can match results to the query.
        if (this.listener != null && filterResults != null) {
            this.listener.onResultsPublished(charSequence, (ArrayList) filterResults.values);
        }
    }

    // Returns false only when the search was cancelled; a failed query still counts as done
    private boolean queryMediaStore(String query, Uri uri, boolean isInternal, Cursor cursor, ArrayList<MediaItem> arrayList) {
        try {
            if (this.cancelled) {
                this.cancelled = false;
                return false;
            }
            // One pattern is bound to all four LIKE placeholders, so a row matches when any of
            // those fields matches.
            String wildcardPattern = SearchTextUtils.toWildcardPattern(query);
            cursor = this.context.getContentResolver().query(uri, PROJECTION, "title like ? or _display_name like ? or artist like ? or album like ?", new String[]{wildcardPattern, wildcardPattern, wildcardPattern, wildcardPattern}, null);
            // A null or empty cursor adds nothing and still counts as a finished query.
            if (cursor != null && cursor.getCount() > 0) {
                int idIndex = cursor.getColumnIndex("_id");
                int titleIndex = cursor.getColumnIndex("title");
                int displayNameIndex = cursor.getColumnIndex("_display_name");
                int dataIndex = cursor.getColumnIndex("_data");
                int artistIndex = cursor.getColumnIndex("artist");
                int albumIndex = cursor.getColumnIndex("album");
                int albumIdIndex = cursor.getColumnIndex("album_id");
                while (cursor.moveToNext()) {
                    if (this.cancelled) {
                        this.cancelled = false;
                        return false;
                    }
                    MediaItem mediaItem = new MediaItem();
                    mediaItem.id = cursor.getString(idIndex);
                    mediaItem.title = cursor.getString(titleIndex);
                    mediaItem.displayName = cursor.getString(displayNameIndex);
                    mediaItem.path = cursor.getString(dataIndex);
                    mediaItem.artist = cursor.getString(artistIndex);
                    mediaItem.album = cursor.getString(albumIndex);
                    mediaItem.albumId = cursor.getString(albumIdIndex);
                    // An empty title falls back to the file display name, so displayTitle is what
                    // audio rows show and what the sort uses.
                    if (TextUtils.isEmpty(mediaItem.title)) {
                        mediaItem.displayTitle = mediaItem.displayName;
                    } else {
                        mediaItem.displayTitle = mediaItem.title;
                    }
                    // Marks which storage the item came from, because both queries fill one list.
                    if (isInternal) {
                        mediaItem.isInternal = true;
                    } else {
                        mediaItem.isInternal = false;
                    }
                    arrayList.add(mediaItem);
                }
            }
        } catch (Exception e) {
        } finally {
            // Closed on every exit, including cancel returns and swallowed exceptions; items added
            // before a failure stay in the list.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return true;
    }
}
