/*
 * Feeds a staggered video wallpaper grid from one of two sources chosen by listType. Type 10 pages
 * through WallpaperApi using a startFrom cursor; any other type loads once from the
 * ServiceWallpaperProvider singleton. The view supplies the next cursor through onProgress and
 * onComplete resets it. Visible videos are reported as "featured" exposures, and the caller's
 * SparseIntArray keeps each id to one report.
 */
package launcher.guide;

import android.content.Context;
import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

public class VideoListPresenter implements ThemeListContract.RecyclerPresenter {

    private Context context;
    private ThemeListContract.VideoListView view;
    /**
     * Singleton cache, read when listType is not 10.
     */
    private ServiceWallpaperProvider wallpaperCache;
    private int listType; // 类型 10:服务端数据列表

    /**
     * Moved by onProgress and rollbackOffset but never put into a request; paging is driven by
     * startFrom.
     */
    private int offset = 0; // 查询偏移量,视频壁纸接口未使用
    private int pageSize = 10; // 查询数量步长
    /**
     * Sent as request.startFrom. The server's next cursor is handed to view.showVideos and comes
     * back here through onProgress.
     */
    private long startFrom; // 列表查询起始位置

    public VideoListPresenter(Context context, ThemeListContract.VideoListView view, int listType) {
        this.context = context;
        this.view = view;
        this.listType = listType;
        wallpaperCache = ServiceWallpaperProvider.getInstance();
    }

    @Override
    public void onRefresh() {
        if (listType == 10) {
            loadFromNetwork();
        } else {
            loadFromCache();
        }
    }

    @Override
    public void onComplete() {
        this.offset = 0;
        this.startFrom = 0;
    }

    @Override
    public void onProgress(int version, long startFrom) {
        this.offset = offset + pageSize;
        this.startFrom = startFrom;
    }

    /**
     * A non-empty cached list is shown as complete (end true, cursor 0); an empty or null list
     * only calls setRefreshing(false).
     */
    private void loadFromCache() {
        wallpaperCache.loadWallpapers(new ServiceWallpaperProvider.ListCallback() {

            @Override
            public void onResult(List items) {
                if (items != null && items.size() > 0) {
                    view.showVideos(items, true, 0L);
                } else {
                    view.setRefreshing(false);
                }
            }

            @Override
            public void onComplete() {

            }
        }, context);
    }

    /**
     * With a null context nothing is requested and the view is not notified.
     */
    private void loadFromNetwork() {
        if (context != null) {
            VideoListRequest request = new VideoListRequest();
            request.pageCount = pageSize;
            request.startFrom = startFrom;
            WallpaperApi.get(context).fetchVideos(new ApiCallback<VideoListResponse>() {

                @Override
                public void onSuccess(ApiResponse<VideoListResponse> response) {
                    if (response != null && response.data != null && response.data.videoList != null) {
                        if (response.data.videoList.size() > 0) {
                            List<WallpaperData> items = response.data.videoList;
                            // 为RecyclerView本地加入第一个item
                            if (startFrom == 0) {
                                WallpaperData item = new WallpaperData();
                                // Id -1 marks the locally added first item, and collectExposure
                                // skips it. The item is only added when startFrom is 0, and it is
                                // inserted into the response's own list.
                                item.id = -1;
                                items.add(0, item);
                            }
                            view.showVideos(items, response.data.end,
                                    response.data.startFrom);
                            return;
                        }
                    }
                    // An empty or missing list turns refreshing off and undoes the offset step.
                    view.setRefreshing(false);
                    rollbackOffset();
                }

                @Override
                public void onFailure(ApiResponse<VideoListResponse> response) {
                    if (response != null && response.data != null) {
                        // 已经加载完毕
                        view.setRefreshing(response.data.end);
                    } else {
                        // A failure with no data passes true to setRefreshing, while a failure
                        // with data passes its end flag.
                        view.setRefreshing(true);
                    }
                    rollbackOffset();
                }
            }, request);
        }
    }

    private void rollbackOffset() {
        if (offset > 0) {
            offset = offset - pageSize;
        }
    }

    @Override
    public void bindRecycler(RecyclerView listView, SparseIntArray exposures,
            VideoAdapter adapter) {
        collectExposure(listView, exposures, adapter);
    }

    private void collectExposure(RecyclerView listView, SparseIntArray exposures,
            VideoAdapter adapter) {
        // Requires a StaggeredGridLayoutManager. The array has one slot per span and is filled
        // twice, the second time with first positions.
        StaggeredGridLayoutManager layout = (StaggeredGridLayoutManager) listView.getLayoutManager();
        int[] positions = new int[layout.getSpanCount()];
        layout.findLastVisibleItemPositions(positions);
        layout.findFirstVisibleItemPositions(positions);
        // Only grids with at least two spans are reported.
        if (positions.length <= 1) {
            return;
        }
        // The range to report comes from ViewUtils.findVisiblePositions as {first, last}, not from
        // the span array.
        int[] visible = ViewUtils.findVisiblePositions(listView);
        int firstVisibleItemPosition = visible[0];
        int lastVisibleItemPosition = visible[1];
        if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0 ||
                lastVisibleItemPosition < firstVisibleItemPosition) {
            return;
        }
        int count = lastVisibleItemPosition - firstVisibleItemPosition + 1;
        StringBuilder idStrings = new StringBuilder(count * 10 + 1);
        boolean first = true;
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            WallpaperData item = adapter.getItem(i);
            if (item != null) {
                int learnId = item.id;
                // Already-recorded ids and the -1 placeholder are skipped. Example: positions 0 to
                // 2 hold ids -1, 8 and 9, with 9 already recorded; the result is "8", and 8 is
                // stored with position 1.
                if (exposures.indexOfKey(learnId) < 0 && learnId != -1) {
                    exposures.put(item.id, i);
                    if (first) { // 拼装逗号
                        first = false;
                    } else {
                        idStrings.append(",");
                    }
                    idStrings.append(item.id);
                }
            }
        }
        if (idStrings.length() > 0) {
            // Sent only when at least one new id was found.
            WallpaperStats.track(idStrings.toString(), "featured");
        }
    }
}
