/*
 * Declares the home screen's MVP contract. The view shows banners, apps and subjects, and the
 * presenter loads index data and hot words. SearchBarView adds hint and search-enabled control,
 * and it is the view type the presenter attaches to.
 */
package launcher.guide;

import com.pribetix.refactor.market.modules.info.AppInfo;
import com.pribetix.refactor.market.modules.info.BannerInfo;

import java.util.List;

public interface HomeContract {
    interface View2 extends ActivityHost<Presenter> {
        void showBanners(List<BannerInfo> banners);

        void showApps(List<AppInfo> apps);

        void showSubjects(List<SubjectInfo> subjects);
    }

    interface Presenter extends SearchView<SearchBarView> {
        void loadHotWords();

        void loadIndex();

        void onSearchClick();
    }

    interface SearchBarView extends View2 {
        void setHint(CharSequence hint);

        void setSearchEnabled(boolean enabled);
    }
}
