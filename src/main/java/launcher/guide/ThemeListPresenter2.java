/*
 * Drives one paged theme grid whose kind (hot, new, category or campaign) is fixed at construction
 * and chosen again on every onRefresh. The hot, new and category loaders send the current offset,
 * limit and version to WallpaperApi. A non-empty page goes to view.showThemeList. An empty or
 * failed page sets the view's loading state and steps offset back one page. Paging state is moved
 * only from outside: onProgress advances it and onComplete resets it, so the next page is
 * requested only after onProgress. Theme clicks and newly visible grid items are tracked through
 * WallpaperStats, using a tab and action derived from listType.
 */
package launcher.guide;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elbelix.customize.activity.ThemeDetailActivity;
import com.elbelix.customize.requests.bean.ThemeBean;
import com.elbelix.customize.view.ThemeUICommonListView;

import java.util.ArrayList;
import java.util.List;

public class ThemeListPresenter2 implements ThemeListContract.ThemeItemPresenter {

    /**
     * Target of every asynchronous API callback below, which call showThemeList, showBanners,
     * showCategories and setLoading on it.
     */
    private ThemeListContract.ThemeGridView view;
    private Context context;

    /**
     * listType is compared against these four values. A listType matching none of them makes
     * onRefresh load nothing, while both report paths still fall back to tab "hot" and action
     * "themes".
     */
    private final int kindHot = 1; // 热门
    private final int kindNew = 2; // 最新
    private final int kindCategory = 3; // 分类
    private final int kindCampaign = 4;

    private int listType;
    /**
     * Sent only by the category loader, and used as the report tab for category lists, e.g.
     * categoryId 7 gives tab "7".
     */
    private int categoryId;

    /**
     * Worked example: starting from version 0 and offset 0, onProgress(5, x) gives version 5 and
     * offset 12, so the next onRefresh requests offset "12" with version 5.
     */
    private int version; // 作为分页查询基准
    private int offset = 0; // 查询偏移量
    /**
     * Page size. It is sent as a string and is also the step onProgress and rollbackOffset move
     * offset by, which keeps offset a multiple of 12.
     */
    private int limit = 12; // 查询数量

    /**
     * Set by a type-1 banner click and consumed by the next reportThemeItem on a hot list, so only
     * that one report is tagged as a campaign.
     */
    private boolean campaignOpened; // for stats

    public ThemeListPresenter2(Context context, ThemeListContract.ThemeGridView view, int categoryId, int listType) {
        this.context = context;
        this.view = view;
        this.categoryId = categoryId;
        this.listType = listType;
    }

    @Override
    public void onRefresh() {
        if (listType == kindHot) {
            loadHotThemes();
        } else if (listType == kindNew) {
            loadVersionedThemes();
        } else if (listType == kindCategory) {
            loadCategoryThemes();
        } else if (listType == kindCampaign) {
            loadCampaignThemes();
        }
    }

    @Override
    public void onComplete() {
        this.offset = 0;
        this.version = 0;
    }

    @Override
    public void onProgress(int v, long startFrom) {
        this.offset = offset + limit;
        this.version = v;
    }

    @Override
    public void onItemClick(BannerItem item, int position) {
        if (item == null) {
            return;
        }
        switch (item.getType()) {
            case 1: {
                // The bean carries only the id, which is all the detail screen and the report
                // receive here.
                ThemeBean bean = new ThemeBean();
                bean.setId(item.getThemeId());
                ThemeDetailActivity.start(context, bean, 6, item.getId());
                // Must be set before reportThemeItem, so that on a hot list this report uses
                // action "theme_campaign" and tab equal to the theme id.
                campaignOpened = true;
                // report item
                reportThemeItem(bean, position);
                break;
            }
            case 2:
            case 3: {
                Uri uri = Uri.parse(item.getUrl());
                ThemeFacade.openTheme(context, uri);
                break;
            }
            default:
                // 用于统计用户点击banner情况
                WallpaperStats.trackEvent("theme_campaign", String.valueOf(item.getId()));
                break;
        }
    }

    @Override
    public void onThemeClick(ThemeBean bean, int position) {
        reportThemeItem(bean, position);
    }

    /**
     * Maps listType to a tab and action: hot gives "hot"/"themes" (or the campaign pair), new
     * gives "new"/"themes", and category gives categoryId/"theme_categories". Example: a category
     * list with categoryId 7 and bean id 42 tracks "themes_item", "42", "theme_categories", "7".
     */
    public void reportThemeItem(ThemeBean bean, int position) {
        if (bean == null) {
            return;
        }
        final String one = String.valueOf(bean.getId());
        String tab = "hot";
        String action = "themes";
        if (listType == kindHot) {
            if (campaignOpened) {
                tab = String.valueOf(one);
                action = "theme_campaign";
                // Cleared at once, so later clicks in the same hot list go back to "hot"/"themes".
                campaignOpened = false;
            } else {
                tab = "hot";
                action = "themes";
            }
        } else if (listType == kindNew) {
            tab = "new";
            action = "themes";
        } else if (listType == kindCategory) {
            tab = String.valueOf(categoryId);
            action = "theme_categories";
        }
        // Campaign lists produce no item-click event.
        if (listType != kindCampaign) {
            WallpaperStats.track("themes_item", one, action, tab, bean.getMeta(), position, null, "");
        }
    }

