/*
 * Adds an app detail card above a list. Once the list view exists and an app with a title was set,
 * it inflates a header container, adds an AppDetailFragment2 for that single app into the banner
 * slot and adds the container as the list header. setAppInfo and setExtras must be called before
 * onViewCreated; without extras, fixed fallback feed and category ids are used.
 */
package launcher.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

public class DetailBannerFragment extends AppListFragmentPlus {
    private AppMeta appInfo;
    private SearchParams extras;
    private boolean firstTab;

    public void setAppInfo(AppMeta appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * Marks the fragment as the pager's first tab (the one the detail banner belongs to).
     */
    public void setFirstTab(boolean firstTab) {
        this.firstTab = firstTab;
    }

    public void setExtras(SearchParams extras) {
        this.extras = extras;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No app or an empty title adds neither the card nor the header.
        if (appInfo == null || TextUtils.isEmpty(appInfo.title)) {
            return;
        }

        View container = LayoutInflater.from(getContext()).inflate(AppResources.ResourceLayouts.app_plus__detail_banner_container, null);
        ArrayList<AppMeta> appList = new ArrayList<AppMeta>();
        appList.add(appInfo);
        String feedId = Integer.toString(-102030);
        int categoryId = 0;
        if (extras != null) {
            feedId = extras.feedId;
            categoryId = extras.categoryId;
        }
        // The one-item list with index 0 makes the detail fragment show this app.
        AppDetailFragment2 appPlusDetailFragment = AppDetailFragment2.newInstance(appList , 0, 14,"106", null, categoryId, feedId);
        if (!appPlusDetailFragment.isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction().add(AppResources.ResourceIds.detail_banner_container, appPlusDetailFragment).commit();
        }
        addHeader(container);
    }
}
