package launcher.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

/**
 * A photo set shown by its title, its first photo and the photo count (show 21).
 */
public class PhotoSingleHolder extends CardViewHolder {
    public TextView titleView;
    public TextView photoCountView;
    public ImageView imageView;

    public PhotoSingleHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.news_list_item_title);
        photoCountView = (TextView) itemView.findViewById(R.id.news_list_item_count);
        imageView = (ImageView) itemView.findViewById(R.id.news_list_item_image1);
    }
}
