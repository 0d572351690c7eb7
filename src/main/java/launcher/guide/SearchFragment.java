/*
 * Fragment that lists search results in a RecyclerView through an AppSearchAdapter. The presenter
 * pushes results in through showResults, and tapping a row turns its AppInfo into an ActionRouter
 * request. The context saved in onAttach is used when the list is built in onViewCreated.
 * showResults needs the adapter created there.
 */
package launcher.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribetix.refactor.market.modules.info.AppInfo;

import java.util.List;

public class SearchFragment extends Fragment implements SearchContract.View2,
        HeaderFooterAdapter.OnItemClickListener<AppInfo> {

    private Context context;
    private SearchContract.Presenter presenter;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    private AppSearchAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This stored context builds the list, its decoration and the adapter, and it handles
        // clicks.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(AppResources.ResourceLayouts.layout_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final RecyclerView recyclerView = view.findViewById(AppResources.ResourceIds.apps_plus__recycler_view);
        recyclerView.addItemDecoration(new ListItemDecoration(context, 4));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        adapter = new AppSearchAdapter(context);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showResults(List<AppInfo> infos) {
        // Before onViewCreated the adapter is null, so results must not arrive earlier.
        adapter.setItems(infos);
    }

    /**
     * Writes the message into a view the caller supplies; the fragment's own layout is not
     * touched.
     */
    public void showNoResult(TextView view) {
        view.setText(AppResources.Strings.app_plus__no_result);

    }

    public void showError(TextView view) {
        view.setText(AppResources.Strings.app_plus__error);

    }

    @Override
    public void onItemClick(View view, AppInfo item, int position, long id) {
        // The package, name, URL and action come from the tapped item; the remaining arguments are
        // passed as 0 or an empty string.
        final ActionRouter.ActionRequest request = ActionRouter.ActionRequest.create(item.getPackageName(), item.getName(), item.getUrl(), item.getAction(), 0, "", 0, 0);
        ActionRouter.handleAction(context, request);
    }

    public void retrySearch() {
        // Needs setPresenter to have run first; passing null leaves the choice of query to the
        // presenter.
        presenter.search(null);
    }
}
