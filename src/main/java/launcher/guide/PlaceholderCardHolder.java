package launcher.guide;

import android.content.Context;

import com.lanvavik.emo_launcher.R;
import com.smartscreen.org.holder.SmartScreenBaseHolder;

/**
 * An empty card that keeps the space of the content cards when there are none.
 */
public class PlaceholderCardHolder extends SmartScreenBaseHolder<PlaceholderCardLoader> {

    public PlaceholderCardHolder(Context context, ItemPageEventListener itemPageEventListener) {
        super(context, itemPageEventListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.smart_screen_placeholder_card;
    }
}
