/*
 * Loads pages of wallpapers for one list type and hands them to the view: 7 is the hot list, 8 the
 * new list, 9 one category, and 4 the wallpapers stored on the device. All loads share the paging
 * state: onProgress records the server version and moves offset ahead one page, onComplete resets
 * both, and an empty or failed page moves offset back. The presenter also reports which items were
 * shown, through bindListView, and which were clicked.
 */
package launcher.guide;

import android.content.Context;
import android.util.SparseIntArray;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elbelix.customize.requests.db.ThemeWallpaperDb;
import com.elbelix.customize.view.ThemeUICommonListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

public class WallpaperListPresenter implements ThemeListContract.ListItemPresenter {

    private Context context;
    private ThemeListContract.ItemListView view;
    private String categoryId;
    private int listType;

    /**
     * The row offset of the next page request, moved in steps of limit.
     */
    private int offset = 0;
    private int limit = 10;
    /**
     * The version from the last page, sent with the next request; it stays 0 until onProgress sets
     * it.
     */
    private int version;

    public WallpaperListPresenter(Context context, ThemeListContract.ItemListView view, String categoryId, int listType) {
        this.context = context;
        this.view = view;
        this.categoryId = categoryId;
        this.listType = listType;
    }

    /**
     * Resets paging so the next onRefresh asks for the first page again.
     */
    @Override
    public void onComplete() {
        version = 0;
        offset = 0;
    }

    /**
     * onRefresh reads offset as it stands, so without this call the same page is requested again.
     * Two calls from offset 0 leave it at 20.
     */
    @Override
    public void onProgress(int version, long time) {
        this.version = version;
        offset = offset + limit;
    }

    @Override
    public void onRefresh() {
        // Any other listType loads nothing.
        if (listType == 7) {
            loadHot();
        } else if (listType == 8) {
            loadNew();
        } else if (listType == 9) {
            loadCategory();
        } else if (listType == 4) {
            loadLocal();
        }
    }

    private void loadHot() {
        HotListRequest request = new HotListRequest();
        request.setVersion(version);
        request.setOffset(String.valueOf(offset));
        request.setLimit(String.valueOf(limit));
        // The dpi is sent for the hot and new lists only; the category request carries none.
        request.setDpi(DeviceUtil.getDpi(context));
        WallpaperApi.get(context).loadHotList(new ApiCallback<HotListResponse>() {
            @Override
            public void onSuccess(ApiResponse<HotListResponse> response) {
                // A null, data-less or empty reply counts as no page. The view gets the server's
                // end flag when data exists, and false otherwise. Then offset steps back so the
                // same page can be requested again.
                if (response == null || response.data == null
                        || response.data.getWallpaperHotList() == null
                        || response.data.getWallpaperHotList().size() <= 0) {
                    if (response != null && response.data != null) {
                        view.setLoading(response.data.isEnd());
                    } else {
                        view.setLoading(false);
                    }
                    rewindOffset();
                } else {
                    view.showItems(response.data.getWallpaperHotList(), response.data.getVersion(), response.data.isEnd());
                }
            }

            @Override
            public void onFailure(ApiResponse<HotListResponse> response) {
                if (response != null && response.data != null) {
                    view.setLoading(response.data.isEnd());
                } else {
                    view.setLoading(false);
                }
                rewindOffset();
            }
        }, request);
    }

    private void loadNew() {
        // The new list reuses HotListRequest; only the API call differs.
        HotListRequest request = new HotListRequest();
        request.setVersion(version);
        request.setOffset(String.valueOf(offset));
        request.setLimit(String.valueOf(limit));
        request.setDpi(DeviceUtil.getDpi(context));
        WallpaperApi.get(context).loadNewList(new ApiCallback<NewListResponse>() {
            @Override
            public void onSuccess(ApiResponse<NewListResponse> response) {
                if (response == null || response.data == null
                        || response.data.getWallpaperNewList() == null
                        || response.data.getWallpaperNewList().size() <= 0) {
                    if (response != null && response.data != null) {
                        view.setLoading(response.data.isEnd());
                    } else {
                        view.setLoading(false);
                    }
                    rewindOffset();
                } else {
                    view.showItems(response.data.getWallpaperNewList(), response.data.getVersion(), response.data.isEnd());
                }
            }

            @Override
            public void onFailure(ApiResponse<NewListResponse> response) {
                if (response != null && response.data != null) {
                    view.setLoading(response.data.isEnd());
                } else {
                    view.setLoading(false);
                }
                rewindOffset();
            }
        }, request);
    }

