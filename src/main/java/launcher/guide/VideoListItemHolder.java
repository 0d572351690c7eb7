/*
 * Holds the thumbnail and title views for one video list entry and, when constructed, puts a play
 * icon to the left of the title. The icon's bounds are set by hand, 10 dp wide and 12 dp high,
 * because setCompoundDrawables draws a drawable with the bounds it already has.
 */
package launcher.guide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class VideoListItemHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public TextView titleView;

    public VideoListItemHolder(Context context, View itemView) {
        super(itemView);
        this.thumbnail = (ImageView) itemView.findViewById(ThemeResources2.id.video_list_item_image);
        this.titleView = (TextView) itemView.findViewById(ThemeResources2.id.tv_title);
        Drawable playIcon = context.getResources().getDrawable(ThemeResources2.drawable.theme_ui_video_play);
        int height = ScreenUtil.dpToPx(context, 12.0f);
        playIcon.setBounds(0, 0, ScreenUtil.dpToPx(context, 10.0f), height);
        this.titleView.setCompoundDrawables(playIcon, null, null, null);
    }
}
