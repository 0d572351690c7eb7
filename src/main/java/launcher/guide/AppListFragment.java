/*
 * Shows a list of apps and decides what a tap on an app does. When attached, it creates the
 * default item click listener, the grid decorator and an optional extra listener, which
 * buildAdapter and createDecorator later give to the adapter; data is requested through eventHub
 * with the fragment's dataType and requestEnv. The click listener ignores missing or
 * negative-status items and double taps, launches installed apps directly, and otherwise works out
 * source codes from the request scene before opening the detail screen or routing an action.
 * Subclasses change the adapter and the extra listener.
 */
package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.pribetix.refactor.market.ui.AppDetailActivity;
import com.pribetix.refactor.market.view.HorizontalSlidingBannerView;

import java.util.ArrayList;
import java.util.List;

public class AppListFragment extends BaseListFragment {
    
    /**
     * Set in onAttach, so buildAdapter, which passes it on, has to run after the fragment is
     * attached.
     */
    protected ItemClickListener clickListenerDefault;
    protected GridDecorator viewListener;
    protected ProductClickListener extraListener;
    /**
     * Optional second listener told about a click after the default handling; it is not told when
     * an installed app was launched successfully.
     */
    protected ItemClickListener itemClickListener;
    
    /**
     * True only when dataType is 1; it is passed to AppSectionAdapter as its final flag.
     */
    private boolean isFirstLoad;
    
