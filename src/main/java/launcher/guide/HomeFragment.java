/*
 * Hosts the home grid. It builds a HomeAdapter in onViewCreated, asks the presenter for index data
 * in onActivityCreated, and receives banners, apps and subjects back through HomeContract.View2. A
 * package broadcast receiver, registered from attach to detach, flips installed flags in the
 * adapter. Updates that arrive while the fragment is not resumed are chained into pendingAction
 * and run in onResume. Banner and subject clicks are routed by the tag on the clicked view, and
 * app clicks either launch the installed package or hand the app to ActionRouter.
 */
package launcher.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribetix.refactor.market.AppSubjectActivity;
import com.pribetix.refactor.market.modules.info.AppInfo;
import com.pribetix.refactor.market.modules.info.BannerInfo;

import launcher.guide.ActionRouter.ActionRequest;
import launcher.guide.AppResources.ResourceIds;
import launcher.guide.AppResources.ResourceLayouts;

import java.util.List;

public class HomeFragment extends Fragment
        implements HomeContract.View2, HeaderFooterAdapter.OnItemClickListener<AppInfo>,
        View.OnClickListener {

    /**
     * Must be set through setPresenter before onActivityCreated, which calls loadIndex on it.
     */
    private HomeContract.Presenter presenter;
    private HomeAdapter homeAdapter;
    private Context context;
    private BroadcastReceiver packageReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    String action = intent.getAction();
                    // Package changes pass this check but match neither branch below, so only
                    // additions and removals update the grid.
                    if (Intent.ACTION_PACKAGE_CHANGED.equals(action)
                            || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                            || Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                        if (intent.getData() == null) {
                            return;
                        }
                        // For a package URI, the scheme-specific part is the package name.
                        String pkgName = intent.getData().getSchemeSpecificPart();
                        // Additions and removals that are part of a package update arrive with
                        // EXTRA_REPLACING true and are skipped, since the package stays installed.
                        boolean isUpdated = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                            if (!isUpdated) {
                                updateInstalled(pkgName, true);
                            }
                        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                            if (!isUpdated) {
                                updateInstalled(pkgName, false);
                            }
                        }
                    }
                }
            };
    /**
     * Updates made while paused are chained in order, and all of them are applied on resume.
     */
    private Runnable pendingAction = null;

    // While not resumed, the update is kept and applied in onResume
    private void updateInstalled(final String pkgName, final boolean isInstalled) {
        if (isResumed()) {
            homeAdapter.setInstalledState(pkgName, isInstalled);
        } else {
            // Each new action wraps the previous one, so queued updates run oldest first. For
            // example, an add and then a removal of the same package while paused leaves it marked
            // not installed.
            final Runnable previous = pendingAction;
            pendingAction = new Runnable() {
                @Override
                public void run() {
                    if (previous != null) {
                        previous.run();
                    }
                    applyInstalled(pkgName, isInstalled);
                }
            };
        }
    }

    private void applyInstalled(String pkgName, boolean isInstalled) {
        homeAdapter.setInstalledState(pkgName, isInstalled);
    }

    public static HomeFragment newInstance(Bundle bundle) {
        HomeFragment fragment = new HomeFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        packageFilter.setPriority(1000);
        // Package broadcasts carry a package: data URI, and the filter matches them only with this
        // data scheme added.
        packageFilter.addDataScheme("package");
        context.registerReceiver(packageReceiver, packageFilter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach, and uses the same context field.
        context.unregisterReceiver(packageReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(ResourceLayouts.layout_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Three columns per grid row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        RecyclerView recyclerView =
                (RecyclerView) view.findViewById(ResourceIds.apps_plus__recycler_view);
        homeAdapter = new HomeAdapter(context);
        homeAdapter.attachToRecyclerView(recyclerView);
        homeAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(homeAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.loadIndex();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming restarts banner scrolling before any queued package updates are applied.
        homeAdapter.setAutoScroll(true);
        if (pendingAction != null) {
            Runnable action = pendingAction;
            // The field is cleared before running, so an update that arrives during the run starts
            // a fresh chain.
            pendingAction = null;
            action.run();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        homeAdapter.setAutoScroll(false);
    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showBanners(List<BannerInfo> bannerInfos) {
        homeAdapter.setBanners(bannerInfos, this);
    }

    @Override
    public void showApps(List<AppInfo> appInfos) {
        // The first batch replaces the adapter's items, and later batches are appended.
        if (homeAdapter.isDataEmpty()) {
            homeAdapter.setItems(appInfos);
        } else {
            homeAdapter.addItems(appInfos);
        }
    }

    @Override
    public void showSubjects(List<SubjectInfo> subjects) {
        homeAdapter.setSubjects(subjects, this);
    }

    @Override
    public void onClick(View v) {
        // Headers put their data under tag_data on the clicked view. Any other kind of tag is
        // ignored.
        Object data = v.getTag(ResourceIds.tag_data);
        if (data instanceof BannerInfo) {
            openBanner((BannerInfo) data);
        } else if (data instanceof SubjectInfo) {
            openSubject((SubjectInfo) data);
        }
    }

    private void openSubject(SubjectInfo data) {
        // The subject's apps are listed by AppSubjectActivity, titled with the subject's name.
        SearchParams env = new SearchParams(SearchParams.PageType.SUBJECT_PAGE);
        env.loadDefaults(context);
        env.subjectId = data.getId();
        Bundle params = new Bundle();
        params.putSerializable("param_request_env", env);
        params.putString("param_title", data.getTitle());
        Intent intent = new Intent(context, AppSubjectActivity.class);
        intent.putExtra("params", params);
        startActivity(intent);
    }

    private void openBanner(BannerInfo data) {
        // Banners go through the same ActionRouter path as uninstalled apps, with zero or empty
        // values for the remaining request fields, and each one is logged as a home page click.
        ActionRequest actionRequest = ActionRequest
                .create(data.getPackageName(), data.getName(), data.getUrl(), data.getAction(), 0, "",
                        0, 0);
        ActionRouter.handleAction(context, actionRequest);
        PicksEventLogger.logPicksAppClick("home_page");
    }

    @Override
    public void onItemClick(View parent, AppInfo data, int position, long id) {
        // An installed app is launched directly. If the launch fails, the app is marked not
        // installed, the grid is refreshed, and the click falls through to the action route below.
        if (data.isInstalled()) {
            boolean success = PackageLauncher.launchPackage(context, data.getPackageName());
            if (success) {
                return;
            } else {
                data.setInstalled(false);
                if (homeAdapter != null) {
                    homeAdapter.notifyDataSetChanged();
                }
            }
        }

        ActionRequest actionRequest =
                ActionRequest.create(data.getPackageName(), data.getName(), data.getUrl(),
                        data.getAction(), 0, "", 0, 0);
        ActionRouter.handleAction(context, actionRequest);
        PicksEventLogger.logPicksAppClick("home_page");
    }

}
