/*
 * Static holder for the three pluggable providers. setProviders replaces all three at once. Each
 * getter fills a null slot with a no-op or default implementation before returning it. The fields
 * are plain statics with no synchronization.
 */
package launcher.guide;

public class ProviderRegistry {
    private static RecommendAppProvider recommendProvider;
    private static ProductProvider productProvider;
    private static EventLogger eventLogger;

    /**
     * Passing null for any argument clears that slot, so the next getter call installs the default
     * for it.
     */
    public static void setProviders(RecommendAppProvider recommendProvider, ProductProvider productProvider, EventLogger eventLogger) {
        ProviderRegistry.recommendProvider = recommendProvider;
        ProviderRegistry.productProvider = productProvider;
        ProviderRegistry.eventLogger = eventLogger;
    }

    public static RecommendAppProvider getRecommendProvider() {
        if (recommendProvider == null) {
            recommendProvider = new RecommendAppProvider.NoOpRecommendAppProvider();
        }
        return recommendProvider;
    }

    public static ProductProvider getProductProvider() {
        if (productProvider == null) {
            productProvider = new ProductProvider.DefaultProductProvider();
        }
        return productProvider;
    }

    public static EventLogger getEventLogger() {
        if (eventLogger == null) {
            eventLogger = new EventLogger.NoOpEventLogger();
        }
        return eventLogger;
    }

}
