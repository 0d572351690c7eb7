package launcher.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

/**
 * A news article shown with its title beside an image (show 13).
 */
public class TitleImagesNewsHolder extends CardViewHolder {
    public TextView titleView;
    public ImageView imageView;

    public TitleImagesNewsHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.news_list_item_title);
        imageView = (ImageView) itemView.findViewById(R.id.news_list_item_image1);
    }
}
