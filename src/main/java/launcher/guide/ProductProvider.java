/*
 * Supplies a product name for a context and a key. The default implementation ignores both
 * arguments and always returns one fixed name.
 */
package launcher.guide;

import android.content.Context;

/**
 * 此接口用于获取产品信息
 */
public interface ProductProvider {
    String getProductName(Context context, String name);

    void init();

    class DefaultProductProvider implements ProductProvider {

        @Override
        public String getProductName(Context context, String name) {
            return "FREEDOM";
        }

        @Override
        public void init() {
            // No Op
        }
    }
}
