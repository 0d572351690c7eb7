/*
 * Shows a list of ListItem2 entries whose contents a Callback prepares on a background thread.
 * reloadData sends code 2 to workerHandler on BackgroundLooper's looper, which calls
 * listItemBackground with a fresh list and posts the result as code 1 to uiHandler on the main
 * looper. There, code 1 copies the list into itemList, notifies the callback, queues code 2 for
 * onLoadFinished, and either creates the adapter on first use or hands it the items. Codes 5, 6
 * and 7 edit itemList on the main thread and then re-post it as code 1. Codes 3 and 4 only notify
 * the adapter of an insert at 0 or a removal at arg1.
 */
package com.selritec.clear.view.recycler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.ItemAdapter;
import launcher.guide.ListItem2;
import launcher.guide.BackgroundLooper;

/**
 * 通用的RecyclerView列表内容的加载控件，其内容默认使用{@link ListItem2}实现，需开发者自行实现内容的展示定义
 */
public class CommonRecyclerView<ITEM extends ListItem2> extends RecyclerView {

    /**
     * Created lazily by the first main-thread message of code 1, 3 or 4, then reused; later code 1
     * messages pass new items to it through setItems.
     */
    protected ItemAdapter itemAdapter;
    /**
     * This is the list the adapter is built on. uiHandler messages and setItemList mutate it in
     * place, and getItemList hands out this same object.
     */
    protected List<ListItem2> itemList = new ArrayList<ListItem2>();
    private Context appContext;
    private Handler workerHandler;
    private Callback callback;
    /**
     * Runs on the main looper, so every adapter call and callback made from here happens on the UI
     * thread; msg.what selects the action.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<ListItem2> list = (List<ListItem2>) msg.obj;
                    // A null list leaves itemList unchanged, but the callback and adapter steps
                    // below still run.
                    if (list != null) {
                        itemList.clear();
                        itemList.addAll(list);
                    }
                    if (callback != null) {
                        callback.onItemsUpdated(itemList);
                        // Load-finished is queued as a separate code 2 message, so onLoadFinished
                        // runs after this message completes, and only when a callback was set at
                        // this point.
                        notifyLoadFinished();
                    }
                    if (itemAdapter == null) {
                        // The anonymous adapter delegates view creation to the callback and
                        // returns null when none is set.
                        itemAdapter = new ItemAdapter(appContext, itemList) {
                            @Override
                            public ViewHolder onCreateItemViewHolder(Context context, ViewGroup parent, int type) {
                                if (callback != null) {
                                    return callback.createViewHolder(context, parent, type);
                                } else {
                                    return null;
                                }
                            }

                            @Override
                            public void onBindViewHolder(ViewHolder holder, int position) {
                                if (callback != null) {
                                    ListItem2 item = getItem(position);
                                    // A true result from onBindItem means the callback has bound
                                    // the row itself, so the default ItemAdapter binding is
                                    // skipped.
                                    if (callback.onBindItem(holder, item, position)) {
                                        return;
                                    }
                                }
                                super.onBindViewHolder(holder, position);
                            }

                        };
                        setAdapter(itemAdapter);
                    } else {
                        itemAdapter.setItems(itemList);
                    }

                    break;
                case 2:
                    if (callback != null) {
                        callback.onLoadFinished();
                    }
                    break;
                case 3:
                    if (itemAdapter == null) {
                        itemAdapter = new ItemAdapter(appContext, itemList) {
                            @Override
                            public ViewHolder onCreateItemViewHolder(Context context, ViewGroup parent, int type) {
                                if (callback != null) {
                                    return callback.createViewHolder(context, parent, type);
                                } else {
                                    return null;
                                }
                            }

                            @Override
                            public void onBindViewHolder(ViewHolder holder, int position) {
                                if (callback != null) {
                                    ListItem2 item = getItem(position);
                                    if (callback.onBindItem(holder, item, position)) {
                                        return;
                                    }
                                }
                                super.onBindViewHolder(holder, position);
                            }

                        };
                        setAdapter(itemAdapter);
                    } else {
                        if (itemList.size() > 0) {
                            // Only an insert at index 0 is announced, and only when the list is
                            // not empty.
                            itemAdapter.notifyItemInserted(0);
                        }
                    }
                    break;
                case 4:
                    if (itemAdapter == null) {
                        itemAdapter = new ItemAdapter(appContext, itemList) {
                            @Override
                            public ViewHolder onCreateItemViewHolder(Context context, ViewGroup parent, int type) {
                                if (callback != null) {
                                    return callback.createViewHolder(context, parent, type);
                                } else {
                                    return null;
                                }
                            }

                            @Override
                            public void onBindViewHolder(ViewHolder holder, int position) {
                                if (callback != null) {
                                    ListItem2 item = getItem(position);
                                    if (callback.onBindItem(holder, item, position)) {
                                        return;
                                    }
                                }
                                super.onBindViewHolder(holder, position);
                            }

                        };
                        setAdapter(itemAdapter);
                    } else {
                        itemAdapter.notifyItemRemoved(msg.arg1);
                        // After the removal notice, rows from arg1 to the end are rebound so their
                        // shown positions match the shifted indexes.
                        itemAdapter.notifyItemRangeChanged(msg.arg1, itemAdapter.getItemCount());
                    }
                    break;
                case 5:
                    // add item
                    ListItem2 item = (ListItem2) msg.obj;
                    // An item already present by equals is not added again. An arg1 of -1 appends;
                    // any other value inserts at that index and must lie within 0..size, or
                    // List.add throws.
                    if (!itemList.contains(item)) {
                    /*
                     * add item by position.
					 */
                        if (msg.arg1 != -1) {
                            itemList.add(msg.arg1, item);
                        } else {
                            itemList.add(item);
                        }
                    }
                    postItemList(itemList);
                    break;
                case 6:
                    // remove item
                    ListItem2 removedItem = (ListItem2) msg.obj;
                    // remove drops the first element equal to removedItem, and onItemRemoved fires
                    // only when such an element existed.
                    if (itemList.contains(removedItem)) {
                        itemList.remove(removedItem);
                        if (callback != null) {
                            callback.onItemRemoved(removedItem);
                        }
                    }
                    postItemList(itemList);
                    break;
                case 7:
                    //clear all items;
                    itemList.clear();
                    postItemList(itemList);
                    break;
            }
        }
    };

    public CommonRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void initLoadHandler() {
        // In the layout editor no worker handler is created, so reloadData does nothing there.
        if (isInEditMode()) {
            return;
        }

        // Runs on BackgroundLooper's looper. Callback methods called here run off the main thread.
        workerHandler = new Handler(BackgroundLooper.getLooper()) {

            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        List<ListItem2> list = (List<ListItem2>) msg.obj;
                        // onItemsUpdated is called here off the main thread. The same list is then
                        // posted to uiHandler, whose code 1 calls onItemsUpdated again when a
                        // callback is set.
                        if (callback != null) {
                            callback.onItemsUpdated(list);
                        }
                        postItems(list);
                        notifyLoadFinished();
                        break;
                    case 2:
                        if (callback != null) {
                            // Each reload hands listItemBackground a new list, so the background
                            // fill never touches itemList; nothing is loaded when no callback is
                            // set.
                            List<ListItem2> items = new ArrayList<ListItem2>();
                            callback.listItemBackground(items);
                            postItemList(items);
                        }
                        break;
                }
            }
        };
    }

    private void init(Context context) {
        // The application context, rather than the one passed in, is what the layout manager and
        // the adapter receive.
        this.appContext = context.getApplicationContext();
        initLoadHandler();
        // createLayoutManager is invoked from the constructor, so a subclass override runs before
        // that subclass's own field initializers.
        setLayoutManager(createLayoutManager(appContext));
    }

    private void notifyLoadFinished() {
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(2);
        }
    }

    public void postItems(List<ListItem2> items) {
        if (uiHandler != null) {
            Message msg = uiHandler.obtainMessage();
            msg.obj = items;
            msg.what = 1;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * create layout manager
     */
    protected LayoutManager createLayoutManager(Context context) {
        // StableLinearLayoutManager catches exceptions thrown during scrolling and child layout.
        return new StableLinearLayoutManager(context);
    }

    /**
     * Starts a load: the work runs on the background looper, and the results arrive on the main
     * thread as code 1.
     */
    public void reloadData() {
        if (workerHandler != null) {
            workerHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 获取当前Item列表
     */
    public List<ListItem2> getItemList() {
        return itemList;
    }

    /**
     * 获取当前显示的列表项的数目
     */
    public int getCurrentListSize() {
        return itemList.size();
    }

    /**
     * 设置当前的Item列表展示内容
     */
    public void setItemList(List<ITEM> list) {
        // Replaces the contents in place without posting a message, so neither the adapter nor the
        // callback is told of the change here.
        synchronized (itemList) {
            itemList.clear();
            itemList.addAll(list);
        }
    }

    /**
     * post 一个更新了的item list，callback会收到onItemsUpdated回调并刷新当前的内容
     */
    private void postItemList(List<ListItem2> list) {
        // Sends the same message as postItems; uiHandler case 1 treats both alike.
        if (uiHandler != null) {
            Message msg = uiHandler.obtainMessage();
            msg.obj = list;
            msg.what = 1;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * 设置加载回调
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * listItemBackground runs on the worker looper. createViewHolder, onBindItem, onItemRemoved
     * and onLoadFinished are called on the main thread. onItemsUpdated can be called from either
     * thread.
     */
    public static abstract class Callback {

        /**
         * 在Child线程中回调，开发者可在此准备数据，创建ListItem2，并添加到list中
         *
         * @param list 要显示的内容的list
         */
        public abstract void listItemBackground(List<ListItem2> list);

        /**
         * 在主线程中回调，开发者可在此创建view并返回
         */
        public abstract ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType);

        /**
         * 回调接口，开发者可重写，根据item的position等信息处理数据并设置UI展示。返回true表示已经处理完成、底下不用再处理了
         */
        public boolean onBindItem(ViewHolder holder, ListItem2 item, int position) {
            // The default of false keeps the standard ItemAdapter binding for every row.
            return false;
        }

        /**
         * items删除时回调，开发者可在此处理对应的删除动作
         */
        public void onItemRemoved(ListItem2 item) {
        }

        /**
         * 列表数据更新时回调
         */
        public void onItemsUpdated(List<ListItem2> list) {
        }

        /**
         * 列表数据加载完成后在主线程中回调
         */
        public void onLoadFinished() {

        }


    }
}
