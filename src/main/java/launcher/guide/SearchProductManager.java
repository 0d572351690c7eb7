package launcher.guide;

import android.content.Context;

/**
 * The search product: the name under which a search started from a place of the launcher is
 * reported.
 */
public class SearchProductManager {
    private static final ProductProvider provider = new ProductProvider();

    public static ProductProvider getProductProvider() {
        return provider;
    }

    public static class ProductProvider {

        /**
         * The app's channel and the place, e.g. "GP_desktop" for the workspace search bar.
         */
        public String getProductName(Context context, String position) {
            return AppState.getChannelId() + "_" + position;
        }
    }
}
