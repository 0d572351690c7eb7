/*
 * Fetches theme categories when refreshed and hands them to the list view. onRefresh is the only
 * method that starts a request; the network callback then calls either showThemes with the
 * returned list or showLoadError, while onComplete and onProgress do nothing.
 */
package launcher.guide;

import android.content.Context;

import java.util.List;

/**
 * Presenter for the theme list screen.
 */
public class ThemeListPresenter implements LoadCallback2 {
  private Context context;
  private ThemeListContract.ThemeListView listView;

  public ThemeListPresenter(Context context, ThemeListContract.ThemeListView listView) {
    this.context = context;
    this.listView = listView;
  }

  @Override
  public void onComplete() {
  }

  @Override
  public void onProgress(int progress, long totalCount) {
  }

  @Override
  public void onRefresh() {
    loadThemes();
  }

  /**
   * Loads the theme list and forwards the contents to the view.
   */
  private void loadThemes() {
    CategoryListRequest request = new CategoryListRequest();
    request.setVersion(0);
    request.setOffset("0");
    request.setLimit("30");
    WallpaperApi wallpaperApi = WallpaperApi.get(context);
    wallpaperApi.fetchTags(new ApiCallback<List<ThemeCategory>>() {
      @Override
      public void onSuccess(ApiResponse<List<ThemeCategory>> response) {
        // A successful response with a null body or null data shows neither themes nor an error,
        // so the view keeps whatever it showed before.
        if (response != null && response.data != null) {
          listView.showThemes(response.data);
        }
      }

      @Override
      public void onFailure(ApiResponse<List<ThemeCategory>> response) {
        listView.showLoadError();
      }
    }, request);
  }
}