    private void loadCategory() {
        CategoryListRequest request = new CategoryListRequest();
        // categoryId must be a decimal integer string, or parseInt throws before any request is
        // sent.
        request.setId(Integer.parseInt(categoryId));
        request.setVersion(version);
        request.setOffset(String.valueOf(offset));
        request.setLimit(String.valueOf(limit));
        WallpaperApi.get(context).loadCategoryList(new ApiCallback<CategoryListResponse>() {
            @Override
            public void onSuccess(ApiResponse<CategoryListResponse> response) {
                if (response == null || response.data == null
                        || response.data.getWallpaperNewList() == null
                        || response.data.getWallpaperNewList().size() <= 0) {
                    if (response != null && response.data != null) {
                        view.setLoading(response.data.isEnd());
                    } else {
                        view.setLoading(false);
                    }
                    rewindOffset();
                } else {
                    // Category pages pass version 0 to the view instead of a server value.
                    view.showItems(response.data.getWallpaperNewList(), 0, response.data.isEnd());
                }
            }

            @Override
            public void onFailure(ApiResponse<CategoryListResponse> response) {
                if (response != null && response.data != null) {
                    view.setLoading(response.data.isEnd());
                } else {
                    view.setLoading(false);
                }
                rewindOffset();
            }
        }, request);
    }

