/*
 * Contract for supplying recommended and extra apps, their icons, and click handling. A no-op
 * fallback is included.
 */
package launcher.guide;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * 此接口用于获取推荐应用列表
 */
public interface RecommendAppProvider {
    /**
     * 推荐应用列表
     */
    List<AppEntry> getRecommendAppList(int limit);

    /**
     * 获取应用图标
     */
    Bitmap getIcon(ComponentName cn);

    /**
     * 额外的应用列表
     */
    List<AppEntry> getExtraApps();

    /**
     * The two flags tell the handler which list the clicked app came from.
     */
    void onClickApp(View v, ComponentName cn, boolean isRecommend, boolean isExtra);

    /**
     * Fallback installed by ProviderRegistry. It returns empty lists and does nothing on click.
     */
    class NoOpRecommendAppProvider implements RecommendAppProvider {

        @Override
        public List<AppEntry> getRecommendAppList(int limit) {
            return Collections.emptyList();
        }

        @Override
        public Bitmap getIcon(ComponentName cn) {
            // Allocates a new, fully transparent 10×10 bitmap on each call, so callers get an icon
            // object instead of null.
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }

        @Override
        public List<AppEntry> getExtraApps() {
            return Collections.emptyList();
        }

        @Override
        public void onClickApp(View v, ComponentName cn, boolean isRecommend, boolean isExtra) {
            // No Op
        }
    }
}