    ///////////////////////////////////////////////////////////////////////////
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        clickListenerDefault = createClickListener();
        viewListener = createViewListener();
        extraListener = createExtraListener();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dataType is read after super.onCreate so that the base class's value is used.
        isFirstLoad = dataType == 1;
    }
    
    protected GridDecorator createViewListener() {
        // Empty anonymous subclass, so only GridDecorator's default behavior applies.
        return new GridDecorator() {};
    }
    
    protected ItemClickListener createClickListener() {
        return new ItemClickListener() {
            // Per-listener time of the last click that was accepted, used by the 800 ms guard.
            private long lastClickTime;
            
            @Override
            public void onItemClick(View view, AppItem item, int position, boolean isDownload) {
                if (!ContextUtils.isAvailable(getContext())) {
                    return;
                }
                
                if (item == null) {
                    return;
                }
                
                // versionCode is used here as the item's status code.
                final int status = item.versionCode;
                if (AppStatus.isNegative(status)) {
                    return;
                }
                
                // Ignore repeated clicks within 800 ms.
                final long curTime = System.currentTimeMillis();
                // abs also covers a clock moved backwards; with clicks at 1000, 1500 and 1900 ms,
                // the one at 1500 is dropped and the one at 1900 is accepted.
                if (Math.abs(curTime - lastClickTime) < 800L) {
                    return;
                }
                lastClickTime = curTime;
                
                // Without a view context, nothing is launched or opened, but the extra listener
                // below is still called.
                Context appCtx = view == null ? null : view.getContext();
                if (appCtx != null) {
                    // Only installed items whose status is not code 5 or 6 are launched directly.
                    // If the launch fails, the item is marked not installed and the list is
                    // refreshed so it shows as downloadable, then handling continues to the detail
                    // screen or action.
                    if (!AppStatus.isCode5(status) && !AppStatus.isCode6(status) && item.isInstalled()) {
                        if (PackageLauncher.launchPackage(appCtx, item.packageName)) {
                            return;
                        }
                        item.setInstalled(false);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    
                    if (getActivity() != null) {
                        int FROM;
                        String FROM_ID;
                        int subjectId;
                        {
                            switch (requestEnv.getScene()) {
                            // PLUS scene: subjectId comes from the category, FROM is 2, and
                            // FROM_ID is "2" for a download tap, "3" in AppListFragmentPlus or its
                            // subclasses, and "4" otherwise.
                            case PLUS:
                                subjectId = requestEnv.categoryId;
                                FROM_ID = isDownload ? "2" :
                                  (AppListFragment.this instanceof AppListFragmentPlus) ? "3" : "4";
                                FROM = 2;
                                break;
                            case GET_LIST:
                                // GET_LIST scene: FROM is 3; list "apps" gives subject 1002 with
                                // "7" for the "hot" list or "8" otherwise, and any other list
                                // gives 1003 with "9" or "10".
                                if ("apps".equals(requestEnv.listId)) {
                                    FROM_ID = "hot".equals(requestEnv.listName) ? "7" : "8";
                                    FROM = 3;
                                    subjectId = 1002;
                                } else {
                                    FROM_ID = "hot".equals(requestEnv.listName) ? "9" : "10";
                                    FROM = 3;
                                    subjectId = 1003;
                                }
                                break;
                            case SUBJECT_PAGE:
                                // SUBJECT_PAGE scene: a positive subjectId is used as it is with
                                // "11"; otherwise -200 maps to 1004 and anything else to 1001,
                                // with "5" for a download tap or "6" otherwise.
                                if (requestEnv.subjectId > 0) {
                                    subjectId = requestEnv.subjectId;
                                    FROM_ID = "11";
                                    FROM = 3;
                                } else {
                                    subjectId = requestEnv.subjectId == -200 ? 1004 : 1001;
                                    FROM_ID = isDownload ? "5" : "6";
                                    FROM = 3;
                                }
                                break;
                            case SEARCH:
                                // SEARCH scene always reports FROM 3, subject 2001 and "101"; any
                                // other scene reports 0, 0 and an empty FROM_ID.
                                FROM = 3;
                                subjectId = 2001;
                                FROM_ID = "101";
                                break;
                            default:
                                FROM = 0;
                                subjectId = 0;
                                FROM_ID = "";
                            }
                        }
                        // Status codes 1 to 4 open the detail screen with a one-item list starting
                        // at index 0; any other status goes through ActionRouter, which also
                        // receives the click position.
                        if (AppStatus.isCode1To4(status)) {
                            List<AppMeta> appList = new ArrayList<AppMeta>();
                            appList.add(ActionRouter.toRequest(item));
                            AppDetailActivity.start(appCtx, appList, 0, FROM, FROM_ID, null, subjectId, requestEnv.feedId);
                        } else {
                            ActionRouter.ActionRequest request = ActionRouter.ActionRequest.create(
                                ActionRouter.toRequest(item), FROM, FROM_ID, subjectId, position
                            );
                            // The feed id goes along with the routed action in its sentinelValue
                            // field.
                            request.sentinelValue = requestEnv.feedId;
                            ActionRouter.handleAction(getActivity(), request);
                        }
                    }
                }
                
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, item, position, isDownload);
                }
            }
        };
    }
    
    @Override
    protected void setupBanner(HorizontalSlidingBannerView bannerView) {
        // Nothing to do.
    }
    
    @Override
    public int getLayoutResId() {
        return R.layout.app_plus__fragment_app_list;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // Content
    ///////////////////////////////////////////////////////////////////////////
    
    @Override
    public CategorizedListAdapter<AppTag, AppItem> buildAdapter(AppItemQueue appItemQueue, Object requestTag) {
        // The fifth argument is always false here, and isFirstLoad comes from onCreate.
        return new AppSectionAdapter(appItemQueue, requestTag, clickListenerDefault, extraListener, false, isFirstLoad);
    }
    
    protected ProductClickListener createExtraListener() {
        return null;
    }
    
    @Override
    public GridDecorator createDecorator() {
        return viewListener;
    }
    
    @Override
    protected boolean requestData(Object tag, ResultListener2<Result<AppListBundle>> l, boolean load) {
        // The request is always handed to eventHub, so the method always returns true; the load
        // flag is passed through unchanged.
        eventHub.requestData(tag, dataType, l, requestEnv, load);
        return true;
    }
    
}