    /**
     * Builds the device list on a background thread and shows it on the UI thread. The order is:
     * an add tile (type 3), a host tile (type 4) when ListHostController is ready, the dynamic
     * wallpapers, then saved wallpapers newest first.
     */
    public void loadLocal() {
        final ThemeWallpaperDb db = ThemeDbHolder.getInstance().getWallpaperDb(context);
        Task.call(new Callable<List<WallpaperItem>>() {
            @Override
            public List<WallpaperItem> call() throws Exception {
                List<WallpaperItem> items = db.wallpaperDao().getAll();
                if (items != null && items.size() > 0) {
                    Collections.sort(items, new Comparator<WallpaperItem>() {
                        @Override
                        public int compare(WallpaperItem lhs, WallpaperItem rhs) {
                            // Sorts by last-modified time, newest first: items at 300 and 100 sort
                            // as 300, 100. Equal times keep their order, since Collections.sort is
                            // stable.
                            return (lhs.getLastModified() > rhs.getLastModified() ? -1 : (lhs.getLastModified() == rhs.getLastModified() ? 0 : 1));
                        }
                    });
                }
                List<WallpaperItem> list = new ArrayList<>();
                WallpaperItem add = new WallpaperItem();
                add.setType(3);
                add.setId(-1);
                add.setDcount(-1);
                // This is index 0 of an empty list, so the add tile always comes first.
                list.add(0, add);
                if (ListHostController.getInstance().isReady()) {
                    WallpaperItem hostItem = new WallpaperItem();
                    hostItem.setType(4);
                    hostItem.setId(-1);
                    hostItem.setDcount(-1);
                    hostItem.setGalleryImgPath(ListHostController.getInstance().getTitle());
                    list.add(hostItem);
                }
                List<DynamicWallpaperItem> dynamicWallpaperItems = ServiceWallpaperProvider.getInstance().getDynamicWallpapers(context);
                if (dynamicWallpaperItems != null && dynamicWallpaperItems.size() > 0) {
                    list.addAll(dynamicWallpaperItems);
                }
                if (items.size() > 0) {
                    for (WallpaperItem item : items) {
                        // Each saved row becomes a new WallpaperEntry with its id, title, URLs and
                        // gallery path copied; dcount is -1, as on the other local tiles.
                        WallpaperEntry entry = new WallpaperEntry();
                        entry.setId(item.getId());
                        entry.setTitle(item.getTitle());
                        entry.setUrl(item.getUrl());
                        entry.setTurl(item.getTurl());
                        entry.setDcount(-1);
                        entry.setGalleryImgPath(item.getGalleryImgPath());
                        list.add(entry);
                    }
                }
                return list;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<WallpaperItem>, Void>() {
            @Override
            public Void then(Task<List<WallpaperItem>> task) throws Exception {
                // call() always returns a list holding at least the add tile, so this branch runs
                // only when no list came back.
                if (task.getResult() == null || task.getResult().size() <= 0) {
                    view.setLoading(true);
                } else {
                    // The local list is one complete page, so the end flag is true and the version
                    // is 0.
                    view.showItems(task.getResult(), 0, true);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onItemClick(WallpaperItem wallpaperItem, int position) {
        reportItemClick(wallpaperItem, position);
    }

    /**
     * Reports impressions for items fully visible in the grid. dataSources maps item id to
     * position and acts as the set of ids already reported, so each id is reported once per map.
     * The ids, metas and types of new items are joined into three parallel strings.
     */
    @Override
    public void bindListView(ThemeUICommonListView listView, SparseIntArray dataSources) {
        GridLayoutManager layoutManager = (GridLayoutManager) listView.getLayoutManager();
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        // The visible count is used only to size the builders: positions 3 to 8 give 6, so the
        // capacities are 61 and 241.
        int icc = last - first + 1;
        // The layout manager returns -1 when no item is fully visible, and reporting is then
        // skipped.
        if (first >= 0 && last >= 0 && last >= first) {
            StringBuilder items = new StringBuilder(icc * 10 + 1);
            StringBuilder categories = new StringBuilder(icc * 40 + 1);
            StringBuilder types = new StringBuilder();
            boolean empty = true;
            for (int i = first; i <= last; i++) {
                if (listView.getThemeListAdapter().getItem(i) instanceof WallpaperEntry) {
                    WallpaperEntry _item = (WallpaperEntry) listView.getThemeListAdapter().getItem(i);
                    if (_item != null && dataSources.indexOfKey(_item.getId()) < 0) {
                        dataSources.put(_item.getId(), i);
                        // A separator goes before every item but the first: ids 5 and 9 give
                        // "5,9", and metas are joined by ';'.
                        if (empty) {
                            empty = false;
                        } else {
                            items.append(",");
                            categories.append(";");
                            types.append(",");
                        }
                        items.append(_item.getId());
                        // Type 2 entries are read as DynamicWallpaperItem: dynamic_type 2 gives
                        // "live" and 1 gives "3d"; any other value adds no type text after its
                        // separator.
                        if(_item.getType() == 2) {
                            DynamicWallpaperItem dynamic = (DynamicWallpaperItem)listView.getThemeListAdapter().getItem(i);
                            if(dynamic.getDynamic_type() == 2) {
                                types.append("live");
                            } else if(dynamic.getDynamic_type() == 1) {
                                types.append("3d");
                            }
                        } else {
                            types.append("wp");
                        }
                        // A null meta becomes an empty segment, which keeps the metas aligned with
                        // the ids.
                        categories.append(_item.getMeta() != null ? _item.getMeta() : "");
                    }
                }
            }
            // List type 4 keeps these hot defaults; category lists use the category id and their
            // own page name.
            String id = "hot";
            String page = "wallpaper";
            if (listType == 7) {
                id = "hot";
                page = "wallpaper";
            } else if (listType == 8) {
                id = "new";
                page = "wallpaper";
            } else if (listType == 9) {
                id = String.valueOf(categoryId);
                page = "wallpaper_categories";
            }
            // Nothing is sent when every visible item was reported before.
            if (items.length() > 0) {
                WallpaperStats.reportShow(items.toString(), page, id, categories.toString(), types.toString());
            }
        }
    }

    /**
     * Sends a click event with the item's id, list page, category and type. Null items and the
     * device list (type 4) send nothing.
     */
    public void reportItemClick(WallpaperItem item, int position) {
        if (item == null) {
            return;
        }
        String id = String.valueOf(item.getId());
        String categoryId = "hot";
        String page = "wallpaper";
        if (listType == 7) {
            categoryId = "hot";
            page = "wallpaper";
        } else if (listType == 8) {
            categoryId = "new";
            page = "wallpaper";
        } else if (listType == 9) {
            categoryId = String.valueOf(this.categoryId);
            page = "wallpaper_categories";
        }
        String type = "wp";
        // Outside the device list, a type 2 item is cast to DynamicWallpaperItem: dynamic_type 2
        // gives "live" and any other value gives "3d", whereas bindListView maps only 1 to "3d".
        if (item.getType() == 2 && listType != 4) {
            DynamicWallpaperItem dynamic = (DynamicWallpaperItem) item;
            if (dynamic.getDynamic_type() == 2) {
                type = "live";
            } else {
                type = "3d";
            }
        }
        if (listType != 4) {
            String meta = "";
            if (item instanceof WallpaperEntry) {
                // getMeta is passed as returned, null included, whereas bindListView turns null
                // into an empty string.
                meta = ((WallpaperEntry) item).getMeta();
            }
            WallpaperStats.reportClick("wallpapers_item", id, page, categoryId, meta, position, type, item.getResultCode());
        }
    }

    // Undo the offset step taken for a page that failed to load
    private void rewindOffset() {
        // Offset never goes below 0: from 20 it drops to 10, while at 0 it stays, since the first
        // page has no earlier step.
        if (offset > 0) {
            offset -= limit;
        }
    }
}
