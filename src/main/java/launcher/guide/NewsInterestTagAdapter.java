/*
 * Supplies the tag views for a flow of news categories, inflating one item per position and
 * showing the category's text when it has any.
 */
package launcher.guide;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.smartscreen.widget.FlowLayout;

import java.util.List;

public class NewsInterestTagAdapter extends TagFlowAdapter {

    private List<NewsCategory> categories;
    private Context context;

    public NewsInterestTagAdapter(Context context, List<NewsCategory> items) {
        super(items);
        this.context = context;
        this.categories = items;
    }

    @Override
    public View getView(FlowLayout parent, int position, Object item) {
        View v = LayoutInflater.from(context).inflate(R.layout.news_like_category_item, parent, false);
        TextView tv = (TextView) v.findViewById(R.id.name_tv);
        if (categories != null) {
            if (categories.get(position) != null && !TextUtils.isEmpty(categories.get(position).getText())) {
                tv.setText(categories.get(position).getText());
            }
        }
        // A show event is logged every time a tag view is built, so rebuilding the flow logs it
        // again.
        Analytics.logShow("news_card_interest", "interest", "spread_screen", "news_card",null);
        return v;
    }


    @Override
    public int getCount() {
        // Unlike the base count, this requires categories to be non-null.
        return categories.size();
    }
}
