/*
 * Loads theme categories for a recommendation view with a fixed request (version 0, offset "0",
 * limit "30"), so it has no paging state and onComplete and onProgress do nothing. A successful
 * response with data goes to showRecommendations and a failure goes to showRecommendError. Success
 * with null data updates nothing.
 */
package launcher.guide;

import android.content.Context;

import java.util.List;

public class ThemeTagPresenter implements LoadCallback2 {

    private Context context;
    private ThemeListContract.RecommendView view;

    public ThemeTagPresenter(Context context, ThemeListContract.RecommendView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onRefresh() {
        loadTags();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onProgress(int version, long startFrom) {

    }

    private void loadTags() {
        HotListRequest request = new HotListRequest();
        request.setVersion(0);
        request.setOffset("0");
        // At most 30 categories are requested, with no later page.
        request.setLimit("30");
        WallpaperApi.get(context).fetchTags(new ApiCallback<List<ThemeCategory>>() {

            @Override
            public void onSuccess(ApiResponse<List<ThemeCategory>> response) {
                if (response != null && response.data != null &&
                        response.data != null) {
                    view.showRecommendations(response.data);
                }
            }

            @Override
            public void onFailure(ApiResponse<List<ThemeCategory>> response) {
                view.showRecommendError();
            }
        }, request);
    }
}
