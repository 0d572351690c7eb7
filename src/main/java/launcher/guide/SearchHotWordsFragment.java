/*
 * Shows the hot word panel of the search screen. onAttach wraps the hot words passed in its
 * arguments into AppHotWordContainer items. onViewCreated shows them, or fetches the list from the
 * server when none were passed. Tapping a hot word hands its name to the presenter's search.
 */
package launcher.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.pribetix.refactor.market.modules.info.AppInfo;
import com.pribetix.refactor.market.modules.info.HotWordInfo;
import com.pribetix.refactor.market.view.SearchHotWordsView;

import launcher.guide.AppResources.ResourceIds;
import launcher.guide.AppResources.ResourceLayouts;

import java.util.ArrayList;
import java.util.List;

public class SearchHotWordsFragment extends Fragment
        implements SearchHotWordsView.HotWordClickListener,
        SearchContract.BaseSearchView {

    private SearchContract.Presenter presenter;
    /**
     * Rebuilt on every attach, so a reattached fragment starts again from its arguments. Server
     * results are appended to it.
     */
    private List<AppHotWordContainer> hotWordItems;
    private Context context;
    private SearchHotWordsView hotWordsView;
    private LinearLayout bodyLayout;

    @Override
    public void setPresenter(SearchView presenter) {
        // Bridges the raw BaseSearchView setter to the typed one. A presenter that is not a
        // SearchContract.Presenter fails this cast.
        this.setPresenter((SearchContract.Presenter) presenter);
    }

    public static SearchHotWordsFragment newInstance(List<HotWordInfo> infoList) {
        SearchHotWordsFragment fragment = new SearchHotWordsFragment();
        if (infoList != null) {
            Bundle bundle = new Bundle();
            // Bundle stores only an ArrayList of parcelables, so the list is copied. With a null
            // list no arguments are set, and the view falls back to loading from the server.
            bundle.putParcelableArrayList("com.pribetix.apps.market.DATA", new ArrayList<>(infoList));
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        this.context = ctx;

        hotWordItems = new ArrayList<>();
        Bundle arguments = getArguments();
        if (arguments != null) {
            List dataList = arguments.getParcelableArrayList("com.pribetix.apps.market.DATA");
            // A missing list leaves hotWordItems empty, which makes onViewCreated load the words
            // from the server.
            if (dataList == null) {
                return;
            }

            for (Object object : dataList) {
                HotWordInfo hotWord = (HotWordInfo) object;
                hotWordItems.add(new AppHotWordContainer(hotWord));
            }
        }
    }

    public void setPresenter(SearchContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(ResourceLayouts.app_plus__hot_words_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hotWordsView = (SearchHotWordsView) view.findViewById(ResourceIds.app_plus__search_hotwords);
        bodyLayout = (LinearLayout) view.findViewById(ResourceIds.linear_hot_key_body);
        hotWordsView.setOnAppHotWordClickListener(this);
        // Hot words handed over in the arguments are shown as they are; otherwise they are
        // fetched from the server.
        if (!hotWordItems.isEmpty()) {
            hotWordsView.setHotWords(hotWordItems);
        } else {
            loadHotWords();
        }
    }

    private void loadHotWords() {
        HttpRequest httpRequest = new HttpRequest.Builder()
                .setUrl("https://sen1.market.example/getWord/v1")
                .setCacheType(0)
                .post();
        RequestExecutor.execute(context, httpRequest, HotWordsResponse.class,
                new SimpleResultCallback<HotWordsResponse>() {
                    @Override
                    public void onSuccess(Response<HotWordsResponse> response) {
                        HotWordsResponse data = response.getData();
                        // Skips the update when the response has no words or no view exists yet;
                        // hotWordsView is set in onViewCreated.
                        if (data == null || data.getHotWords() == null || hotWordsView == null) {
                            return;
                        }
                        for (HotWordInfo hotWord : data.getHotWords()) {
                            hotWordItems.add(new AppHotWordContainer(hotWord));
                        }
                        // Passes the whole accumulated list, including any items that were already
                        // there.
                        hotWordsView.setHotWords(hotWordItems);
                    }
                });
    }

    @Override
    public void onHotWordClick(View view, HotWordInfo data, int position, boolean isLastPosition) {
        String keyword = data.getName();
        // Searching goes through the presenter, which decides whether the keyword needs a new
        // request.
        presenter.search(keyword);
    }

    @Override
    public void onAppClick(View view, AppInfo data, int position, boolean isLastPosition) {

    }
}
