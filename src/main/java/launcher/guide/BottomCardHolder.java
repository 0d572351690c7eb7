/*
 * The layout comes through SmartScreenBaseHolder. Once the view exists, its settings button is
 * wired to the SETTINGS_MAIN deep link.
 */
package launcher.guide;

import android.content.Context;
import android.view.View;

import com.lanvavik.emo_launcher.R;
import com.smartscreen.org.holder.SmartScreenBaseHolder;

import java.util.HashMap;

/**
 * The last card of the smart screen: a link to the launcher's settings.
 */
public class BottomCardHolder extends SmartScreenBaseHolder<CardItem> {

    public BottomCardHolder(Context context, ItemPageEventListener itemPageEventListener) {
        super(context, itemPageEventListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.smart_screen_bottom_card;
    }

    @Override
    public void onViewCreated(View view) {
        // super runs first, so the base holder's view setup happens before the click listener is
        // added.
        super.onViewCreated(view);
        view.findViewById(R.id.smart_screen_bottom_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's context is used, so the holder keeps no context of its own
                // for this. It passes "smart_screen", an empty map and null.
                DeepLinkRoute.SETTINGS_MAIN.navigate(v.getContext(), "smart_screen",
                        new HashMap<String, String>(), null);
            }
        });
    }
}
