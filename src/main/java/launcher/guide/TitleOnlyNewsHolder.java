package launcher.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

/**
 * A news article shown by its title alone (show 12).
 */
public class TitleOnlyNewsHolder extends CardViewHolder {
    public TextView titleView;

    public TitleOnlyNewsHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.news_list_item_title);
    }
}
