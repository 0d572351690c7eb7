/*
 * Holds the views of a news list row that shows a title above three images; each is looked up by
 * id once, when the holder is built, so binding code can reuse them without searching again.
 */
package launcher.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

/**
 * A news article shown with its title above three images (show 14).
 */
public class TitleThreeImagesNewsHolder extends CardViewHolder {
    public TextView titleView;
    public ImageView firstImageView;
    public ImageView secondImageView;
    public ImageView thirdImageView;

    public TitleThreeImagesNewsHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.news_list_item_title);
        // The three image views come from ids image1, image2 and image3, in that order.
        firstImageView = (ImageView) itemView.findViewById(R.id.news_list_item_image1);
        secondImageView = (ImageView) itemView.findViewById(R.id.news_list_item_image2);
        thirdImageView = (ImageView) itemView.findViewById(R.id.news_list_item_image3);
    }
}
