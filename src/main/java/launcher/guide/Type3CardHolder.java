/*
 * Draws the tools card from the smart_screen_tools_card layout. When tapped, each of its four tool
 * views opens one feature through its DeepLinkRoute.
 */
package launcher.guide;

import android.content.Context;
import android.view.View;

import com.lanvavik.emo_launcher.R;
import com.smartscreen.org.holder.SmartScreenBaseHolder;

import java.util.HashMap;

/**
 * The tools card: booster, junk cleaner, CPU cooler and battery saver, each opened through its deep
 * link.
 */
public class Type3CardHolder extends SmartScreenBaseHolder<Type3CardLoader> {

    public Type3CardHolder(Context context, ItemPageEventListener itemPageEventListener) {
        super(context, itemPageEventListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.smart_screen_tools_card;
    }

    @Override
    public void onViewCreated(View view) {
        // The base holder's setup runs before the tool views get their listeners.
        super.onViewCreated(view);
        bindTool(view.findViewById(R.id.smart_screen_tool_boost), DeepLinkRoute.BOOSTER);
        bindTool(view.findViewById(R.id.smart_screen_tool_clean), DeepLinkRoute.RUBBISH);
        bindTool(view.findViewById(R.id.smart_screen_tool_cool), DeepLinkRoute.COOLER);
        bindTool(view.findViewById(R.id.smart_screen_tool_battery), DeepLinkRoute.BATTERY);
    }

    /**
     * Each tap uses the tapped view's context and builds a new empty map, so the listener keeps no
     * context or state of its own between clicks.
     */
    private static void bindTool(View toolView, final DeepLinkRoute route) {
        toolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                route.navigate(v.getContext(), "smart_screen", new HashMap<String, String>(), null);
            }
        });
    }
}
