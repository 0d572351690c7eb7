/*
 * Holds references to a guide's icon, title and subtitle views.
 */
package launcher.guide;

import android.widget.ImageView;
import android.widget.TextView;

public class GuideViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
}
