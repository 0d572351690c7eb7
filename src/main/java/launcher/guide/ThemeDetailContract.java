package launcher.guide;

import android.content.Intent;

import com.elbelix.customize.requests.bean.ThemeBean;

/**
 * Contracts describing the interactions between the theme detail view and its
 * presenter.
 */
public class ThemeDetailContract {
  /**
   * Contract for the detail screen UI dependencies.
   */
  public interface ThemeDetailView extends ResultCallback3<ThemeDetailPresenter> {
    void initActivity();

    void showTheme(ThemeBean theme);

    void showDetail(ThemeDetail detail);
  }

  /**
   * Responds to theme detail interactions and lifecycle events.
   */
  public interface ThemeDetailPresenter extends LoadCallback2 {
    void handleIntent(Intent intent);

    void onThemeClick(ThemeBean theme);

    void onThemeAction(ThemeBean theme, int position, String from);
  }
}
