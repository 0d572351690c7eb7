package launcher.guide;

import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.customize.requests.bean.ThemeBean;
import com.elbelix.customize.view.ThemeUICommonListView;

import java.util.List;

/**
 * Contracts used across the theme list presentation layer.
 */
public class ThemeListContract {
  /**
   * Presenter contract for item clicks and list view binding.
   */
  public interface ListItemPresenter extends LoadCallback2 {
    void onItemClick(WallpaperItem item, int position);

    void bindListView(ThemeUICommonListView listView, SparseIntArray viewTypes);
  }

  /**
   * View contract for the main list screen.
   */
  public interface ThemeListView extends ResultCallback3<LoadCallback2> {
    void showThemes(List<ThemeCategory> themes);

    void showLoadError();
  }

  /**
   * Presenter contract for RecyclerView binding.
   */
  public interface RecyclerPresenter extends LoadCallback2 {
    void bindRecycler(RecyclerView recycler, SparseIntArray cardDimensions, VideoAdapter adapter);
  }

  /**
   * Presenter contract for theme and banner clicks and list view binding.
   */
  public interface ThemeItemPresenter extends LoadCallback2 {
    void onThemeClick(ThemeBean theme, int position);

    void onItemClick(BannerItem tag, int position);

    void bindListView(ThemeUICommonListView listView, SparseIntArray cardDimensions);
  }

  /**
   * View contract for banners, categories and theme lists.
   */
  public interface ThemeGridView extends ResultCallback3<LoadCallback2> {
    void showBanners(List<TagItem> banners);

    void showCategories(List<BannerItem> categories);

    void showThemeList(List<ThemeBean> themes, int listType, boolean loadMore);

    void setLoading(boolean loading);
  }

  /**
   * View contract for item lists.
   */
  public interface ItemListView extends ResultCallback3<LoadCallback2> {
    void showItems(List<WallpaperItem> items, int listType, boolean isSecond);

    void setLoading(boolean loading);
  }

  /**
   * View contract for recommended content.
   */
  public interface RecommendView extends ResultCallback3<LoadCallback2> {
    void showRecommendations(List<ThemeCategory> recommendations);

    void showRecommendError();
  }

  /**
   * View contract for video wallpaper lists.
   */
  public interface VideoListView extends ResultCallback3<LoadCallback2> {
    void showVideos(List<WallpaperData> videos, boolean isSecond, long totalCount);

    void setRefreshing(boolean refreshing);
  }
}
