/*
 * Holds a media result row's views so adapters can reuse them through the view tag.
 */
package launcher.guide;

import android.widget.ImageView;
import android.widget.TextView;

public class MediaItemViewHolder {
    public TextView artist;
    public ImageView icon;
    public TextView playIcon;
    public TextView title;
}
