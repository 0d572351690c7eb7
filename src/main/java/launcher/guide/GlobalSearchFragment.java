package launcher.guide;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bellara.search.main.framework.SearchBar;
import com.bellara.search.main.framework.SearchMainLayout;
import com.bellara.search.main.framework.SearchMainPageLayout;
import com.bellara.search.main.framework.SearchResultPageLayout;
import com.bellara.search.main.framework.SlideDownScrollView;
import com.lanvavik.emo_launcher.R;

import org.tercel.searchprotocol.lib.SEInfo;

import java.util.List;

/**
 * The global search page: the search bar over the main page (history, hot words and rank, apps)
 * or, while there is text in the bar, the result page (suggestions, apps, contacts, audio, video).
 * A submitted search is recorded in the history and opened with the chosen engine through
 * SearchLauncher. As LifecycleCallbacks it hears the launcher opening the page: onRestore gets the
 * search bar's bundle ("search_main_page_key_word" becomes the hint that an empty submit
 * searches, "search_main_page_from_srouce" names where the page was opened from).
 */
public class GlobalSearchFragment extends Fragment implements LifecycleCallbacks, SearchBar.SearchBarListener,
        SearchMainLayout.KeyEventCallback {
    private SearchBar searchBar;
    private View mainScroll;
    private SearchMainPageLayout mainPage;
    private View resultScroll;
    private SearchResultPageLayout resultPage;
    private String fromSource = "ter_desktop";
    private String keyWord;
    private boolean registered;

    /**
     * Hot words arriving after the page was shown are put on the main page.
     */
    private final BroadcastReceiver hotWordReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (HotWordRankRepository.TYPE_HOT_WORD.equals(intent.getStringExtra("search_local_broadcast"))
                    && intent.getBooleanExtra("search_broadcast_request_and_parse_success", false)
                    && mainPage != null && mainScroll.getVisibility() == View.VISIBLE) {
                mainPage.updateCardVisibility();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SearchMainLayout root = (SearchMainLayout) inflater.inflate(R.layout.global_search_page, container, false);
        searchBar = (SearchBar) root.findViewById(R.id.global_search_bar);
        mainScroll = root.findViewById(R.id.global_search_main_scroll);
        mainPage = (SearchMainPageLayout) root.findViewById(R.id.global_search_main_page);
        resultScroll = root.findViewById(R.id.global_search_result_scroll);
        resultPage = (SearchResultPageLayout) root.findViewById(R.id.global_search_result_page);
        searchBar.setSearchBarListener(this);
        // Filling a suggestion puts it in the bar, which then searches it as typed text.
        resultPage.setOnChangeSearchBarTextListener(new SearchResultPageLayout.OnSearchTextChangeListener() {
            @Override
            public void onSearchTextChanged(String text) {
                searchBar.setSearchWords(text);
            }
        });
        root.setKeyEventUpCallBack(this);
        ((SlideDownScrollView) mainScroll).setOnSlideDownListener(new SlideDownScrollView.OnSlideDownListener() {
            @Override
            public void onSlide(boolean isSlidedDown) {
                if (isSlidedDown) {
                    searchBar.hideKeyboard();
                }
            }
        });
        IntentFilter filter = new IntentFilter(HotWordRankRepository.ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            getContext().registerReceiver(hotWordReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(hotWordReceiver, filter);
        }
        registered = true;
        applySource();
        showMainPage();
        return root;
    }

    @Override
    public void onDestroyView() {
        if (registered) {
            getContext().unregisterReceiver(hotWordReceiver);
            registered = false;
        }
        super.onDestroyView();
    }

    /**
     * The launcher opened the page for the first time.
     */
    @Override
    public void onCreate() {
        refresh();
    }

    /**
     * The launcher opened the page again, with the search bar's bundle when it sent one.
     */
    @Override
    public void onRestore(Bundle data) {
        if (data != null) {
            keyWord = data.getString("search_main_page_key_word");
            String from = data.getString("search_main_page_from_srouce");
            if (!TextUtils.isEmpty(from)) {
                fromSource = from;
            }
        }
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchBar != null) {
            searchBar.refreshState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (searchBar != null) {
            searchBar.hideKeyboard();
            searchBar.dismissDialog();
        }
    }

    /**
     * Opens the page empty: no text, the main page with its cards brought up to date.
     */
    public void refresh() {
        if (searchBar == null) {
            return;
        }
        applySource();
        searchBar.clearText();
        searchBar.refreshState();
        showMainPage();
    }

    private void applySource() {
        searchBar.setFromSource(fromSource);
        searchBar.setHintWords(keyWord);
        mainPage.setFromSource(fromSource);
        resultPage.setFromSource(fromSource);
    }

    private void showMainPage() {
        resultScroll.setVisibility(View.GONE);
        resultPage.clearSuggestions();
        mainScroll.setVisibility(View.VISIBLE);
        mainPage.scrollToTop();
        mainPage.updateCardVisibility();
        mainPage.onPageShown();
    }

    private void showResultPage() {
        if (resultScroll.getVisibility() != View.VISIBLE) {
            mainPage.onPageHidden();
            mainScroll.setVisibility(View.GONE);
            resultScroll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSearchTextChanged(String content) {
        if (TextUtils.isEmpty(content) || content.trim().isEmpty()) {
            showMainPage();
        } else {
            showResultPage();
            resultPage.scheduleTextUpdate(content);
        }
    }

    /**
     * A search is recorded and the chosen engine's result page opens in the search browser; the
     * page then shows the new history.
     */
    @Override
    public void onSearchSubmit(String keyword) {
        if (TextUtils.isEmpty(keyword) || keyword.trim().isEmpty()) {
            return;
        }
        SearchHistoryStore.getInstance(getContext()).addHistory(keyword);
        SearchLauncher.open(getContext(), SearchEngineManager.getSearchUrl(getContext(), keyword), fromSource,
                "keyword_input");
        searchBar.hideKeyboard();
        mainPage.refreshHistoryCard();
    }

    @Override
    public void onVoiceClick() {
        if (getActivity() != null) {
            VoiceSearchUtils.startVoiceSearch(getActivity(), 6);
        }
    }

    /**
     * Offers the engines; the one picked searches from now on.
     */
    @Override
    public void onEngineClick() {
        final List<SEInfo> engines = SearchEngineManager.getSearchEngines(getContext());
        String current = SearchEngineHelper.getCurrentEngine(getContext());
        String[] titles = new String[engines.size()];
        int checked = 0;
        for (int i = 0; i < engines.size(); i++) {
            titles[i] = engines.get(i).title;
            if (engines.get(i).key.equals(current)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.search_engine_choose_title)
                .setSingleChoiceItems(titles, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SearchEngineManager.setSearchEngine(getContext(), engines.get(which).key);
                        searchBar.refreshEngine();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public boolean onTouchIntercept(MotionEvent ev) {
        if (mainScroll.getVisibility() == View.VISIBLE) {
            mainPage.dispatchHistoryTouch(ev);
        }
        return false;
    }

    /**
     * Back clears the text first, which brings back the main page.
     */
    @Override
    public boolean onKeyUp() {
        if (!searchBar.isInputEmpty()) {
            searchBar.clearText();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown() {
        return false;
    }
}
