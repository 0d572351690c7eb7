/*
 * Shows one emoji page: a horizontal row of category tabs above a grid of emoji, with loading,
 * failed and empty states, pull-to-refresh, and a share dialog when an emoji is tapped. The host
 * calls onCreateView to inflate and wire the views, then loadCategory with the page data. Loads
 * run as CategoryEmojiTask on a thread pool and report back through onResult, tagged with their
 * category label. pageCache holds each category's state: a null value marks a load in flight, a
 * non-empty list is a cached result, and an absent key means nothing usable yet, so the next visit
 * loads again. The grid is fed from emojis, which is refilled from the cache for the current
 * category.
 */
package launcher.guide;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taldario.lib.emoji.EmojiActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for the reload button, task results, tab selection and grid taps, so
 * every path that changes the grid runs through this class.
 */
public class EmojiPageView implements View.OnClickListener, ResultListener<EmojiLoadResult<EmojiIconRecord>>, EmojiPage,
        EmojiGridAdapter.OnEmojiClickListener, LanguageAdapter.OnLanguageSelectListener {

    private Activity activity;
    private List<EmojiLink> categories = new ArrayList<>();
    /**
     * Label of the selected tab; it stays empty until loadCategory picks the first category's
     * label.
     */
    private String currentCategory = "";
    private RecyclerView languageList;
    private LanguageAdapter languageAdapter;
    private View pageView;
    /**
     * Copy of the page given to loadCategory; its emojiId goes into every load and its tab title
     * into each stats event.
     */
    private EmojiCategory pageData;
    private RelativeLayout pageLayout;
    private View loadingView;
    private View loadFailedView;
    private View emptyView;
    private List<EmojiIconRecord> emojis = new ArrayList<>();
    private EmojiGridAdapter emojiAdapter;
    private GridView emojiGrid;
    private Handler handler;
    private EmojiShareDialog shareDialog;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The one tracked load; while it is non-null, loadCategory and pull-to-refresh start no new
     * load.
     */
    private CategoryEmojiTask loadTask;
    /**
     * Label the tracked load was started for, so onResult releases loadTask only when that load's
     * result arrives.
     */
    private String loadTaskCategory;
    private Map<String, List<EmojiIconRecord>> pageCache = new HashMap<>();

    /**
     * The adapters are built here, before any view exists; onCreateView later attaches them to the
     * list and the grid.
     */
    public EmojiPageView(Activity activity) {
        this.activity = activity;
        handler = new Handler();
        initAdapters();
    }

    @Override
    public void onCreateView(Intent intent) {
        pageView = LayoutInflater.from(activity).inflate(EmojiResources.layout.lib_emoji_page_encouragement_emoji_layout, null);
        initViews();
    }

    private void initViews() {
        refreshLayout = pageView.findViewById(EmojiResources.id.swipe_refresh_layout);
        refreshLayout.setProgressBackgroundColorSchemeResource(EmojiResources.color.lib_emoji_white);
        refreshLayout.setColorSchemeResources(EmojiResources.color.lib_emoji_primary_color);

        languageList = pageView.findViewById(EmojiResources.id.language_rv);
        emojiGrid = pageView.findViewById(EmojiResources.id.emoji_gv);
        pageLayout = pageView.findViewById(EmojiResources.id.emoji_page_layout);
        loadingView = pageView.findViewById(EmojiResources.id.loading_view);
        loadFailedView = pageView.findViewById(EmojiResources.id.load_failed_view);
        emptyView = pageView.findViewById(EmojiResources.id.empty_view);
        pageView.findViewById(EmojiResources.id.reload_btn).setOnClickListener(this);

        LinearLayoutManager lm = new LinearLayoutManager(activity);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        languageList.setLayoutManager(lm);
        languageList.setAdapter(languageAdapter);
        emojiGrid.setAdapter(emojiAdapter);
        // If a tracked load is already running, the spinner stays on and is turned off when that
        // load's result reaches onResult.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                if (loadTask == null) {
                    loadTaskCategory = currentCategory;
                    loadTask = new CategoryEmojiTask(EmojiPageView.this, pageData.emojiId, currentCategory, true);
                    loadTask.executeOnExecutor(TaskExecutor.threadPoolExecutor);
                }
            }
        });
    }

    private void initAdapters() {
        languageAdapter = new LanguageAdapter(activity);
        languageAdapter.setSelectListener(this);
        emojiAdapter = new EmojiGridAdapter(activity);
        emojiAdapter.setOnEmojiClickListener(this);
    }

    @Override
    public void onCategoryChanged(EmojiCategory category) {

    }

    @Override
    public View getView() {
        return pageView;
    }

    @Override
    public void loadCategory(EmojiCategory page, boolean force) {
        pageData = page.copy();
        categories = page.items;

        languageAdapter.setLanguages(categories);
        if (categories.size() > 0) {
            if (languageList != null) {
                languageList.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(currentCategory)) {
                currentCategory = categories.get(0).label;
            }
        } else {
            if (languageList != null) {
                languageList.setVisibility(View.GONE);
            }
        }
        languageAdapter.setSelectedCode(currentCategory);
        // Cached list: show it. In flight (null value): clear the grid and show loading until the
        // result arrives.
        if (pageCache.containsKey(currentCategory)) {
            loadFailedView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            if ((pageCache.get(currentCategory) != null) && (pageCache.get(currentCategory).size() > 0)) {
                loadingView.setVisibility(View.GONE);
                emojis.clear();
                emojis.addAll(pageCache.get(currentCategory));
                emojiAdapter.setItems(emojis);
            } else {
                emojis.clear();
                emojiAdapter.setItems(emojis);
                loadingView.setVisibility(View.VISIBLE);
            }
        } else {
            // A new load starts only when the grid is empty and loading is not already showing, so
            // a repeat call during a visible load adds no request. After a failure, onResult has
            // hidden loading, cleared the grid and dropped the key, so a reload from onClick
            // passes this test.
            if ((emojis.size() == 0) && (loadingView.getVisibility() != View.VISIBLE)) {
                loadingView.setVisibility(View.VISIBLE);
                loadFailedView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                if (loadTask == null) {
                    // The null marker is stored before the task starts, so a tab switch back to
                    // this category waits instead of loading twice.
                    pageCache.put(currentCategory, null);
                    loadTaskCategory = currentCategory;
                    loadTask = new CategoryEmojiTask(this, page.emojiId, currentCategory);
                    loadTask.executeOnExecutor(TaskExecutor.threadPoolExecutor);
                }
            }
        }
    }

    @Override
    public void refresh() {

    }

    /**
     * Whatever visibility is given for loading, the failed and empty views are hidden.
     */
    private void setLoadingVisibility(int visibility) {
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
        if (loadFailedView != null) {
            loadFailedView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHide() {
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                // Dismisses the dialog, as onPause does; the dismiss listener still reads the field.
                shareDialog.dismiss();
            }
        }
    }

    @Override
    public void onShow() {
        // Logs a page view only when the grid has items, so an empty or still-loading page is not
        // counted.
        if (emojis.size() > 0) {
            String category = EmojiUtils.getTabTitle(pageData);
            EmojiStats.logEmojiPageShow(activity, EmojiLauncher.sourcePackage, category, "regular_page");
        }
    }

    @Override
    public void onPause() {
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels and forgets the tracked load.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onLanguageSelected(int position) {
        // position indexes the categories list given to the language adapter.
        currentCategory = categories.get(position).label;
        languageAdapter.setSelectedCode(currentCategory);
        if (pageCache.containsKey(currentCategory)) {
            emptyView.setVisibility(View.GONE);
            loadFailedView.setVisibility(View.GONE);
            if ((pageCache.get(currentCategory) != null) && (pageCache.get(currentCategory).size() > 0)) {
                loadingView.setVisibility(View.GONE);
                emojis.clear();
                emojis.addAll(pageCache.get(currentCategory));
                emojiAdapter.setItems(emojis);
            } else {
                emojis.clear();
                emojiAdapter.setItems(emojis);
                loadingView.setVisibility(View.VISIBLE);
            }
        } else {
            emojis.clear();
            emojiAdapter.setItems(emojis);
            setLoadingVisibility(View.VISIBLE);
            pageCache.put(currentCategory, null);
            // This load is not stored in loadTask, so it does not block pull-to-refresh or
            // loadCategory; its result is matched by its category label.
            new CategoryEmojiTask(EmojiPageView.this, pageData.emojiId, currentCategory, true).executeOnExecutor(TaskExecutor.threadPoolExecutor);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == EmojiResources.id.reload_btn) {
            loadCategory(pageData, true);
        }
    }

    @Override
    public void onResult(EmojiLoadResult<EmojiIconRecord> result, Object extra) {
        // Drops the result when the activity is found and no longer alive, so views of a finished
        // activity are not touched; if none is found, processing goes on.
        Activity act = SafeHandler.findActivityFrom(activity);
        if (act != null) {
            if (!SafeHandler.isActivityAlive(act)) {
                return;
            }
        }

        String category = "";
        // A non-String extra leaves the label empty, and an empty label passes every category
        // check as if it were the current one.
        if (extra instanceof String) {
            category = (String) extra;
        }
        // For example, with a tracked "en" load running, a finished "es" tab load leaves loadTask
        // set.
        if (TextUtils.isEmpty(category) || category.equals(loadTaskCategory)) {
            loadTask = null;
            refreshLayout.setRefreshing(false);
        }
        // A null in-flight marker is cleared first; emojis already loaded stay cached. A
        // successful non-empty result stores the new list.
        if (pageCache.containsKey(category) && (pageCache.get(category) == null)) {
            pageCache.remove(category);
        }
        if (result != null) {
            // A non-zero code is a failure; the failed view appears only for the current category
            // with nothing cached, so a cached grid stays on screen.
            if (result.code != 0) {
                String tab = EmojiUtils.getTabTitle(pageData);
                EmojiStats.logEmojiPageShow(activity, EmojiLauncher.sourcePackage, tab, "loaing_failed");
                if (TextUtils.isEmpty(category) || category.equals(currentCategory)) {

                    if (!pageCache.containsKey(currentCategory) || (pageCache.get(currentCategory) == null) || (pageCache.get(currentCategory).size() == 0)) {
                        emojis.clear();
                        emojiAdapter.setItems(emojis);
                        loadFailedView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                    }
                }
            } else {
                String tab = EmojiUtils.getTabTitle(pageData);
                EmojiStats.logEmojiPageShow(activity, EmojiLauncher.sourcePackage, tab, "regular_page");
                List<EmojiIconRecord> emojiList = result.list;
                // An empty success is not cached, so the key stays absent and the next visit loads
                // again, while the current category shows the empty view.
                if ((emojiList != null) && (emojiList.size() > 0)) {
                    pageCache.put(category, emojiList);
                }
                if (TextUtils.isEmpty(category) || category.equals(currentCategory)) {
                    loadingView.setVisibility(View.GONE);
                    loadFailedView.setVisibility(View.GONE);
                    if (pageCache.containsKey(currentCategory) && (pageCache.get(currentCategory) != null) && (pageCache.get(currentCategory).size() > 0)) {
                        emptyView.setVisibility(View.GONE);
                        emojis.clear();
                        emojis.addAll(pageCache.get(currentCategory));
                        emojiAdapter.setItems(emojis);
                    } else {
                        emojis.clear();
                        emojiAdapter.setItems(emojis);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(String message) {
        // Only frees the tracked slot so a later loadCategory or refresh can start a load; views
        // and cache stay as they are.
        loadTask = null;
    }

    @Override
    public void onEmojiClick(EmojiIconRecord item) {
        // Taps are ignored while a dialog is open, so dialogs never stack.
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                return;
            }
        }
        // Both branches open the same dialog; only a stored icon with the same URL gets its file
        // name copied onto the item and its last use time saved.
        EmojiIconRecord exsitIcon = new EmojiStore().getIconByUrl(item.iconUrl);

        String tabName = EmojiUtils.getTabTitle(pageData);
        EmojiStats.logEmojiClick(activity, tabName, item.name);
        if (exsitIcon != null) {
            item.iconFileName = exsitIcon.iconFileName;
            item.lastUseTime = System.currentTimeMillis();
            new EmojiStore().updateLastUse(item);
            shareDialog = new EmojiShareDialog(activity);
            // When the dialog closes without a share, the panel listener is told the emoji was
            // cancelled and showing ends, pairing with beginShowing below.
            shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (shareDialog != null) {
                        if (!shareDialog.isShareClicked()) {
                            if (activity instanceof EmojiActivity) {
                                if (EmojiLauncher.panelListener != null) {
                                    EmojiLauncher.panelListener.onEmojiCancelled();
                                    ((EmojiActivity) activity).endShowing();
                                }
                            }
                        }
                    }
                }
            });
            // show() must come first: the dialog's onCreate runs on the first show and finds the
            // views that showEmoji fills.
            shareDialog.show();
            shareDialog.showEmoji(item, tabName);
        } else {
            shareDialog = new EmojiShareDialog(activity);
            shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (shareDialog != null) {
                        if (!shareDialog.isShareClicked()) {
                            if (activity instanceof EmojiActivity) {
                                if (EmojiLauncher.panelListener != null) {
                                    EmojiLauncher.panelListener.onEmojiCancelled();
                                    ((EmojiActivity) activity).endShowing();
                                }
                            }
                        }
                    }
                }
            });
            shareDialog.show();
            shareDialog.showEmoji(item, tabName);
        }
        // Uses the same activity and listener conditions as the dismiss listener, so each
        // beginShowing has a matching endShowing.
        if (activity instanceof EmojiActivity) {
            if (EmojiLauncher.panelListener != null) {
                ((EmojiActivity) activity).beginShowing();
            }
        }
    }
}
