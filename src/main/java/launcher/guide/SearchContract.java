/*
 * Declares the search screen's MVP contract. SearchScreen adds keyword, hot word and panel control
 * to View2's result display. The presenter searches, goes back through its screen states and
 * reports its state.
 */
package launcher.guide;

import com.pribetix.refactor.market.modules.info.HotWordInfo;
import com.pribetix.refactor.market.modules.info.AppInfo;

import java.util.List;

/**
 * Contract between the search presenter and its views.
 */
public interface SearchContract {

    /**
     * Uses the raw forms of both interfaces, so implementers receive untyped presenters.
     */
    interface BaseSearchView
            extends ActivityHost,
            ViewAttacher {
    }

    interface SearchScreen
            extends View2 {
        void setKeyword(String keyword);

        void setInputText(CharSequence text);

        void showHotWords(List<HotWordInfo> infoList);

        void finish();

        boolean isDestroyed();

        void showResultPanel();

        void showEmptyPanel();

        void showErrorPanel();

        void showProgress();

        void hideProgress();

        void showHotWordsPanel();

        void showLoadingPanel();
    }

    interface View2
            extends ActivityHost<Presenter>,
            ViewAttacher<Presenter> {
        void showResults(List<AppInfo> dataList);
    }

    interface Presenter extends SearchView<SearchScreen> {
        void search(String keyword);

        void goBack();

        int getState();
    }
}
