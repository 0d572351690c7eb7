package launcher.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

/**
 * A photo set shown by its title, three photos and the photo count (show 22).
 */
public class PhotoTripleHolder extends CardViewHolder {
    public TextView titleView;
    public TextView photoCountView;
    public ImageView firstImageView;
    public ImageView secondImageView;
    public ImageView thirdImageView;

    public PhotoTripleHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.news_list_item_title);
        photoCountView = (TextView) itemView.findViewById(R.id.news_list_item_count);
        firstImageView = (ImageView) itemView.findViewById(R.id.news_list_item_image1);
        secondImageView = (ImageView) itemView.findViewById(R.id.news_list_item_image2);
        thirdImageView = (ImageView) itemView.findViewById(R.id.news_list_item_image3);
    }
}
