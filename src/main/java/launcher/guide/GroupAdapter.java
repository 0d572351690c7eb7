package launcher.guide;

import android.view.View;
import android.widget.ExpandableListAdapter;

/**
 * The adapter a PinnedHeaderExpListView takes: an expandable-list adapter that can also fill the
 * pinned header view for a group, at the given alpha (0 to 255).
 */
public interface GroupAdapter extends ExpandableListAdapter {

    void configurePinnedHeader(View header, int groupPosition, int alpha);
}
