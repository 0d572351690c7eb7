/*
 * Card that shows stored search-history keywords in a two-column grid and lets the user search,
 * delete or clear them. Store reads and writes run as bolts background tasks; the store's load
 * callback posts the list as message 0 to a weakly held handler, so setData runs on the handler's
 * thread, where it reports a matching degree, fills the adapter and hides the card when the list
 * is empty. Deleting one entry reloads the list through the same listener, while clearing empties
 * the adapter and hides the card at once without waiting for the store. Keyword taps launch a
 * search tagged with fromSource; other item types expand the list.
 */
package com.bellara.search.main.history;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Callable;

import launcher.guide.LineDividerDecoration;
import launcher.guide.R;
import launcher.guide.SearchCard;
import launcher.guide.HistoryItem;
import launcher.guide.OnHistoryItemListener;
import launcher.guide.HistoryAdapter;
import launcher.guide.SearchStatsInfo;
import launcher.guide.SearchStats;
import launcher.guide.SearchHistoryStore;
import launcher.guide.SearchLauncher;
import bolts.Task;

public class SearchHistoryCardView extends RelativeLayout implements SearchCard, OnHistoryItemListener, HistoryAdapter.OnItemClickListener {
    private TextView  clearView;
    private Context   context;
    private String    fromSource;
    private boolean   hidden           = false;
    private HistoryHandler handler = null;
    private RecyclerView recyclerView;
    HistoryAdapter historyAdapter;
    SearchHistoryStore.OnHistoryLoadedListener dataListener;
    private SearchCard.OnMatchingDegreeChangedListener matchListener;
    /**
     * The other two constructors chain here, so initView runs exactly once per instance.
     */
    public SearchHistoryCardView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        this.context = context;
        initView();
    }

    public SearchHistoryCardView(Context context) {
        this(context, null);
    }

    public SearchHistoryCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_layout_history_main, this);
        // The font is loaded from assets on each construction and applied to the clear control.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),"fonts/search_iconfont_1.ttf");
        initRecycler();
        clearView = (TextView) findViewById(R.id.search_nav_history_item_clear_layout);
        clearView.setTypeface(typeface);
        // handler and dataListener are both set before loadHistory runs, because the background
        // load calls the listener, which posts to handler.
        handler = new HistoryHandler(this);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clearHistory();
                SearchStats.logActionEvent("ter_clear"," ter_navigation_history");
            }
        });

        dataListener = new SearchHistoryStore.OnHistoryLoadedListener() {
            @Override
            public void onHistoryLoaded(List<String> list) {
                // The list is handed over as a message rather than applied directly, since the
                // listener is called from inside the background task.
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = list;
                handler.sendMessage(msg);
            }
        };
        loadHistory();

    }

    public void initRecycler(){
        recyclerView = (RecyclerView) findViewById(R.id.search_nav_history_view);
        historyAdapter = new HistoryAdapter(getContext(),4);
        historyAdapter.setOnItemClickListener((HistoryAdapter.OnItemClickListener)this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new LineDividerDecoration(context, 1));
        recyclerView.setAdapter(historyAdapter);
        historyAdapter.setOnItemActionListener((OnHistoryItemListener)this);
    }

    private void loadHistory(){
        // The returned Task, with any exception from the store call, is not kept or checked.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SearchHistoryStore.getInstance(getContext()).loadHistory(dataListener);
                return null;
            }
        });
    }

    public void setData(List<String> list){
        if(matchListener !=null){
            // The listener is notified with 10000 on every update, before the list's contents are
            // checked.
            matchListener.onMatchingDegreeChanged(10000);
        }
        if(historyAdapter!=null){
            historyAdapter.setData(list);
        }
        // Example: a store that returns an empty list gives size 0 < 1, so the card is hidden; a
        // null list hides it the same way.
        if (list == null || list.size() < 1) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }
    
    public void resetAdapter(){
        if(historyAdapter != null){
            historyAdapter.resetState();
        }
    }

    public void reloadHistory() {
            loadHistory();
    }

    public void clearHistory(){

        // The store is cleared asynchronously, but the adapter is emptied and the card hidden
        // right away, so the UI does not wait for the task.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SearchHistoryStore.getInstance(getContext()).clearHistory();
                return null;
            }
        });
        if(historyAdapter != null){
            historyAdapter.clear();
        }
        setVisibility(GONE);
    }

    public void handleTouch(MotionEvent event){
        // A touch anywhere outside the grid resets the adapter state; touches inside leave it
        // unchanged.
        if(!isTouchInside(recyclerView,event)){
            resetAdapter();
        }
    }

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle, edges included.
     * Example: a view at left 20 with width 100 treats raw x 120 as inside and 121 as outside.
     */
    private boolean isTouchInside(View v,MotionEvent event){
        int[] e = new int[2];
        v.getLocationOnScreen(e);
        int locationLeft = e[0];
        int locationTop = e[1];
        if( event.getRawX() < locationLeft || event.getRawX() > locationLeft + v.getWidth() || event.getRawY() < locationTop || event.getRawY() > locationTop + v.getHeight()){
            return false;
        }
        return true;
    }
    
    /**
     * Holds the card weakly so a queued load result does not keep a discarded card alive.
     */
    static class HistoryHandler extends Handler{

        private WeakReference<SearchHistoryCardView> viewRef;
        public HistoryHandler(SearchHistoryCardView view){
            viewRef = new WeakReference<SearchHistoryCardView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                // A collected card means the loaded list is dropped.
                if(viewRef.get() == null){
                    return;
                }
                // The unchecked cast relies on message 0 only ever coming from dataListener with a
                // List of strings.
                List<String> list = (List<String>)msg.obj;
                viewRef.get().setData(list);
            }
        }
    }

    @Override
    public void onItemClick(final HistoryItem item){
        // Type 0 entries are keywords; an empty keyword does nothing and logs nothing.
        if(item.getType() == 0){
            if(!TextUtils.isEmpty(item.getKeyword())) {
                SearchLauncher.startSearch(context, item.getKeyword(), fromSource, "keyword_history");
                SearchStats.logHistoryEvent("ter_history", SearchStatsInfo.getLabel(getContext()), fromSource);
            }
        }else{
            // Non-keyword entry: expand the list
            historyAdapter.expand(6);
            SearchStats.logActionEvent("ter_open", " ter_navigation_history");
        }
    }

    @Override
    public void onItemLongPress(){
        SearchStats.logActionEvent("ter_long_press"," ter_navigation_history");
    }
 
    @Override
    public void onItemDelete(final HistoryItem item){
        // Only type 0 entries can be deleted; delete and reload run in one background task, so the
        // reload sees the removal.
        if(item.getType() == 0){
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Deletion goes by keyword text, so the store decides how duplicate entries of
                    // that keyword are handled.
                    SearchHistoryStore.getInstance(getContext()).deleteHistory(item.getKeyword());
                    SearchHistoryStore.getInstance(getContext()).loadHistory(dataListener);
                    return null;
                }
            });
            SearchStats.logActionEvent("ter_clear"," ter_navigation_history_one");
        }
    }

    public void setFromSource(String fromSource){
        this.fromSource = fromSource;
    }
    
    public void reloadData(){
        this.reloadHistory();
    }

    public void onReset() {

    }

    
    @Override
    public void setOnMatchingDegreeChangedListener(SearchCard.OnMatchingDegreeChangedListener listener) {
        this.matchListener = listener;
    }

    public void resetSelection() {
        if (historyAdapter != null){
            historyAdapter.clearSelection();
        }
    }
}