    @Override
    public void bindListView(ThemeUICommonListView view, SparseIntArray exposures) {
        collectExposure(view, exposures);
    }

    private void collectExposure(ThemeUICommonListView listView, SparseIntArray exposures) {
        // The cast requires the list view to use a GridLayoutManager, and only fully visible items
        // count.
        GridLayoutManager layout = (GridLayoutManager) listView.getLayoutManager();
        int firstVisibleItemPosition = layout.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItemPosition = layout.findLastCompletelyVisibleItemPosition();
        // Either bound is negative when no item is completely visible, so nothing is reported.
        if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0 ||
                lastVisibleItemPosition < firstVisibleItemPosition) {
            return;
        }
        int count = lastVisibleItemPosition - firstVisibleItemPosition + 1;
        // Capacity guesses of about 10 characters per id and 40 per meta; the builders grow if
        // these are exceeded.
        StringBuilder idStrings = new StringBuilder(count * 10 + 1);
        StringBuilder metaStrings = new StringBuilder(count * 40 + 1);
        boolean first = true;
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            ThemeBean bean = (ThemeBean) listView.getThemeListAdapter().getItem(i);
            if (bean != null) {
                // exposures is keyed by theme id and maps to the adapter position, so each theme
                // is reported once for as long as the caller keeps the map. Example: visible
                // positions 3 to 5 hold ids 10, 11 and 12, and 11 is already in the map; the
                // result is ids "10,12" and metas "m10;m12".
                if (exposures.indexOfKey(bean.getId()) < 0) {
                    exposures.put(bean.getId(), i);
                    if (first) { // 拼装逗号
                        first = false;
                    } else {
                        idStrings.append(",");
                        metaStrings.append(";");
                    }
                    // 列表主题id
                    idStrings.append(bean.getId());
                    // 主题item meta_data
                    metaStrings.append(bean.getMeta() != null ? bean.getMeta() : "");
                }
            }
        }
        // Same mapping as reportThemeItem without the campaign case; a campaign list keeps the
        // defaults "hot"/"themes".
        String tab = "hot";
        String action = "themes";
        if (listType == kindHot) {
            tab = "hot";
            action = "themes";
        } else if (listType == kindNew) {
            tab = "new";
            action = "themes";
        } else if (listType == kindCategory) {
            tab = String.valueOf(categoryId);
            action = "theme_categories";
        }
        // Nothing is sent when every visible id was already recorded.
        if (idStrings.length() > 0) {
            WallpaperStats.track(idStrings.toString(), action, tab, metaStrings.toString());
        }
    }

    /**
     * Serves the "new" list with a HotListRequest. A non-empty page is shown with the server's
     * version and end flag. Otherwise setLoading gets the response's isEnd, or false when there is
     * no data, and the offset advanced for this page is undone.
     */
    private void loadVersionedThemes() {
        HotListRequest request = new HotListRequest();
        request.setVersion(version);
        request.setDpi(DeviceUtil.getDpi(context));
        request.setOffset(String.valueOf(offset));
        request.setLimit(String.valueOf(limit));
        WallpaperApi.get(context).fetchNewThemes(new ApiCallback<ThemeNewListResponse>() {

            @Override
            public void onSuccess(ApiResponse<ThemeNewListResponse> response) {
                if (response != null && response.data != null
                        && response.data.getThemeNewVoList() != null) {
                    if (response.data.getThemeNewVoList().size() > 0) {
                        view.showThemeList(response.data.getThemeNewVoList(), response.data.getVersion(), response.data.isEnd());
                        // Returning here skips rollbackOffset, so the advanced offset stands for
                        // this page.
                        return;
                    }
                }
                if (response != null && response.data != null) {
                    // 已经加载完毕
                    view.setLoading(response.data.isEnd());
                } else {
                    view.setLoading(false);
                }
                rollbackOffset();
            }

            @Override
            public void onFailure(ApiResponse<ThemeNewListResponse> response) {
                if (response != null && response.data != null) {
                    view.setLoading(response.data.isEnd());
                } else {
                    view.setLoading(false);
                }
                rollbackOffset();
            }
        }, request);
    }

    /**
     * Like the versioned loader, but it also sends categoryId and always passes version 0 to
     * showThemeList.
     */
    private void loadCategoryThemes() {
        CategoryListRequest request = new CategoryListRequest();
        request.setId(categoryId);
        request.setVersion(version);
        request.setDpi(DeviceUtil.getDpi(context));
        request.setOffset(String.valueOf(offset));
        request.setLimit(String.valueOf(limit));
        WallpaperApi.get(context).fetchCategoryThemes(new ApiCallback<ThemeDetailListResponse>() {

            @Override
            public void onSuccess(ApiResponse<ThemeDetailListResponse> response) {
                if (response != null && response.data != null
                        && response.data.getThemeDetailsList() != null) {
                    if (response.data.getThemeDetailsList().size() > 0) {
                        view.showThemeList(response.data.getThemeDetailsList(), 0, response.data.isEnd());
                        return;
                    }
                }
                // An empty but present list calls setLoading(true) without reading isEnd; a
                // missing list or data calls setLoading(false).
                if (response != null && response.data != null && response.data.getThemeDetailsList() != null) {
                    view.setLoading(true);
                } else {
                    view.setLoading(false);
                }
                rollbackOffset();
            }

            @Override
            public void onFailure(ApiResponse<ThemeDetailListResponse> response) {
                if (response != null && response.data != null) {
                    // 已经加载完毕
                    view.setLoading(response.data.isEnd());
                } else {
                    view.setLoading(false);
                }
                rollbackOffset();
            }
        }, request);
    }

    /**
     * One response fills three areas. The tag list goes to showBanners, the banner list goes to
     * showCategories, and the nested hot list is paged as in the other loaders.
     */
    private void loadHotThemes() {
        HotListRequest request = new HotListRequest();
        request.setVersion(version);
        request.setDpi(DeviceUtil.getDpi(context));
        request.setOffset(String.valueOf(offset));
        request.setLimit(String.valueOf(limit));
        WallpaperApi.get(context).fetchHotThemes(new ApiCallback<ThemeHotResponse>() {

            @Override
            public void onSuccess(ApiResponse<ThemeHotResponse> response) {
                if (response != null && response.data != null
                        && response.data.getThemeHotTag() != null) {
                    List<TagItem> campaigns = response.data.getThemeHotTag();
                    // Sent only when present; without tags the view's banners are left as they
                    // were.
                    view.showBanners(campaigns);
                }
                if (response != null && response.data != null
                        && response.data.getThemeHotBanner() != null) {
                    List<BannerItem> data = response.data.getThemeHotBanner();
                    view.showCategories(data);
                } else {
                    // An empty list replaces any categories shown before, so a response without
                    // them clears that area.
                    view.showCategories(new ArrayList<BannerItem>());
                }
                if (response != null && response.data != null
                        && response.data.getThemeHotList() != null
                        && response.data.getThemeHotList().getThemeNewVoList() != null) {
                    if (response.data.getThemeHotList().getThemeNewVoList().size() > 0) {
                        view.showThemeList(response.data.getThemeHotList().getThemeNewVoList(),
                                response.data.getThemeHotList().getVersion(), response.data.getThemeHotList().isEnd());
                        return;
                    }
                }
                if (response != null && response.data != null && response.data.getThemeHotList() != null) {
                    // 已经加载完毕
                    view.setLoading(response.data.getThemeHotList().isEnd());
                } else {
                    view.setLoading(false);
                }
                rollbackOffset();
            }

            @Override
            public void onFailure(ApiResponse<ThemeHotResponse> response) {
                if (response != null && response.data != null && response.data.getThemeHotList() != null) {
                    // 已经加载完毕
                    view.setLoading(response.data.getThemeHotList().isEnd());
                } else {
                    view.setLoading(false);
                }
                rollbackOffset();
            }
        }, request);
    }

    /**
     * Builds the list locally and synchronously from ThemeUtils.getPnames. A built-in default
     * entry is put at index 0, followed by the themes ThemeFacade returns for that string.
     */
    public void loadCampaignThemes() {
        PnamesRequest request = new PnamesRequest();
        String campaign = ThemeUtils.getPnames(context);
        request.setPnames(campaign);
        List<ThemeBean> themes = new ArrayList<>();
        String title = context.getResources().getString(ThemeResources2.string.theme_ui_default);

        ThemeBean bean = new ThemeBean();
        // The default entry has an empty pname and timg "default", which keeps the pname.equals
        // check in the loop from getting null.
        bean.setPname("");
        bean.setDefaultTheme(true);
        bean.setTimg("default");
        bean.setTitle(title);
        bean.setDcount(-1);
        themes.add(bean);
        themes.addAll(ThemeFacade.queryThemes(campaign, false));

        if (themes.size() > 0) {
            // Every theme gets dcount -1. With no account, only the default entry is marked as
            // applying. Otherwise any theme whose pname equals the account string is marked.
            for (ThemeBean theme : themes) {
                String pname = theme.getPname();
                theme.setDcount(-1);
                String account = ThemeFacade.getAccount();
                if (TextUtils.isEmpty(account)) {
                    if (theme.isDefaultTheme()) {
                        theme.setApplying(true);
                    }
                } else if (pname.equals(account)) {
                    theme.setApplying(true);
                }
            }
            // Version 0 and end true, because the whole list is delivered as one page.
            view.showThemeList(themes, 0, true);
        } else {
            view.setLoading(true);
        }
    }

    /**
     * Undoes one onProgress step when a page comes back empty or fails. The guard keeps offset
     * from going below zero, e.g. 12 becomes 0 while 0 stays 0.
     */
    private void rollbackOffset() {
        if (offset > 0) {
            offset = offset - limit;
        }
    }
}
