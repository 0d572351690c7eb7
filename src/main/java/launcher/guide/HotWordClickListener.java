/*
 * Callback for a tapped hot word with its position, and for dismissal.
 */
package launcher.guide;

import org.tercel.searchprotocol.lib.HWInfo;

public interface HotWordClickListener {
    void onDismiss();

    void onHotWordClick(HWInfo info, int position);
}
