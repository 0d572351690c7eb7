/*
 * Fills in local file paths for a list of wallpapers and returns the list. For each item, the
 * source-file and preview-image paths come from LocalFileUtil by item id, and an empty lookup
 * leaves the item's current value. The items are changed in place, and the same list goes back
 * through onResult; onComplete is never called.
 */
package launcher.guide;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class WallpaperLocalUseCase extends AsyncUseCase<WallpaperLocalUseCase.LocalLoadRequest, WallpaperLocalUseCase.LocalLoadResponse> {

    @Override
    protected void doExecute(final LocalLoadRequest target) {
        loadLocal(target);
    }

    protected void loadLocal(final LocalLoadRequest request) {
        List<WallpaperData> items = request.getItems();
        // items must be non-null; an empty list is returned unchanged.
        for (WallpaperData item : items) {
            String local_url = LocalFileUtil.getLocalUrl(request.context, item.id);
            String local_pre_img_path = LocalFileUtil.getLocalPreImgPath(request.context, item.id);
            if (!TextUtils.isEmpty(local_url)) {
                item.local_url = local_url;
            }
            if (!TextUtils.isEmpty(local_pre_img_path)) {
                item.local_pre_img_path = local_pre_img_path;
            }
        }
        LocalLoadResponse response = new LocalLoadResponse(items);
        getCallback().onResult(response);
    }

    public static final class LocalLoadRequest implements UseCaseRequest {

        private Context context;
        private List<WallpaperData> items;

        public LocalLoadRequest(Context context, List<WallpaperData> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * This getter is private, but the outer class can still call it because the type is
         * nested.
         */
        private List<WallpaperData> getItems() {
            return this.items;
        }
    }

    public static final class LocalLoadResponse implements UseCaseResponse {

        private List<WallpaperData> items;

        LocalLoadResponse(List<WallpaperData> items) {
            this.items = items;
        }

        public List<WallpaperData> getItems() {
            return this.items;
        }
    }
}
