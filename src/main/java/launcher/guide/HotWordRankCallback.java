package launcher.guide;

import org.tercel.searchprotocol.lib.model.TopRankDetail;

/**
 * Taps on the hot word rank list: an entry with its category's name and its position, or the
 * list being closed.
 */
public interface HotWordRankCallback {
    void onRankClick(TopRankDetail detail, String category, int position);

    void onRankDismiss();
}
